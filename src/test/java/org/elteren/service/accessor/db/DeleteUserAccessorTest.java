/*
 * Exercises the deleted-user archive accessors against the context from TestContext, all keyed by
 * one generated user id. The user row, names, description, image and external login are each
 * merged twice under the same key. The checks show that merge acts as insert-or-update, that
 * lookups by full key and by user id see only the latest values, and that deleteByUserId reports
 * that rows were removed.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.DeleteUser;
import org.elteren.service.entity.db.DeleteUserDescription;
import org.elteren.service.entity.db.DeleteUserName;
import org.elteren.service.entity.db.DeleteUserOpenId;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The archive of deleted users: the account and its names, descriptions, image and external login,
 * stored under the id the user had.
 */
public class DeleteUserAccessorTest {

    @BeforeClass
    public static void setUp() {
        // Called once, before any accessor is created; the returned value is not kept.
        TestContext.get();
    }

    @Test
    public void deletedUserAndItsPartsAreArchived() {
        // findByUserId takes an int id
        int userId = (int) (TestContext.uniqueId() % Integer.MAX_VALUE);
        DeleteUserAccessor users = new DeleteUserAccessor();
        DeleteUser user = new DeleteUser();
        user.setDeleteUserId(userId);
        user.setAccount("before");
        users.merge(user);
        user.setAccount("after");
        // The second merge of the same id replaces the account, so the lookup sees "after" rather
        // than a second row.
        users.merge(user);
        assertEquals("after", users.findByUserId(userId).getAccount());

        DeleteUserNameAccessor names = new DeleteUserNameAccessor();
        names.merge(name(userId, "en", "O'Brien"));
        // Same user and "en" as the row above, so it replaces "O'Brien"; together with "ja" that
        // leaves two rows, not three.
        names.merge(name(userId, "en", "O'Neil"));
        names.merge(name(userId, "ja", "ja"));
        assertEquals("O'Neil", names.findById(userId, "en").getName());
        assertEquals(2, names.findByUserId(userId).size());
        // True because rows were removed; the "ja" lookup after it then finds nothing.
        assertTrue(names.deleteByUserId(userId));
        assertNull(names.findById(userId, "ja"));

        DeleteUserDescriptionAccessor descriptions = new DeleteUserDescriptionAccessor();
        DeleteUserDescription description = new DeleteUserDescription();
        description.setUserId(userId);
        description.setLangCode("en");
        description.setDescription("old");
        descriptions.merge(description);
        description.setDescription("new");
        descriptions.merge(description);
        assertEquals("new", descriptions.findById(userId, "en").getDescription());
        // Both merges share user id and "en", so only one description row exists.
        assertEquals(1, descriptions.findByUserId(userId).size());
        assertTrue(descriptions.deleteByUserId(userId));

        DeleteUserImageAccessor images = new DeleteUserImageAccessor();
        // The image accessor takes the id and image text directly, with no entity; the second call
        // overwrites the first.
        images.merge(userId, "b2xk");
        images.merge(userId, "bmV3");
        assertEquals("bmV3", images.findByUserId(userId).getImage());

        DeleteUserOpenIdAccessor openIds = new DeleteUserOpenIdAccessor();
        DeleteUserOpenId openId = new DeleteUserOpenId();
        openId.setUserId(userId);
        openId.setProviderId(1);
        // Made unique per run, so the two lookups by provider user id below can only match this
        // row.
        openId.setProviderUserId(TestContext.unique("it's"));
        openIds.merge(openId);
        openId.setSecret("secret");
        // Same user and provider 1 as the first merge, so this adds the secret to the existing
        // row.
        openIds.merge(openId);
        assertEquals("secret", openIds.findById(userId, 1).getSecret());
        assertEquals("secret", openIds.findByUserId(userId).getSecret());
        assertEquals(userId, openIds.findByProviderUserId(openId.getProviderUserId()).getUserId());
        assertEquals(userId, openIds.findByProviderIdAndProviderUserId(1, openId.getProviderUserId()).getUserId());
        // Provider 2 with the same provider user id finds nothing, because both parts of the pair
        // must match.
        assertNull(openIds.findByProviderIdAndProviderUserId(2, openId.getProviderUserId()));
    }

    private static DeleteUserName name(long userId, String langCode, String text) {
        DeleteUserName name = new DeleteUserName();
        name.setUserId(userId);
        name.setLangCode(langCode);
        name.setName(text);
        return name;
    }
}
