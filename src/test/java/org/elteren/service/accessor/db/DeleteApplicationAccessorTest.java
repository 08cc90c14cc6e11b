/*
 * Exercises the accessors for the archive of deleted applications and their parts. Unlike the live
 * tables, the caller sets the ids before merge, so archived rows keep the ids of the applications
 * they came from. setUp archives four applications for one creator: a public one, a private one, a
 * public fork of the first, and a second fork flagged deleted. The tests read them back through
 * finders that hide flagged rows and show private rows only to the creator, then run each part
 * accessor against those ids.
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
import org.elteren.service.entity.db.DeleteApplication;
import org.elteren.service.entity.db.DeleteApplicationAppTag;
import org.elteren.service.entity.db.DeleteApplicationAsset;
import org.elteren.service.entity.db.DeleteApplicationAttachment;
import org.elteren.service.entity.db.DeleteApplicationCommunity;
import org.elteren.service.entity.db.DeleteApplicationDescription;
import org.elteren.service.entity.db.DeleteApplicationName;
import org.elteren.service.entity.db.DeleteApplicationPatch;
import org.elteren.service.entity.db.DeleteApplicationPreference;
import org.elteren.service.entity.db.DeleteApplicationWorkFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The archive of deleted applications and their parts, kept under the original ids.
 */
public class DeleteApplicationAccessorTest {

    /**
     * Paging window large enough to return every row the tests write.
     */
    private static final Index ALL = new Index(0, 1000);

    private static DeleteApplicationAccessor accessor;
    private static long creator;
    private static DeleteApplication publicApp;
    private static DeleteApplication privateApp;
    /**
     * Both fork and flagged point at publicApp through forkId; only flagged carries the delete
     * flag "1".
     */
    private static DeleteApplication fork;
    private static DeleteApplication flagged;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        accessor = new DeleteApplicationAccessor();
        creator = TestContext.uniqueId();
        // publicApp is saved first because its id becomes the fork id of the last two.
        publicApp = accessor.merge(app(SecurityLevel.PUBLIC, 0, ""));
        privateApp = accessor.merge(app(SecurityLevel.PRIVATE, 0, ""));
        fork = accessor.merge(app(SecurityLevel.PUBLIC, publicApp.getId(), ""));
        flagged = accessor.merge(app(SecurityLevel.PUBLIC, publicApp.getId(), "1"));
    }

    /**
     * Sets the id explicitly and stores the security level's value form. An empty delete flag
     * leaves a row visible, while "1" hides it.
     */
    private static DeleteApplication app(SecurityLevel level, long forkId, String deleteFlag) {
        DeleteApplication app = new DeleteApplication();
        app.setId(TestContext.uniqueId());
        app.setSecurityLevel(level.getValue());
        app.setForkId(forkId);
        app.setCreatorId(creator);
        app.setUpdateDate(new Date());
        app.setDeleteFlag(deleteFlag);
        return app;
    }

    private static List<Long> ids(List<DeleteApplication> apps) {
        List<Long> ids = new ArrayList<Long>();
        for (DeleteApplication app : apps) {
            ids.add(app.getId());
        }
        return ids;
    }

    @Test
    public void archivedApplicationsKeepTheirIdsAndVisibility() {
        assertEquals(publicApp.getId(), accessor.findById(publicApp.getId()).getId());
        // The flagged archive row is hidden from findById.
        assertNull(accessor.findById(flagged.getId()));
        assertNotNull(accessor.getApplicationById(publicApp.getId()));
        // Without a user the private app is not returned; passing its creator returns it.
        assertNull(accessor.getApplicationById(privateApp.getId()));
        assertNotNull(accessor.getApplicationById(privateApp.getId(), creator));
        privateApp.setRunCount(7);
        accessor.merge(privateApp);
        assertEquals(7, accessor.findById(privateApp.getId()).getRunCount());
        // The creator sees exactly one more application than a null viewer: the private one.
        assertEquals(1, accessor.getAuthorizedApplicationListCount(creator) - accessor.getAuthorizedApplicationListCount(null));
        // A blank level matches no application.
        assertEquals(0, accessor.getApplicationCountBySecurityLevel(" "));
        // At least one, since other rows in the table may also be private.
        assertTrue(accessor.getApplicationCountBySecurityLevel("private") >= 1);
    }

    @Test
    public void archivedListsAndForks() {
        // Lists forks of publicApp; flagged has the same fork id but is hidden.
        assertEquals(Arrays.asList(fork.getId()), ids(accessor.getForkedApplicationListById(publicApp.getId(), null, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(1, accessor.countForkingWork(publicApp.getId()));
        // Public, visible rows only, ascending by id: publicApp then fork. Private and flagged are
        // left out, and the order requires publicApp's id to be the smaller.
        assertEquals(Arrays.asList(publicApp.getId(), fork.getId()), ids(accessor.getUserApplicationList(creator, "id", SortOrder.ASCENDING, ALL)));
        // With the creator as viewer the private app is added, giving 3.
        assertEquals(3, accessor.getUserApplicationList(creator, creator, "id", SortOrder.ASCENDING, ALL).size());
        // publicApp, passed first, is absent from both results: with the creator as viewer the
        // private app and fork remain, and without a viewer only the fork does.
        assertEquals(2, accessor.getUserRecentApplicationList(publicApp.getId(), creator, creator, SortOrder.DESCENDING, ALL).size());
        assertEquals(Arrays.asList(fork.getId()), ids(accessor.getUserRecentApplicationList(publicApp.getId(), creator, SortOrder.DESCENDING, ALL)));
        List<Long> visible = ids(accessor.getApplicationList(creator, "id", SortOrder.DESCENDING, ALL));
        // The creator's view includes the private app but never the flagged one.
        assertTrue(visible.contains(privateApp.getId()) && !visible.contains(flagged.getId()));
    }

    @Test
    public void archivedParts() {
        long appId = publicApp.getId();
        long tagId = TestContext.uniqueId();
        DeleteApplicationAppTagAccessor tags = new DeleteApplicationAppTagAccessor();
        DeleteApplicationAppTag tag = new DeleteApplicationAppTag();
        tag.setAppId(appId);
        tag.setTagId(tagId);
        tag.setSecurityLevel("public");
        tags.merge(tag);
        assertNotNull(tags.findById(appId, tagId));
        assertEquals(1, tags.findByTagId(tagId, ALL).size());
        assertEquals(1, tags.getAppCountByTagId(tagId));
        assertTrue(tags.getDistinctTagIdBySecurityLevel("public", ALL).contains(tagId));
        // Deleting by application returns true, and nothing is left for that application
        // afterward.
        assertTrue(tags.deleteByApplicationId(appId));
        assertTrue(tags.findByApplicationId(appId).isEmpty());

        DeleteApplicationAssetAccessor assets = new DeleteApplicationAssetAccessor();
        DeleteApplicationAsset asset = new DeleteApplicationAsset();
        // The asset name contains an apostrophe; the lookup by file name must still find it.
        asset.setFileName(TestContext.unique("o'asset"));
        asset.setAppId(appId);
        assets.merge(asset);
        assertEquals(appId, assets.findByFileName(asset.getFileName()).getAppId());
        assertEquals(1, assets.findByAppId(appId).size());

        DeleteApplicationAttachmentAccessor attachments = new DeleteApplicationAttachmentAccessor();
        DeleteApplicationAttachment attachment = new DeleteApplicationAttachment();
        // Archived attachments get their id from the caller, and findAttachmentById reads it back.
        attachment.setId(TestContext.uniqueId());
        attachment.setAppId(appId);
        attachment.setReferId(2);
        attachment.setAttachmentFileType("js");
        attachment.setAttachmentFileSource("user");
        attachments.merge(attachment);
        assertEquals(appId, attachments.findAttachmentById(attachment.getId()).getAppId());
        assertNotNull(attachments.findAttachment(appId, 2, "js", "user"));
        assertEquals(1, attachments.findAttachmentsByApplicationIdAndType(appId, "js").size());
        assertEquals(1, attachments.findAttachmentsByApplicationId(appId).size());

        DeleteApplicationCommunityAccessor communities = new DeleteApplicationCommunityAccessor();
        long communityId = TestContext.uniqueId();
        DeleteApplicationCommunity placement = new DeleteApplicationCommunity();
        placement.setId(TestContext.uniqueId());
        placement.setAppId(appId);
        placement.setCommunityId(communityId);
        placement.setStatus(AppCommunityStatus.APPROVED);
        placement.setSecurityLevel(SecurityLevel.PUBLIC);
        communities.merge(placement);
        // Looks up the archived placement by community and application.
        assertEquals(placement.getId(), communities.getDeleteApplicationCommunity(communityId, appId).getId());
        assertEquals(1, communities.getApprovedDeleteApplicationCommunityList(communityId, ALL).size());
        // The only placement is approved, so the pending list is empty.
        assertTrue(communities.getPendingDeleteApplicationCommunityList(communityId, ALL).isEmpty());
        assertEquals(1, communities.getDeleteApplicationCommunityList(communityId, ALL).size());
        assertEquals(1, communities.getDeleteApplicationCommunityListByAppId(appId, ALL).size());
        assertNotNull(communities.findById(placement.getId()));

        DeleteApplicationNameAccessor names = new DeleteApplicationNameAccessor();
        DeleteApplicationName name = new DeleteApplicationName();
        name.setAppId(appId);
        name.setLangCode("en");
        name.setName("old");
        names.merge(name);
        name.setName("new");
        // Same (app, "en") key, so the name is replaced and read back as "new".
        names.merge(name);
        assertEquals("new", names.findById(appId, "en").getName());
        assertTrue(names.deleteByApplicationId(appId));
        assertTrue(names.findByApplicationId(appId).isEmpty());

        DeleteApplicationDescriptionAccessor descriptions = new DeleteApplicationDescriptionAccessor();
        DeleteApplicationDescription description = new DeleteApplicationDescription();
        description.setAppId(appId);
        description.setLangCode("ja");
        description.setDescription("text");
        descriptions.merge(description);
        assertEquals("text", descriptions.findById(appId, "ja").getDescription());
        assertEquals(1, descriptions.findByApplicationId(appId).size());

        DeleteApplicationImageAccessor images = new DeleteApplicationImageAccessor();
        // An archived image is keyed by application id alone.
        images.merge(appId, "aW1n");
        assertEquals("aW1n", images.findByAppId(appId).getImage());
    }

    @Test
    public void archivedPatchesPreferencesAndWorkFiles() {
        long appId = fork.getId();
        DeleteApplicationPatchAccessor patches = new DeleteApplicationPatchAccessor();
        // Saves plugin versions 1 and 2, each with a caller-set id.
        for (long version = 1; version <= 2; version++) {
            DeleteApplicationPatch patch = new DeleteApplicationPatch();
            patch.setId(TestContext.uniqueId());
            patch.setAppId(appId);
            patch.setVersion(version);
            patch.setType("plugin");
            patches.merge(patch);
        }
        assertEquals(2, patches.findLatestApplicationPatchByType(appId, "plugin").getVersion());
        DeleteApplicationPatch first = patches.findApplicationPatchByVersionAndType(appId, 1, "plugin");
        assertEquals(first.getId(), patches.findById(first.getId()).getId());
        // Querying at version 1 returns both saved versions, 1 and 2.
        assertEquals(2, patches.findApplicationPatchListByVersionAndType(appId, 1, "plugin").size());
        // The type listing is newest first, so version 2 leads.
        assertEquals(2, patches.findApplicationPatchByType(appId, "plugin", ALL).get(0).getVersion());

        DeleteApplicationPreferenceAccessor preferences = new DeleteApplicationPreferenceAccessor();
        long userId = TestContext.uniqueId();
        DeleteApplicationPreference preference = new DeleteApplicationPreference();
        preference.setId(TestContext.uniqueId());
        preference.setAppId(appId);
        preference.setUserId(userId);
        preference.setType(PreferenceType.LIKE);
        preferences.merge(preference);
        // Finds the preference from the application and user pair.
        assertEquals(preference.getId(), preferences.findByUserId(appId, userId).getId());
        assertEquals(PreferenceType.LIKE, preferences.findById(preference.getId()).getType());
        assertEquals(1, preferences.findListByAppId(appId).size());
        assertEquals(1, preferences.findListByUserId(userId).size());

        DeleteApplicationWorkFileAccessor files = new DeleteApplicationWorkFileAccessor();
        long workId = TestContext.uniqueId();
        // The last two names repeat with an apostrophe; merge keeps one row for the repeated (app,
        // work, name) key, so two rows remain.
        for (String fileName : Arrays.asList("a.csv", "O'Brien.csv", "O'Brien.csv")) {
            DeleteApplicationWorkFile file = new DeleteApplicationWorkFile();
            file.setAppId(appId);
            file.setWorkId(workId);
            file.setFileName(fileName);
            files.merge(file);
        }
        assertEquals(2, files.getWorkFileListByAppId(appId).size());
        assertEquals(2, files.getWorkFileListByAppIdAndWorkId(appId, workId).size());
        assertEquals(Arrays.<Object>asList(appId), files.getApplicationIdListByWorkId(workId, ALL));
        // Both files belong to one application, so the count by work is 1.
        assertEquals(1, files.countApplicationByWorkId(workId));
    }
}
