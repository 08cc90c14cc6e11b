/*
 * Checks the old user, region, city, name, description, message and open-id accessors against the
 * same entities. Several searches take a list of terms joined with JDOQLLogicalOperator AND or OR.
 * Each test keeps its rows apart with TestContext unique values. Where a dot or quote matters, it
 * also stores a near copy, so a single-match assertion shows the term is matched as written.
 * name() and description() only build entities, and the caller merges them.
 */
package org.elteren.service.accessor.db.deprecate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.City;
import org.elteren.service.entity.db.Region;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.db.UserMessage;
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

    /**
     * No shared fixtures; this only readies the context.
     */
    @BeforeClass
    public static void setUp() {
        TestContext.get();
    }

    /**
     * A region id is an int, so the long unique id is reduced modulo Integer.MAX_VALUE; for
     * example, Integer.MAX_VALUE plus 5 gives 5.
     */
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
        // The term search finds only the region with the dot, not the decoy.
        assertEquals(1, new RegionAccessor().getListByTerm(term).size());

        CityAccessor cities = new CityAccessor();
        City city = new City();
        city.setId(TestContext.uniqueId());
        city.setName(term + " north");
        cities.merge(city);
        // The city named term plus north matches the term as part of its name.
        assertEquals(1, cities.getListByName(term, Index.DEFAULT).size());
    }

    @Test
    public void oldAccessorsRegisterUsersAndSearchSeveralTerms() {
        UserAccessor users = new UserAccessor();
        User user = new User();
        user.setAccount(TestContext.unique("old"));
        UserOpenId openId = new UserOpenId();
        openId.setProviderId(1);
        // Merging the user together with the open id stores both, and the open-id row is found
        // later by the stored user's id and provider 1.
        users.merge(user, openId);
        // Read back by account to get the id the store assigned.
        User found = users.findByUserAccount(user.getAccount());
        assertEquals(found.getId(), new UserOpenIdAccessor().findById(found.getId(), 1).getUserId());

        String term = TestContext.unique("Term");
        UserNameAccessor names = new UserNameAccessor();
        names.merge(name(found.getId(), "en", term + " alpha"));
        names.merge(name(found.getId(), "ja", term + " beta"));
        assertEquals(2, names.findByUserNameTerm(Arrays.asList(term + " alpha", term + " beta"), JDOQLLogicalOperator.OR).size());
        // AND still matches one row with a lowercased term and ALPHA in capitals, so this search
        // ignores case.
        assertEquals(1, names.findByUserNameTerm(Arrays.asList(term.toLowerCase(), "ALPHA"), JDOQLLogicalOperator.AND).size());
        // A null term list gives null rather than an empty list.
        assertNull(names.findByUserNameTerm(null, JDOQLLogicalOperator.OR));

        CityAccessor cities = new CityAccessor();
        City city = new City();
        city.setId(TestContext.uniqueId());
        city.setName(term + " north");
        cities.merge(city);
        // AND needs every term: term and NORTH both occur in the name, south does not.
        assertEquals(1, cities.getListByName(Arrays.asList(term, "NORTH"), JDOQLLogicalOperator.AND, Index.DEFAULT).size());
        assertEquals(0, cities.getListByName(Arrays.asList(term, "south"), JDOQLLogicalOperator.AND, Index.DEFAULT).size());
    }

    @Test
    public void accountsAndMailsWithQuotesAndDotsAreFoundLiterally() {
        UserAccessor users = new UserAccessor();
        String u = String.valueOf(TestContext.uniqueId());
        User user = new User();
        user.setAccount("o'neil.j" + u);
        user.setMail("o'neil.j" + u + "@example.com");
        User stored = users.merge(user);
        // Decoy account with x where the real account has a dot.
        User other = new User();
        other.setAccount("o'neilxj" + u);
        users.merge(other);
        assertEquals(stored.getId(), users.findByUserAccount(user.getAccount()).getId());
        assertEquals(stored.getId(), users.findByUserMail(user.getMail()).getId());
        assertEquals(1, users.findUsersByMail(user.getMail()).size());
        // A fragment of the account matches only the dotted account, so the account search matches
        // a part of the account, and the dot is taken literally.
        assertEquals(1, users.getUsersByAccountTerm(".j" + u).size());
        assertEquals(1, users.getUsersByAccountTerm("o'neil.j" + u).size());
    }

    @Test
    public void nameAndDescriptionTermsWithQuotesAndDotsAreLiteral() {
        String u = String.valueOf(TestContext.uniqueId());
        UserNameAccessor names = new UserNameAccessor();
        names.merge(name(TestContext.uniqueId(), "en", u + " Mr. O'Neil"));
        names.merge(name(TestContext.uniqueId(), "en", u + " Mrs O'Neil"));
        // The term ending in Mr. matches Mr. O'Neil but not Mrs O'Neil, and the full Mrs O'Neil
        // text matches only its own row.
        assertEquals(1, names.findByUserNameTerm(u + " Mr.").size());
        assertEquals(1, names.findByUserNameTerm(u + " Mrs O'Neil").size());
        assertEquals(1, names.findByUserNameTerm(Arrays.asList(u + " Mr.", "O'Neil"), JDOQLLogicalOperator.AND).size());

        UserDescriptionAccessor descriptions = new UserDescriptionAccessor();
        descriptions.merge(description(TestContext.uniqueId(), u + " Mr. O'Neil"));
        descriptions.merge(description(TestContext.uniqueId(), u + " Mrs O'Neil"));
        assertEquals(1, descriptions.findByUserDescriptionTerm(u + " Mr.").size());
        assertEquals(1, descriptions.findByUserDescriptionTerm(u + " Mrs O'Neil").size());
        assertEquals(1, descriptions.findByUserDescriptionTerm(Arrays.asList(u + " Mr.", "O'Neil"), JDOQLLogicalOperator.AND).size());
    }

    @Test
    public void messagesAreFoundByAParameterWithAQuote() {
        long userId = TestContext.uniqueId();
        UserMessage message = new UserMessage();
        message.setUserId(userId);
        message.setCode(3);
        message.setParameter("Tom's map");
        new UserMessageAccessor().merge(message);
        // The message is found by code 3, the user id and the parameter containing a quote.
        assertEquals(1, new UserMessageAccessor().findUserMessages(3, userId, "Tom's map").size());
    }

    @Test
    public void userIdLookupOfAUserWithTwoProvidersIsNull() {
        UserOpenIdAccessor openIds = new UserOpenIdAccessor();
        long userId = TestContext.uniqueId();
        for (int providerId = 1; providerId <= 2; providerId++) {
            UserOpenId openId = new UserOpenId();
            openId.setUserId(userId);
            openId.setProviderId(providerId);
            openIds.merge(openId);
        }
        assertNull(openIds.findByUserId(userId));
        assertNotNull(openIds.findById(userId, 2));
    }

    /**
     * Builds a description in English without storing it.
     */
    private static UserDescription description(long userId, String text) {
        UserDescription description = new UserDescription();
        description.setUserId(userId);
        description.setLangCode("en");
        description.setDescription(text);
        return description;
    }

    /**
     * Builds a name without storing it.
     */
    private static UserName name(long userId, String langCode, String text) {
        UserName name = new UserName();
        name.setUserId(userId);
        name.setLangCode(langCode);
        name.setName(text);
        return name;
    }
}
