package org.elteren.service.accessor.db.deprecate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.db.Region;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.db.UserOpenId;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.JDOQLLogicalOperator;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The old-version accessors run against the same entities; the multi-term searches are offered only
 * here.
 */
public class DeprecateUserAccessorTest {

    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    private static Region region(String name) {
        Region region = new Region();
        region.setId((int) (TestContext.uniqueId() % Integer.MAX_VALUE));
        region.setName(name);
        return new RegionAccessor().merge(region);
    }

    @Test
    public void oldRegionAndCitySearchesTakeNamesAsWritten() {
        String term = TestContext.unique("St. Mary's ");
        region(term);
        region(term.replace('.', 'x'));
        assertEquals(1, new RegionAccessor().getListByTerm(term).size());

        CityAccessor cities = new CityAccessor();
        City city = new City();
        city.setId(TestContext.uniqueId());
        city.setName(term + " north");
        cities.merge(city);
        assertEquals(1, cities.getListByName(term, Index.DEFAULT).size());
    }

    @Test
    public void oldAccessorsRegisterUsersAndSearchSeveralTerms() {
        UserAccessor users = new UserAccessor();
        User user = new User();
        user.setAccount(TestContext.unique("old"));
        UserOpenId openId = new UserOpenId();
        openId.setProviderId(1);
        users.merge(user, openId);
        User found = users.findByUserAccount(user.getAccount());
        assertEquals(found.getId(), new UserOpenIdAccessor().findById(found.getId(), 1).getUserId());

        String term = TestContext.unique("Term");
        UserNameAccessor names = new UserNameAccessor();
        names.merge(name(found.getId(), "en", term + " alpha"));
        names.merge(name(found.getId(), "ja", term + " beta"));
        assertEquals(2, names.findByUserNameTerm(Arrays.asList(term + " alpha", term + " beta"), JDOQLLogicalOperator.OR).size());
        assertEquals(1, names.findByUserNameTerm(Arrays.asList(term.toLowerCase(), "ALPHA"), JDOQLLogicalOperator.AND).size());
        assertNull(names.findByUserNameTerm(null, JDOQLLogicalOperator.OR));

        CityAccessor cities = new CityAccessor();
        City city = new City();
        city.setId(TestContext.uniqueId());
        city.setName(term + " north");
        cities.merge(city);
        assertEquals(1, cities.getListByName(Arrays.asList(term, "NORTH"), JDOQLLogicalOperator.AND, Index.DEFAULT).size());
        assertEquals(0, cities.getListByName(Arrays.asList(term, "south"), JDOQLLogicalOperator.AND, Index.DEFAULT).size());
    }

    private static UserName name(long userId, String langCode, String text) {
        UserName name = new UserName();
        name.setUserId(userId);
        name.setLangCode(langCode);
        name.setName(text);
        return name;
    }
}
