/*
 * Exercises the accessors that store each part of an application: tags and their links,
 * per-language names and descriptions, images and assets, attachments, patches, websites and work
 * files. setUp prepares the test context once and picks one application id, and most tests write
 * their rows under that shared key, so the exact counts they assert depend on no other test adding
 * the same kind of row to it. Each test saves through merge, then reads back with the accessor's
 * finders and asserts counts, ordering, and which rows a delete flag or a delete call hides. The
 * class defines no teardown, so rows written in one test remain when the others run.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.db.ApplicationAsset;
import org.elteren.service.entity.db.ApplicationAttachment;
import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.db.ApplicationWebsite;
import org.elteren.service.entity.db.ApplicationWorkFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The parts of an application, each kept by its own accessor and keyed by the application id.
 */
public class ApplicationPartsAccessorTest {

    /**
     * Paging window passed wherever a query pages. It is large enough that paging never trims the
     * few rows a test writes; Index(0, 1) further down limits a result to one row.
     */
    private static final Index ALL = new Index(0, 1000);

    /**
     * Application key shared by the tag-link, name, description, image, asset, attachment, patch
     * and website tests.
     */
    private static long appId;

    @BeforeClass
    public static void setUp() {
        // Called for its effect before any accessor is built; the returned context is not used.
        TestContext.get();
        // A fresh id keeps rows from other classes or earlier runs from sharing this key and
        // upsetting the exact counts asserted below.
        appId = TestContext.uniqueId();
    }

    /**
     * Builds an unsaved tag with no id; merge assigns one, and the tests read it from the returned
     * entity.
     */
    private static AppTag tag(String name) {
        AppTag tag = new AppTag();
        tag.setName(name);
        tag.setCreateDate(new Date());
        return tag;
    }

    /**
     * Builds a link keyed by the application and tag pair. Merging the same pair again replaces
     * the security level rather than adding a row.
     */
    private static ApplicationAppTag link(long app, long tagId, String level) {
        ApplicationAppTag link = new ApplicationAppTag();
        link.setAppId(app);
        link.setTagId(tagId);
        link.setSecurityLevel(level);
        link.setUpdateDate(new Date());
        return link;
    }

    /**
     * Tags are named under a unique prefix so term searches count only this test's tags; a delete
     * flag of "1" then hides one of them.
     */
    @Test
    public void tagsAndTagLinks() {
        AppTagAccessor tags = new AppTagAccessor();
        String prefix = TestContext.unique("tag");
        // mergeAll returns the saved tags in input order, so index 0 is the Alpha tag and index 1
        // is the beta tag.
        List<AppTag> saved = tags.mergeAll(Arrays.asList(tag(prefix + "Alpha"), tag(prefix + "beta")));
        long alpha = saved.get(0).getId();
        long beta = saved.get(1).getId();
        assertEquals(prefix + "beta", tags.findById(beta).getName());
        assertEquals(beta, tags.findByTagName(prefix + "beta").getId());
        // The search term is the upper-cased prefix, yet both "Alpha" and "beta" names match, so
        // the term search expects case-insensitive matching.
        assertEquals(2, tags.findByTagListTerm(prefix.toUpperCase(), ALL).size());
        assertEquals(2, tags.findByTagIds(Arrays.asList(alpha, beta)).size());
        // An empty id list returns an empty result rather than failing.
        assertTrue(tags.findByTagIds(new ArrayList<Long>()).isEmpty());

        AppTag flagged = saved.get(0);
        // Flagging the tag and merging it again hides it: findById returns null, and the term
        // search drops from 2 to 1.
        flagged.setDeleteFlag("1");
        tags.merge(flagged);
        assertNull(tags.findById(alpha));
        assertEquals(1, tags.findByTagListTerm(prefix, ALL).size());

        ApplicationAppTagAccessor links = new ApplicationAppTagAccessor();
        long otherApp = TestContext.uniqueId();
        links.merge(link(appId, alpha, "public"));
        links.merge(link(appId, beta, "public"));
        links.merge(link(otherApp, beta, "private"));
        // Reuses the (appId, beta) key, so three link rows remain: (appId, alpha), (appId, beta)
        // now "limited", and (otherApp, beta).
        links.merge(link(appId, beta, "limited"));
        assertEquals("limited", links.findById(appId, beta).getSecurityLevel());
        assertEquals(2, links.findByApplicationId(appId).size());
        assertEquals(2, links.findByTagId(beta, ALL).size());
        // Counts 3 across both apps, including the link to the flagged alpha tag, so flagging a
        // tag leaves its links in place.
        assertEquals(3, links.findByTagIds(Arrays.asList(alpha, beta), SortOrder.ASCENDING, ALL).size());
        assertEquals(2, links.getAppCountByTagId(beta));
        assertTrue(links.getDistinctTagIdBySecurityLevel("limited", ALL).contains(beta));
        // Removing otherApp's only link drops beta's application count from 2 to 1.
        assertTrue(links.deleteByApplicationId(otherApp));
        assertEquals(1, links.findByTagId(beta, ALL).size());
    }

    /**
     * Builds a name row keyed by application and language code.
     */
    private static ApplicationName name(long app, String lang, String text) {
        ApplicationName name = new ApplicationName();
        name.setAppId(app);
        name.setLangCode(lang);
        name.setName(text);
        return name;
    }

    @Test
    public void namesAndDescriptionsPerLanguage() {
        ApplicationNameAccessor names = new ApplicationNameAccessor();
        String word = TestContext.unique("Word");
        long otherApp = TestContext.uniqueId();
        names.merge(name(appId, "en", "first " + word));
        names.merge(name(appId, "ja", "second " + word));
        names.merge(name(otherApp, "en", "third " + word));
        // Same (appId, "en") key as the first merge, so this row replaces it: 3 rows remain in
        // total, 2 of them for appId.
        names.merge(name(appId, "en", "renamed " + word));
        assertEquals("renamed " + word, names.findById(appId, "en").getName());
        // The helper never sets an update date; merge fills it in.
        assertNotNull(names.findById(appId, "en").getUpdateDate());
        assertEquals(2, names.findByApplicationId(appId).size());
        assertEquals(3, names.findByApplicationIds(Arrays.asList(appId, otherApp)).size());
        // The lower-cased word still finds all three texts. Sorted ascending by name, "renamed"
        // comes before "second" and "third".
        List<ApplicationName> found = names.findByApplicationName(word.toLowerCase(), SortOrder.ASCENDING, ALL);
        assertEquals("renamed " + word, found.get(0).getName());
        assertEquals(3, found.size());
        // Overload that takes a sort field name in place of a paging window.
        assertEquals(3, names.findByApplicationName(word, SortOrder.DESCENDING, "this.name").size());
        assertTrue(names.deleteByApplicationId(otherApp));
        assertTrue(names.findByApplicationId(otherApp).isEmpty());

        ApplicationDescriptionAccessor descriptions = new ApplicationDescriptionAccessor();
        ApplicationDescription description = new ApplicationDescription();
        description.setAppId(appId);
        description.setLangCode("en");
        description.setDescription("about " + word);
        descriptions.merge(description);
        assertEquals("about " + word, descriptions.findById(appId, "en").getDescription());
        // No row exists for this language, so the lookup returns null.
        assertNull(descriptions.findById(appId, "ja"));
        assertEquals(1, descriptions.findByApplicationDescription(word.toUpperCase(), SortOrder.ASCENDING, ALL).size());
        assertEquals(1, descriptions.findByApplicationId(appId).size());
        assertTrue(descriptions.deleteByApplicationId(appId));
        assertNull(descriptions.findById(appId, "en"));
    }

    /**
     * An image is keyed by application alone, and an asset by file name, so re-merging either one
     * overwrites it instead of adding a row.
     */
    @Test
    public void imagesAndAssets() {
        ApplicationImageAccessor images = new ApplicationImageAccessor();
        images.merge(appId, "aW1hZ2U=");
        // Second image string for the same application; the read-back below expects this one.
        images.merge(appId, "bmV3");
        assertEquals("bmV3", images.findByAppId(appId).getImage());

        ApplicationAssetAccessor assets = new ApplicationAssetAccessor();
        String fileName = TestContext.unique("asset") + ".png";
        ApplicationAsset asset = new ApplicationAsset();
        asset.setFileName(fileName);
        asset.setAppId(appId);
        asset.setImage("one");
        assets.merge(asset);
        asset.setImage("two");
        // Same file name as before, so the one asset row now holds "two" and the application still
        // has a single asset.
        assets.merge(asset);
        assertEquals("two", assets.findByFileName(fileName).getImage());
        assertEquals(1, assets.findByAppId(appId).size());
    }

    /**
     * Always attaches to the shared appId; the file name follows the type, so type "js" gives
     * "lib.js".
     */
    private static ApplicationAttachment attachment(long referId, String type, String source) {
        ApplicationAttachment attachment = new ApplicationAttachment();
        attachment.setAppId(appId);
        attachment.setReferId(referId);
        attachment.setAttachmentFileType(type);
        attachment.setAttachmentFileSource(source);
        attachment.setFileName("lib." + type);
        return attachment;
    }

    @Test
    public void attachments() {
        ApplicationAttachmentAccessor attachments = new ApplicationAttachmentAccessor();
        // merge returns the saved attachment with its generated id, which the later update and
        // lookups use.
        ApplicationAttachment js = attachments.merge(attachment(1, "js", "user"));
        attachments.merge(attachment(2, "js", "system"));
        attachments.merge(attachment(1, "css", "user"));
        js.setUrl("http://localhost/lib.js");
        // Re-merging the saved attachment updates its url; the count stays at 3.
        attachments.merge(js);
        assertEquals("http://localhost/lib.js", attachments.findAttachmentById(js.getId()).getUrl());
        assertEquals(3, attachments.findAttachmentsByApplicationId(appId).size());
        assertEquals(2, attachments.findAttachmentsByApplicationIdAndType(appId, "js").size());
        assertEquals(js.getId(), attachments.findAttachment(appId, 1, "js", "user").getId());
        // findAttachment matches on application, refer id, type and source together; refer id 2
        // exists only with source "system", so this lookup finds nothing.
        assertNull(attachments.findAttachment(appId, 2, "js", "user"));
        assertEquals(1, attachments.findAttachments(appId, "css", "user").size());
    }

    /**
     * The patch text carries the version, so version 3 gives "patch 3".
     */
    private static ApplicationPatch patch(long version, String type, String fileName) {
        ApplicationPatch patch = new ApplicationPatch();
        patch.setAppId(appId);
        patch.setVersion(version);
        patch.setType(type);
        patch.setFileName(fileName);
        patch.setPatch("patch " + version);
        return patch;
    }

    /**
     * Five plugin and config patches are saved, and version 5 is then flagged deleted, so every
     * query below sees only versions 1 to 4.
     */
    @Test
    public void patchesByVersionTypeAndFile() {
        ApplicationPatchAccessor patches = new ApplicationPatchAccessor();
        ApplicationPatch first = patches.merge(patch(1, "plugin", null));
        patches.merge(patch(2, "plugin", null));
        patches.merge(patch(3, "plugin", "main.js"));
        patches.merge(patch(4, "config", null));
        ApplicationPatch gone = patches.merge(patch(5, "plugin", null));
        gone.setDeleteFlag("1");
        patches.merge(gone);

        assertEquals("patch 1", patches.findById(first.getId()).getPatch());
        assertNull(patches.findById(gone.getId()));
        // Four rows: version 5 is hidden by its delete flag.
        assertEquals(4, patches.findApplicationPatchByAppId(appId).size());
        assertEquals(2, patches.findApplicationPatchByVersionAndType(appId, 2, "plugin").getVersion());
        // Ignores file name, so the latest plugin patch is version 3 (main.js); flagged version 5
        // does not count.
        assertEquals(3, patches.findLatestApplicationPatchByType(appId, "plugin").getVersion());
        // An empty file name matches the patches saved with a null file name, so the latest is 2
        // and version 3 with main.js is skipped.
        assertEquals(2, patches.findLatestApplicationPatch(appId, "plugin", "").getVersion());
        assertEquals(3, patches.findLatestApplicationPatch(appId, "plugin", "main.js").getVersion());
        // Counts versions 2 and 3 of the plugin type.
        assertEquals(2, patches.findApplicationPatchListByVersionAndType(appId, 2, "plugin").size());
        // Adding the null file name filter leaves only version 2, because version 3 names main.js.
        assertEquals(1, patches.findApplicationPatchList(appId, 2, "plugin", null).size());
        List<ApplicationPatch> plugins = patches.findApplicationPatchByType(appId, "plugin", ALL);
        assertEquals(3, plugins.size());
        // The type listing comes back newest first, so version 3 leads.
        assertEquals(3, plugins.get(0).getVersion());
        // Null file name selects plugin versions 1 and 2.
        assertEquals(2, patches.findApplicationPatch(appId, "plugin", null, ALL).size());
    }

    @Test
    public void websites() {
        ApplicationWebsiteAccessor websites = new ApplicationWebsiteAccessor();
        ApplicationWebsite website = new ApplicationWebsite();
        website.setAppId(appId);
        website.setWebsite("http://localhost/app");
        // The returned entity carries the generated id, which the lookups and the delete use.
        website = websites.merge(website);
        assertEquals("http://localhost/app", websites.findById(website.getId()).getWebsite());
        assertEquals(1, websites.findByAppId(appId).size());
        assertTrue(websites.deleteById(website.getId()));
        assertNull(websites.findById(website.getId()));
    }

    /**
     * Builds a work file row for an application and work pair; the select flag feeds the
     * selected-only listing.
     */
    private static ApplicationWorkFile workFile(long app, long workId, String fileName, boolean selected) {
        ApplicationWorkFile file = new ApplicationWorkFile();
        file.setAppId(app);
        file.setWorkId(workId);
        file.setFileName(fileName);
        file.setSelectFlag(selected);
        file.setCreateDate(new Date());
        return file;
    }

    /**
     * Fresh application and work ids keep these counts apart from the shared appId.
     */
    @Test
    public void workFilesUsedByApplications() {
        ApplicationWorkFileAccessor files = new ApplicationWorkFileAccessor();
        long app = TestContext.uniqueId();
        long otherApp = TestContext.uniqueId();
        long work = TestContext.uniqueId();
        long otherWork = TestContext.uniqueId();
        String a = TestContext.unique("a") + ".csv";
        String b = TestContext.unique("b") + ".csv";
        files.merge(workFile(app, work, a, false));
        files.merge(workFile(app, work, b, false));
        files.merge(workFile(app, otherWork, a, true));
        files.merge(workFile(otherApp, work, a, true));
        // Repeats (app, work, a) with the flag now set, replacing the first row. That leaves four
        // rows: app/work/a selected, app/work/b, app/otherWork/a selected, otherApp/work/a
        // selected.
        files.merge(workFile(app, work, a, true));

        assertEquals(3, files.getWorkFileListByAppId(app).size());
        // Only the selected rows of app: a under work and a under otherWork.
        assertEquals(2, files.getWorkFileListByAppId(app, true, "fileName", SortOrder.ASCENDING, ALL).size());
        assertEquals(b, files.getWorkFileListByAppId(app, "fileName", SortOrder.DESCENDING, ALL).get(0).getFileName());
        assertEquals(4, files.getWorkFileListByAppIds(Arrays.asList(app, otherApp), "fileName", SortOrder.ASCENDING, ALL).size());
        assertEquals(2, files.getWorkFileListByAppIdAndWorkId(app, work).size());
        // Both sides are sorted because the order of the returned ids is not part of the check.
        assertEquals(sorted(Arrays.asList(app, otherApp)), sorted(files.getApplicationIdListByWorkId(work, ALL)));
        assertEquals(sorted(Arrays.asList(work, otherWork)), sorted(files.getWorkIdListByAppIds(Arrays.asList(app), ALL)));
        // An empty application id list returns an empty list.
        assertTrue(files.getWorkIdListByAppIds(new ArrayList<Long>(), ALL).isEmpty());
        assertEquals(sorted(Arrays.asList(app, otherApp)), sorted(files.getApplicationIdListByWorkIdList(Arrays.asList(work, otherWork), ALL)));
        // Descending by appId with a one-row page; the expected otherApp requires its id to be
        // larger than app's.
        assertEquals(Arrays.asList(otherApp), files.getApplicationIdListByWorkId(work, "appId", SortOrder.DESCENDING, new Index(0, 1)));
        // Three rows carry file name a: app/work, app/otherWork and otherApp/work.
        assertEquals(3, files.findByFilesNames(Arrays.asList(a), ALL).size());
        assertFalse(files.getApplicationWorkFileList(new Index(0, 1)).isEmpty());
    }

    /**
     * Sorts a copy, so the list passed in is left unchanged and order-free comparisons can use
     * equals.
     */
    private static List<Long> sorted(List<Long> ids) {
        List<Long> copy = new ArrayList<Long>(ids);
        Collections.sort(copy);
        return copy;
    }
}
