/*
 * Tests the accessors for the parts of a user account, each by storing a few rows with merge and
 * reading them back by key, by user and by search term. Names, descriptions, images and hosts are
 * expected to be replaced when merged again under the same key. Profile references, SNS links and
 * messages gain rows. Deletes by user are expected to report whether any row was removed.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.db.UserHost;
import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.db.UserProfileReference;
import org.elteren.service.entity.db.UserSns;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SocialNetworkService;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The parts of a user account: names, descriptions, image, profile references, SNS links, hosts
 * and messages.
 */
public class UserDetailAccessorTest {

    /**
     * One user id shared by the tests that don't create their own. Each of those tests uses a
     * different accessor, so their rows don't meet.
     */
    private static long userId;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        userId = TestContext.uniqueId();
    }

    private static UserName name(String langCode, String text) {
        UserName name = new UserName();
        name.setUserId(userId);
        name.setLangCode(langCode);
        name.setName(text);
        name.setCreateDate(new Date());
        return name;
    }

    private static UserDescription description(String langCode, String text) {
        UserDescription description = new UserDescription();
        description.setUserId(userId);
        description.setLangCode(langCode);
        description.setDescription(text);
        return description;
    }

    @Test
    public void namesPerLanguageAreUpdatedByMerge() {
        UserNameAccessor names = new UserNameAccessor();
        String term = TestContext.unique("Name");
        // The third merge has the same user and "en" key as the first and is expected to replace
        // it, leaving two names: "en" and "ja".
        names.merge(name("en", term + " first"));
        names.merge(name("ja", "ja name"));
        names.merge(name("en", term + " second"));

        assertEquals(term + " second", names.findById(userId, "en").getName());
        assertEquals(2, names.findByUserId(userId).size());
        // The term is sent upper-cased and still finds the one "en" name that holds it, so the
        // search is expected to ignore case.
        assertEquals(1, names.findByUserNameTerm(term.toUpperCase()).size());
        assertTrue(names.deleteByUserId(userId));
        assertTrue(names.findByUserId(userId).isEmpty());
        // With no names left, a second delete reports false.
        assertFalse(names.deleteByUserId(userId));
    }

    @Test
    public void descriptionsPerLanguageAreUpdatedByMerge() {
        UserDescriptionAccessor descriptions = new UserDescriptionAccessor();
        String term = TestContext.unique("Text");
        // As with names, the second "en" merge replaces "old", giving two descriptions.
        descriptions.merge(description("en", "old"));
        descriptions.merge(description("en", "about " + term));
        descriptions.merge(description("ja", "other"));

        assertEquals("about " + term, descriptions.findById(userId, "en").getDescription());
        assertEquals(2, descriptions.findByUserId(userId).size());
        assertEquals(1, descriptions.findByUserDescriptionTerm(term.toLowerCase()).size());
        assertTrue(descriptions.deleteByUserId(userId));
        assertNull(descriptions.findById(userId, "ja"));
    }

    @Test
    public void imageIsOnePerUser() {
        UserImageAccessor images = new UserImageAccessor();
        images.merge(userId, "aW1hZ2U=");
        // The second merge for the same user replaces the first image rather than adding one.
        images.merge(userId, "bmV3");
        assertEquals("bmV3", images.findByUserId(userId).getImage());
    }

    @Test
    public void profileReferencesAreStoredAndUpdated() {
        UserProfileReferenceAccessor references = new UserProfileReferenceAccessor();
        UserProfileReference reference = new UserProfileReference();
        reference.setUserId(userId);
        reference.setTitle("first");
        // The returned reference carries the referenceId, so merging it again updates that row.
        // The second reference, with no id, adds a row, hence two.
        reference = references.merge(reference);
        reference.setTitle("changed");
        references.merge(reference);
        UserProfileReference other = new UserProfileReference();
        other.setUserId(userId);
        references.merge(other);

        assertEquals("changed", references.findById(reference.getReferenceId()).getTitle());
        assertEquals(2, references.findByUserId(userId, Index.DEFAULT).size());
    }

    @Test
    public void snsLinksAreFoundByTypeAndReplacedByDeletingFirst() {
        // An SNS link holds a User entity rather than an id, so a real user is stored first with
        // the helper from UserAccessorTest.
        User user = new UserAccessor().merge(UserAccessorTest.user(TestContext.unique("sns")));
        UserSnsAccessor snsAccessor = new UserSnsAccessor();
        snsAccessor.merge(sns(user, SocialNetworkService.GITHUB, "https://github.example/u"));
        snsAccessor.merge(sns(user, SocialNetworkService.TWITTER, "https://twitter.example/u"));

        assertEquals("https://github.example/u", snsAccessor.getBySnsTypeAndUser(user.getId(), SocialNetworkService.GITHUB).getSnsUrl());
        // A type with no link for the user gives null.
        assertNull(snsAccessor.getBySnsTypeAndUser(user.getId(), SocialNetworkService.FACEBOOK));
        assertEquals(2, snsAccessor.getByUserId(user.getId()).size());
        assertTrue(snsAccessor.deleteByUserId(user.getId()));
        assertTrue(snsAccessor.getByUserId(user.getId()).isEmpty());
    }

    private static UserSns sns(User user, SocialNetworkService type, String url) {
        UserSns sns = new UserSns();
        sns.setUser(user);
        // The type is stored as the enum's id.
        sns.setSnsType(type.getId());
        sns.setSnsUrl(url);
        return sns;
    }

    @Test
    public void hostsAreKeyedByUserAndHost() {
        UserHostAccessor hosts = new UserHostAccessor();
        hosts.merge(host("a.example.org", "old"));
        hosts.merge(host("b.example.org", "b"));
        // This has the same user and host as the first merge, so its description becomes "new" and
        // two hosts remain.
        hosts.merge(host("a.example.org", "new"));

        List<UserHost> found = hosts.findByUserId(userId);
        assertEquals(2, found.size());
        for (UserHost host : found) {
            // Host names start with "a" or "b", so the first letter picks the expected
            // description.
            assertEquals(host.getHost().startsWith("a") ? "new" : "b", host.getDescription());
        }
    }

    private static UserHost host(String name, String description) {
        UserHost host = new UserHost();
        host.setUserId(userId);
        host.setHost(name);
        host.setDescription(description);
        return host;
    }

    @Test
    public void messagesByCodeStatusAndOwner() {
        UserMessageAccessor messages = new UserMessageAccessor();
        long owner = TestContext.uniqueId();
        // Three messages for one owner: codes 1 and 2 with status 0, and code 3 with status 1.
        // Only the first is kept, so it can be updated later.
        UserMessage first = messages.merge(message(owner, 1, 0, "p1"));
        messages.merge(message(owner, 2, 0, "p2"));
        messages.merge(message(owner, 3, 1, "p3"));

        assertEquals("p1", messages.findUserMessageByCode(1, owner).getParameter());
        assertEquals(1, messages.findUserMessageListByCode(2, owner).size());
        assertEquals(1, messages.findUserMessages(2, owner, "p2").size());
        assertEquals(2, messages.findUserMessageListByStatus(0, owner, Index.DEFAULT).size());
        // Of the two status-0 messages, the filter with 1L leaves code 1 out, so the first row is
        // code 2.
        assertEquals(2, messages.findUserMessageListByStatusCodeFillter(0, owner, 1L, Index.DEFAULT).get(0).getCode());
        // With the list of codes 1 and 3, one of the two status-0 messages is expected.
        assertEquals(1, messages.findUserMessageListByStatusCodeFillter(0, owner, Arrays.asList(1, 3), Index.DEFAULT).size());
        assertEquals(3, messages.findByUserId(owner, Index.DEFAULT).size());

        first.setStatus(1);
        messages.merge(first);
        assertEquals(1, messages.findUserMessageById(first.getId(), owner).getStatus());
        // Lookups and deletes by message id also check the owner, so another owner id finds
        // nothing and deletes nothing.
        assertNull(messages.findUserMessageById(first.getId(), owner + 1));
        assertFalse(messages.deleteById(first.getId(), owner + 1));
        assertTrue(messages.deleteById(first.getId(), owner));
        // Codes 2 and 3 are still stored, so the delete by owner removes rows and reports true.
        assertTrue(messages.deleteByUserId(owner));
        assertTrue(messages.findByUserId(owner, Index.DEFAULT).isEmpty());
    }

    private static UserMessage message(long owner, int code, int status, String parameter) {
        UserMessage message = new UserMessage();
        message.setUserId(owner);
        message.setCode(code);
        message.setStatus(status);
        message.setParameter(parameter);
        message.setMessage("message " + code);
        return message;
    }
}
