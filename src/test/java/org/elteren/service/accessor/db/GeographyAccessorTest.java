/*
 * Checks the region, prefecture and city master-data accessors and the per-city, per-user
 * statistics accessor. Names are built on a unique term, so term and name searches only meet this
 * test's rows. Cities are linked to prefectures, and prefectures to regions, through the ids set
 * on them, and the list calls are checked for both content and sort order.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.db.CityUserRelatedStats;
import org.elteren.service.entity.db.Prefecture;
import org.elteren.service.entity.db.Region;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * City, prefecture and region master data, and the per-city, per-user statistics.
 */
public class GeographyAccessorTest {

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    private static int intId() {
        // Fits the unique long into an int by taking it modulo Integer.MAX_VALUE, so two ids that
        // differ by a multiple of that value would give the same int.
        return (int) (TestContext.uniqueId() % Integer.MAX_VALUE);
    }

    private static City city(int prefectureId, String name, int popularity) {
        City city = new City();
        city.setId(TestContext.uniqueId());
        city.setPrefectureId(prefectureId);
        city.setName(name);
        city.setDisplayName("display " + name);
        // A unique MIC code per city lets findByMicCode and findByMicCodes hit exactly the rows
        // made here.
        city.setMicCode(TestContext.unique("mic"));
        city.setPopularity(popularity);
        return city;
    }

    private static List<Long> ids(List<City> cities) {
        List<Long> ids = new ArrayList<Long>();
        for (City city : cities) {
            ids.add(city.getId());
        }
        return ids;
    }

    @Test
    public void regionsPrefecturesAndCities() {
        String term = TestContext.unique("Geo");
        RegionAccessor regions = new RegionAccessor();
        Region region = new Region();
        region.setId(intId());
        region.setName(term + " region");
        // Merging the same object again after setting downloadCount is expected to update the row,
        // since findById returns 5.
        regions.merge(region);
        region.setDownloadCount(5);
        regions.merge(region);
        assertEquals(5, regions.findById(region.getId()).getDownloadCount());
        assertEquals(1, regions.getListByTerm(term.toLowerCase() + " region").size());
        assertTrue(regions.getAllList().size() >= 1);

        PrefectureAccessor prefectures = new PrefectureAccessor();
        Prefecture prefecture = new Prefecture();
        prefecture.setId(intId());
        prefecture.setRegionId(region.getId());
        prefecture.setName(term + " prefecture");
        prefectures.merge(prefecture);
        assertEquals(prefecture.getName(), prefectures.findById(prefecture.getId()).getName());
        assertEquals(1, prefectures.getListByRegionId(region.getId()).size());
        assertEquals(1, prefectures.getListByTerm(term + " PREF").size());
        assertTrue(prefectures.getAllList().size() >= 1);

        CityAccessor cities = new CityAccessor();
        int other = intId();
        City a = cities.merge(city(prefecture.getId(), term + " a", 1));
        City b = cities.merge(city(prefecture.getId(), term + " b", 2));
        City c = cities.merge(city(other, term + " c", 2));
        b.setWorkCount(7);
        cities.merge(b);

        assertEquals(7, cities.findById(b.getId()).getWorkCount());
        assertEquals(a.getId(), cities.findByMicCode(a.getMicCode()).getId());
        assertEquals(2, cities.findByMicCodes(Arrays.asList(a.getMicCode(), c.getMicCode())).size());
        assertEquals(2, cities.findByIds(Arrays.asList(a.getId(), b.getId())).size());
        // An empty id list gives null, not an empty list.
        assertNull(cities.findByIds(new ArrayList<Long>()));
        assertEquals(3, cities.getListByTerm(term, Index.DEFAULT).size());
        String uji = TestContext.unique("Uji");
        int mapPrefecture = intId();
        // Names here are JSON holding English and Japanese. The second English name starts with
        // uji, yet only the first is expected from getListByName, so the English value must match
        // as a whole.
        City whole = cities.merge(city(mapPrefecture, "{\"en\":\"" + uji + "\",\"ja\":\"宇治市\"}", 1));
        cities.merge(city(mapPrefecture, "{\"en\":\"" + uji + "tawara\",\"ja\":\"宇治田原町\"}", 1));
        assertEquals(Arrays.asList(whole.getId()), ids(cities.getListByName(uji, Index.DEFAULT)));
        assertEquals(1, cities.getListByDisplayName("display " + term + " a", Index.DEFAULT).size());
        assertEquals(1, cities.getByNameAndPrefecture(term + " c", other).size());
        // Popularity descending puts b (2) before a (1).
        assertEquals(Arrays.asList(b.getId(), a.getId()),
                ids(cities.getListByPrefectureId(prefecture.getId(), "popularity", SortOrder.DESCENDING, Index.DEFAULT)));
        // c and b both have popularity 2, so the second key, name descending, puts "term c" before
        // "term b"; a with 1 comes last.
        assertEquals(Arrays.asList(c.getId(), b.getId(), a.getId()), ids(cities.getListByPrefectureIdList(
                Arrays.asList(prefecture.getId(), other), "popularity", SortOrder.DESCENDING, "name", SortOrder.DESCENDING, Index.DEFAULT)));
        assertTrue(cities.getList("id", SortOrder.DESCENDING, Index.DEFAULT).size() >= 3);
    }

    @Test
    public void cityStatisticsForChosenUsers() {
        long cityId = TestContext.uniqueId();
        long user1 = TestContext.uniqueId();
        long user2 = TestContext.uniqueId();
        CityUserRelatedStatAccessor stats = new CityUserRelatedStatAccessor();
        stats.merge(stat(cityId, user1, 3));
        stats.merge(stat(cityId, user2, 5));
        // This row belongs to another city, so it never appears in the results for cityId.
        stats.merge(stat(cityId + 1, user1, 9));

        assertEquals(1, stats.getCityRelatedStatsByCityAndUserIds(cityId, Arrays.asList(user1)).size());
        List<CityUserRelatedStats> sorted = stats.getCityRelatedStatsByCityAndUserIds(cityId,
                Arrays.asList(user1, user2), "total", SortOrder.DESCENDING);
        assertEquals(2, sorted.size());
        // Sorting by total descending puts user2 (5) before user1 (3).
        assertEquals(user2, sorted.get(0).getUserId());
    }

    private static CityUserRelatedStats stat(long cityId, long userId, int total) {
        CityUserRelatedStats stat = new CityUserRelatedStats();
        stat.setCityId(cityId);
        stat.setUserId(userId);
        stat.setTotal(total);
        return stat;
    }
}
