/*
 * Tests UserAccessor against the store set up by TestContext: storing a user and finding it by id,
 * uuid, account and mail, linking an external login through UserOpenIdAccessor, and keeping users
 * whose delete flag is "1" out of lists and counts. Each test builds users with the user helper,
 * stores them with merge and checks the rows through the finder methods. The user and ids helpers
 * are also used by the other accessor tests in this package.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserOpenId;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserAccessorTest {

    private static UserAccessor accessor;

    @BeforeClass
    public static void setUp() {
        // TestContext.get() runs before the accessor is built, once for the whole class.
        TestContext.get();
        accessor = new UserAccessor();
    }

    /**
     * Account, name and mail all come from one string, so the lookups by account and mail below
     * each expect to hit this user. The uuid comes separately from TestContext.unique.
     */
    static User user(String account) {
        User user = new User();
        user.setAccount(account);
        user.setName(account);
        user.setMail(account + "@example.org");
        user.setUuid(TestContext.unique("uuid"));
        user.setCreateDate(new Date());
        return user;
    }

    /**
     * Keeps the order of the given list, so tests can compare ordered results with assertEquals on
     * lists.
     */
    static List<Long> ids(List<User> users) {
        List<Long> ids = new ArrayList<Long>();
        for (User user : users) {
            ids.add(user.getId());
        }
        return ids;
    }

    @Test
    public void registeredUserIsFoundAndUpdated() {
        // From here on the test uses the user returned by merge, not the one passed in, because it
        // expects the returned user to carry the id.
        User user = accessor.merge(user(TestContext.unique("acc")));
        assertTrue(user.getId() > 0);
        assertEquals(user.getId(), accessor.findByUserId(user.getId()).getId());
        assertEquals(user.getId(), accessor.findUserByUuId(user.getUuid()).getId());
        assertEquals(user.getId(), accessor.findByUserAccount(user.getAccount()).getId());
        assertEquals(user.getId(), accessor.findByUserMail(user.getMail()).getId());
        // A blank uuid is expected to match no user.
        assertNull(accessor.findUserByUuId(" "));

        user.setName("renamed");
        // A second merge of the stored user is expected to update its row and to set an update
        // date, which the helper never set.
        accessor.merge(user);
        User found = accessor.findByUserId(user.getId());
        assertEquals("renamed", found.getName());
        assertNotNull(found.getUpdateDate());
    }

    @Test
    public void registerWithExternalLoginLinksTheNewUserId() {
        UserOpenId openId = new UserOpenId();
        openId.setProviderId(2);
        openId.setProviderUserId(TestContext.unique("provider-user"));
        accessor.merge(user(TestContext.unique("open")), openId);

        UserOpenIdAccessor openIds = new UserOpenIdAccessor();
        UserOpenId stored = openIds.findByProviderIdAndProviderUserId(2, openId.getProviderUserId());
        assertEquals(stored.getUserId(), openIds.findByProviderUserId(openId.getProviderUserId()).getUserId());
        assertNotNull(accessor.findByUserId(stored.getUserId()));
        assertNull(openIds.findByProviderIdAndProviderUserId(1, openId.getProviderUserId()));

        // a second merge of the same user and provider updates the link
        stored.setSecret("secret");
        openIds.merge(stored);
        assertEquals("secret", openIds.findById(stored.getUserId(), 2).getSecret());
        assertEquals("secret", openIds.findByUserId(stored.getUserId()).getSecret());
        // a second provider: the user id alone names no single link
        UserOpenId second = new UserOpenId();
        second.setUserId(stored.getUserId());
        second.setProviderId(3);
        openIds.merge(second);
        assertNull(openIds.findByUserId(stored.getUserId()));
    }

    @Test
    public void listsAndCountsLeaveSoftDeletedUsersOut() {
        String prefix = TestContext.unique("List");
        // The count is read before the inserts, so only the change matters. Two users are stored,
        // one of them flagged deleted, and the count must rise from count to count + 1.
        int count = accessor.getUserListCount("id", SortOrder.ASCENDING);
        User live = user(prefix + "live");
        live.setFileCount(2);
        live = accessor.merge(live);
        User deleted = user(prefix + "gone");
        // The deleted user shares the live user's mail, so findUsersByMail returning only the live
        // id shows that the delete flag is applied there.
        deleted.setMail(live.getMail());
        deleted.setDeleteFlag("1");
        deleted = accessor.merge(deleted);

        assertEquals(count + 1, accessor.getUserListCount("id", SortOrder.ASCENDING));
        assertEquals(count + 1, accessor.count());
        List<Long> listed = ids(accessor.getUserList("id", SortOrder.DESCENDING, new Index(0, 100000)));
        assertTrue(listed.contains(live.getId()));
        assertTrue(!listed.contains(deleted.getId()));
        assertTrue(ids(accessor.getUserListByFileCount("id", SortOrder.DESCENDING, new Index(0, 100000))).contains(live.getId()));
        assertEquals(Arrays.asList(live.getId()), ids(accessor.findUsersByMail(live.getMail())));

        // the account search ignores case and the delete flag
        assertEquals(Arrays.asList(live.getId(), deleted.getId()), ids(accessor.getUsersByAccountTerm(prefix.toLowerCase())));

        List<Long> both = Arrays.asList(deleted.getId(), live.getId());
        // Lookup by id list is expected to return both users, the deleted one included.
        assertEquals(2, accessor.findByUserIdList(both, Index.DEFAULT).size());
        // Sorted by account descending, prefix + "live" comes before prefix + "gone", so the live
        // id is first even though it is second in both.
        assertEquals(Arrays.asList(live.getId(), deleted.getId()),
                ids(accessor.findByUserIdList(both, "account", SortOrder.DESCENDING, Index.DEFAULT)));
        // An empty id list gives an empty result.
        assertTrue(accessor.findByUserIdList(new ArrayList<Long>(), Index.DEFAULT).isEmpty());
    }
}
