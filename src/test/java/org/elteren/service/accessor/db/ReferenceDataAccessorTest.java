/*
 * Checks the accessors for library files, licences, statistics, the entity search index and the
 * chain of property description entries, descriptions, values and mappings. Each test keeps the
 * instance returned by merge so that later merges update the same row. Sort orders and sums are
 * checked against values picked so that each expected result comes from one path. The search-index
 * tests build per-type keyword queries from AND and OR terms and check which rows come back and in
 * what order.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.EntitySearchIndex;
import org.elteren.service.entity.db.LibraryFile;
import org.elteren.service.entity.db.License;
import org.elteren.service.entity.db.PropertyDescription;
import org.elteren.service.entity.db.PropertyDescriptionEntry;
import org.elteren.service.entity.db.PropertyDescriptionValue;
import org.elteren.service.entity.db.PropertyMapping;
import org.elteren.service.entity.db.Statistics;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.EntityFieldValue;
import org.elteren.service.entity.type.EntitySearchIndexKeywords;
import org.elteren.service.entity.type.FieldJDOQLOperator;
import org.elteren.service.entity.type.MappingStatus;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Library files, licences, statistics, the entity search index and property descriptions.
 */
public class ReferenceDataAccessorTest {

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    @Test
    public void libraryFiles() {
        LibraryFileAccessor accessor = new LibraryFileAccessor();
        String type = TestContext.unique("type");
        // "1.0" gets showOrder 2 and "2.0" gets 1, so ascending order puts "2.0" first and
        // descending order puts "1.0" first.
        LibraryFile first = accessor.merge(libraryFile("lib", "1.0", type, 2));
        accessor.merge(libraryFile("lib", "2.0", type, 1));
        first.setDescription("first");
        accessor.merge(first);
        assertEquals("first", accessor.findById(first.getId()).getDescription());
        assertEquals(first.getId(), accessor.find("lib", "1.0", type).getId());
        assertEquals(2, accessor.findListByType(type).size());
        assertEquals("2.0", accessor.findListByType(type, "showOrder", SortOrder.ASCENDING).get(0).getVersion());
        assertEquals("1.0", accessor.findListByType(type, "showOrder", SortOrder.DESCENDING).get(0).getVersion());
    }

    private static LibraryFile libraryFile(String name, String version, String type, int showOrder) {
        LibraryFile file = new LibraryFile();
        file.setName(name);
        file.setVersion(version);
        file.setType(type);
        file.setShowOrder(showOrder);
        return file;
    }

    @Test
    public void licences() {
        LicenseAccessor accessor = new LicenseAccessor();
        long licenseId = TestContext.uniqueId();
        License license = new License();
        license.setLicenseId(licenseId);
        license.setName("CC BY");
        // Reassigns to the merged instance so the URL update on the next merge targets the same
        // row.
        license = accessor.merge(license);
        license.setUrl("http://licence.example/by");
        accessor.merge(license);
        assertEquals("http://licence.example/by", accessor.findById(license.getId()).getUrl());
        assertEquals(license.getId(), accessor.findByLicenseId(licenseId).getId());
    }

    @Test
    public void statisticsAreSummedPerKeyAndDomain() {
        StatisticsAccessor accessor = new StatisticsAccessor();
        String key = TestContext.unique("key");
        String domain = TestContext.unique("domain");
        accessor.merge(statistics(key, 3, domain, 1000));
        accessor.merge(statistics(key, 5, domain, 2000));
        // The null-domain row is merged with count 11 and then updated to 12. The domain rows sum
        // to 3 + 5 = 8, and with no domain the total is 8 + 12 = 20, so the update must replace
        // the old count.
        Statistics none = accessor.merge(statistics(key, 11, null, 3000));
        none.setCount(12);
        accessor.merge(none);

        assertEquals(Long.valueOf(8), accessor.totalCount(key, domain));
        assertEquals(Long.valueOf(20), accessor.totalCount(key, null));
        // Of the two rows in the domain, the one updated at time 2000 is the latest, and its count
        // is 5.
        assertEquals(5, accessor.findLatestUpdated(domain).getCount());
        assertEquals(domain, accessor.findByKey(key, domain).getDomain());
        // a blank domain selects the row without a domain
        assertEquals(none.getId(), accessor.findByKey(key, "").getId());
        assertEquals(key, accessor.findByKey(key).getKey());
        assertTrue(accessor.find().size() >= 1);
    }

    private static Statistics statistics(String key, long count, String domain, long time) {
        Statistics statistics = new Statistics();
        statistics.setKey(key);
        statistics.setCount(count);
        statistics.setDomain(domain);
        statistics.setUpdateDate(new Date(time));
        return statistics;
    }

    @Test
    public void entitySearchIndexKeywordSearch() {
        EntitySearchIndexAccessor accessor = new EntitySearchIndexAccessor();
        String word = TestContext.unique("word");
        long entityId = TestContext.uniqueId();
        // The same entity id is indexed as a WORK and as an IDEA, and a third row is a WORK for
        // another entity, so type and entity id together pick a row.
        EntitySearchIndex work = accessor.merge(index(entityId, SystemEntityType.WORK, "name:" + word + " tag:map", 1));
        accessor.merge(index(entityId, SystemEntityType.IDEA, "name:" + word + " tag:sea", 2));
        accessor.merge(index(entityId + 1, SystemEntityType.WORK, "name:" + word + " tag:sea", 3));
        work.setPopularity(9);
        accessor.merge(work);
        assertEquals(9, accessor.getByEntityId(entityId, SystemEntityType.WORK).getPopularity());

        // works named word and not tagged sea, or ideas tagged map or sea
        Map<SystemEntityType, List<EntitySearchIndexKeywords>> query = new HashMap<SystemEntityType, List<EntitySearchIndexKeywords>>();
        // The name is upper-cased but is still expected to match. The NOT_EQUAL on tag "sea" drops
        // the WORK for entityId + 1, leaving the WORK with popularity 9 and the IDEA with 2.
        query.put(SystemEntityType.WORK, Arrays.asList(
                and(new EntityFieldValue("name:", word.toUpperCase(), FieldJDOQLOperator.EQUAL)),
                and(new EntityFieldValue("tag:", "sea", FieldJDOQLOperator.NOT_EQUAL))));
        EntitySearchIndexKeywords either = new EntitySearchIndexKeywords();
        either.setOrEntityFieldValues(Arrays.asList(new EntityFieldValue("tag:", "map", FieldJDOQLOperator.EQUAL),
                new EntityFieldValue("tag:", "sea", FieldJDOQLOperator.EQUAL)));
        query.put(SystemEntityType.IDEA, Arrays.asList(and(new EntityFieldValue("name:", word, FieldJDOQLOperator.EQUAL)), either));
        List<EntitySearchIndex> found = accessor.getEntitySearchResults(query, "popularity", SortOrder.DESCENDING, Index.DEFAULT);
        // Popularity descending puts the WORK (9) before the IDEA (2).
        assertEquals(2, found.size());
        assertEquals(SystemEntityType.WORK, found.get(0).getType());
        assertEquals(SystemEntityType.IDEA, found.get(1).getType());
        // An empty query map gives null, not an empty list.
        assertNull(accessor.getEntitySearchResults(new HashMap<SystemEntityType, List<EntitySearchIndexKeywords>>(), "popularity", SortOrder.DESCENDING, Index.DEFAULT));
    }

    @Test
    public void keywordWithADotMatchesOnlyTheDot() {
        EntitySearchIndexAccessor accessor = new EntitySearchIndexAccessor();
        // The keyword contains an apostrophe and a dot. The second row has every dot replaced by
        // 'x', and only the dotted row is expected, so the dot must match only itself.
        String word = TestContext.unique("O'Brien's") + ".map";
        EntitySearchIndex dotted = accessor.merge(index(TestContext.uniqueId(), SystemEntityType.WORK, "name:" + word, 1));
        accessor.merge(index(TestContext.uniqueId(), SystemEntityType.WORK, "name:" + word.replace('.', 'x'), 2));
        Map<SystemEntityType, List<EntitySearchIndexKeywords>> query = new HashMap<SystemEntityType, List<EntitySearchIndexKeywords>>();
        query.put(SystemEntityType.WORK, Arrays.asList(and(new EntityFieldValue("name:", word, FieldJDOQLOperator.EQUAL))));
        List<EntitySearchIndex> found = accessor.getEntitySearchResults(query, "popularity", SortOrder.DESCENDING, Index.DEFAULT);
        assertEquals(1, found.size());
        assertEquals(dotted.getId(), found.get(0).getId());
    }

    /**
     * Wraps a single value as an AND term of a query.
     */
    private static EntitySearchIndexKeywords and(EntityFieldValue value) {
        EntitySearchIndexKeywords keywords = new EntitySearchIndexKeywords();
        keywords.setAndEntityFieldValue(value);
        return keywords;
    }

    private static EntitySearchIndex index(long entityId, SystemEntityType type, String keywords, int popularity) {
        EntitySearchIndex index = new EntitySearchIndex();
        index.setEntityId(entityId);
        index.setType(type);
        index.setKeywords(keywords);
        index.setPopularity(popularity);
        index.setUpdateDate(new Date());
        return index;
    }

    @Test
    public void propertyDescriptionsValuesAndMappings() {
        long workId = TestContext.uniqueId();
        PropertyDescriptionEntryAccessor entries = new PropertyDescriptionEntryAccessor();
        PropertyDescriptionEntry entry = new PropertyDescriptionEntry();
        entry.setWorkId(workId);
        entry.setFileName("a.csv");
        entry = entries.merge(entry);
        // The entry is found both by the (workId, file name) pair and by its id.
        assertEquals(entry.getId(), entries.findBy(workId, "a.csv").getId());
        assertEquals("a.csv", entries.findById(entry.getId()).getFileName());

        PropertyDescriptionAccessor descriptions = new PropertyDescriptionAccessor();
        List<Long> descriptionIds = new ArrayList<Long>();
        for (String property : Arrays.asList("height", "width")) {
            PropertyDescription description = new PropertyDescription();
            description.setEntryId(entry.getId());
            description.setProperty(property);
            description.setDescription("the " + property);
            descriptionIds.add(descriptions.merge(description).getId());
        }
        assertEquals("the width", descriptions.findByProperty(entry.getId(), "width").getDescription());
        assertEquals(2, descriptions.findByEntryId(entry.getId(), Index.DEFAULT).size());
        // Two descriptions exist for the entry, so an Index starting at 1 leaves one.
        assertEquals(1, descriptions.findByEntryId(entry.getId(), new Index(1, 10)).size());

        // The first id saved belongs to the "height" description, and the value and mapping below
        // hang from it.
        long descriptionId = descriptionIds.get(0);
        PropertyDescriptionValueAccessor values = new PropertyDescriptionValueAccessor();
        PropertyDescriptionValue value = new PropertyDescriptionValue();
        value.setDescriptionId(descriptionId);
        value.setLangCode("ja");
        value.setDescription("高さ");
        value = values.merge(value);
        assertEquals("高さ", values.findById(value.getId()).getDescription());
        assertEquals(1, values.findByDescriptionId(descriptionId, Index.DEFAULT).size());

        PropertyMappingAccessor mappings = new PropertyMappingAccessor();
        PropertyMapping mapping = new PropertyMapping();
        mapping.setDescriptionId(descriptionId);
        mapping.setMapping("schema:height");
        // Keeps the merged mapping so the status and comment update the same row.
        mapping = mappings.merge(mapping);
        mapping.setStatus(MappingStatus.ACCEPT);
        mapping.setComment("fits");
        mappings.merge(mapping);
        assertEquals(MappingStatus.ACCEPT, mappings.findById(mapping.getId()).getStatus());
        assertEquals("fits", mappings.findByDescriptionId(descriptionId, Index.DEFAULT).get(0).getComment());

        // Deleting by entry id removes its descriptions, so the lookup of "width" gives null.
        assertTrue(descriptions.deleteByEntryId(entry.getId()));
        assertNull(descriptions.findByProperty(entry.getId(), "width"));
    }
}
