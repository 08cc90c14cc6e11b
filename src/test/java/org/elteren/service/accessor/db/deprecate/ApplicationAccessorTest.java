/*
 * Checks the accessors in the deprecate package against applications, tags, names, descriptions,
 * assets, work files, tag links and community placements. One ApplicationAccessor is built once.
 * app() merges an application for a given creator, level and delete flag, and each test takes a
 * fresh creator id from TestContext.uniqueId so that per-creator lists only count its own rows.
 * Several tests store a string with a dot and an apostrophe next to a copy with the dots replaced
 * by x, then assert a single match. This shows that a dot in a term only matches a dot and that
 * the apostrophe does not break the query.
 */
package org.elteren.service.accessor.db.deprecate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.db.ApplicationAsset;
import org.elteren.service.entity.db.ApplicationCommunity;
import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.db.ApplicationWorkFile;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.JDOQLLogicalOperator;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The old application accessors work on the same entities as the current ones.
 */
public class ApplicationAccessorTest {

    /**
     * Shared by every test; it is built once in setUp.
     */
    private static ApplicationAccessor accessor;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        accessor = new ApplicationAccessor();
    }

    /**
     * The tests pass an empty flag for live rows and 1 for a row that plain findById must not
     * return.
     */
    private static Application app(long creator, SecurityLevel level, String deleteFlag) {
        Application app = new Application();
        app.setCreatorId(creator);
        app.setSecurityLevel(level.getValue());
        app.setUpdateDate(new Date());
        app.setDeleteFlag(deleteFlag);
        return accessor.merge(app);
    }

    @Test
    public void findsVisibleApplications() {
        long creator = TestContext.uniqueId();
        // Three apps for one creator: public, private, and public but flagged as deleted.
        Application publicApp = app(creator, SecurityLevel.PUBLIC, "");
        Application privateApp = app(creator, SecurityLevel.PRIVATE, "");
        Application deleted = app(creator, SecurityLevel.PUBLIC, "1");
        // The level-taking findById returns the public app, while plain findById returns null for
        // the flagged one.
        assertNotNull(accessor.findById(publicApp.getId(), SecurityLevel.PUBLIC));
        assertNull(accessor.findById(deleted.getId()));
        // Without a viewer the private app is not returned; passing its creator as the viewer
        // returns it.
        assertNull(accessor.getApplicationById(privateApp.getId()));
        assertNotNull(accessor.getApplicationById(privateApp.getId(), creator));
        // Without a viewer the list counts one of the creator's three apps; passing the creator as
        // viewer raises the count to two.
        assertEquals(1, accessor.getUserApplicationList(creator, "id", SortOrder.ASCENDING, Index.DEFAULT).size());
        assertEquals(2, accessor.getUserApplicationList(creator, creator, "id", SortOrder.ASCENDING, Index.DEFAULT).size());
    }

    @Test
    public void findsApplicationsByIdsAtTheLevelGiven() {
        long creator = TestContext.uniqueId();
        Application publicApp = app(creator, SecurityLevel.PUBLIC, "");
        Application privateApp = app(creator, SecurityLevel.PRIVATE, "");
        List<Long> ids = Arrays.asList(publicApp.getId(), privateApp.getId());
        // Asked at PRIVATE with both ids, the first result is the private app.
        List<Application> found = accessor.getApplicationsByIds(ids, SecurityLevel.PRIVATE, "id", SortOrder.ASCENDING, Index.DEFAULT);
        assertEquals(privateApp.getId(), found.get(0).getId());
        // Empty id lists give empty results, including calls that take a null index or a null
        // second argument.
        assertTrue(accessor.getApplicationsByIds(new ArrayList<Long>(), "id", SortOrder.ASCENDING).isEmpty());
        assertTrue(accessor.getPublicApplicationsByIds(new ArrayList<Long>(), SecurityLevel.PUBLIC, "id", SortOrder.ASCENDING, null).isEmpty());
        assertTrue(accessor.findCollaboratedApplications(new ArrayList<Long>(), null, "public", Index.DEFAULT).isEmpty());

        // The collaborator link is persisted directly through TestContext, then found by the
        // user's id.
        User user = new User();
        user.setName(TestContext.unique("collaborator"));
        ApplicationUser applicationUser = new ApplicationUser();
        applicationUser.setApplication(privateApp);
        applicationUser.setUser(TestContext.persist(user));
        TestContext.persist(applicationUser);
        assertEquals(privateApp.getId(), accessor.findCollaboratedApplications(applicationUser.getUser().getId(), Index.DEFAULT).get(0).getId());
    }

    /**
     * Merges a tag with its name and creation date and returns the stored copy.
     */
    private static AppTag tag(String name) {
        AppTag tag = new AppTag();
        tag.setName(name);
        tag.setCreateDate(new Date());
        return new AppTagAccessor().merge(tag);
    }

    @Test
    public void searchesTagsNamesAndDescriptionsWithQuotesAndDots() {
        AppTagAccessor tags = new AppTagAccessor();
        String word = TestContext.unique("St. Mary's ");
        AppTag tag = tag(word);
        // Decoy with every dot replaced by x; the single-match assertions below depend on it.
        tag(word.replace('.', 'x'));
        assertEquals(tag.getId(), tags.findByTagName(word).getId());
        assertEquals(1, tags.findByTagListTerm(word, Index.DEFAULT).size());
        assertEquals(1, tags.findByTagListTerm(Arrays.asList(word), JDOQLLogicalOperator.OR, Index.DEFAULT).size());

        ApplicationNameAccessor names = new ApplicationNameAccessor();
        ApplicationName name = new ApplicationName();
        name.setAppId(TestContext.uniqueId());
        name.setLangCode("en");
        name.setName(word);
        names.merge(name);
        // findByApplicationName has one overload that takes a sort field, here this.name, and one
        // that takes an Index; both find one row.
        assertEquals(1, names.findByApplicationName(word, SortOrder.ASCENDING, "this.name").size());
        assertEquals(1, names.findByApplicationName(word, SortOrder.ASCENDING, Index.DEFAULT).size());
        assertEquals(1, names.findByApplicationName(Arrays.asList(word), JDOQLLogicalOperator.OR, SortOrder.ASCENDING, Index.DEFAULT).size());

        ApplicationDescriptionAccessor descriptions = new ApplicationDescriptionAccessor();
        // One description holds the term as written and one holds the decoy; only the first should
        // match.
        for (String text : Arrays.asList(word, word.replace('.', 'x'))) {
            ApplicationDescription description = new ApplicationDescription();
            description.setAppId(TestContext.uniqueId());
            description.setLangCode("en");
            description.setDescription(text);
            descriptions.merge(description);
        }
        assertEquals(1, descriptions.findByApplicationDescription(word, SortOrder.ASCENDING, Index.DEFAULT).size());
        assertEquals(1, descriptions.findByApplicationDescription(Arrays.asList(word), JDOQLLogicalOperator.OR, SortOrder.ASCENDING, Index.DEFAULT).size());
    }

    @Test
    public void assetsWorkFilesTagLinksAndCommunities() {
        long appId = TestContext.uniqueId();
        ApplicationAssetAccessor assets = new ApplicationAssetAccessor();
        ApplicationAsset asset = new ApplicationAsset();
        // A file name with an apostrophe must be found by the exact name.
        asset.setFileName(TestContext.unique("Tom's ") + ".png");
        asset.setAppId(appId);
        assets.merge(asset);
        assertEquals(appId, assets.findByFileName(asset.getFileName()).getAppId());

        ApplicationWorkFileAccessor workFiles = new ApplicationWorkFileAccessor();
        ApplicationWorkFile workFile = new ApplicationWorkFile();
        workFile.setAppId(appId);
        workFile.setFileName("work.xml");
        workFiles.merge(workFile);
        // An empty list of names gives an empty result.
        assertTrue(workFiles.findByFilesNames(new ArrayList<String>(), Index.DEFAULT).isEmpty());

        ApplicationAppTagAccessor links = new ApplicationAppTagAccessor();
        long tagId = TestContext.uniqueId();
        // Two links share one tag id, for appId and appId plus 1.
        for (long linkedApp : Arrays.asList(appId, appId + 1)) {
            ApplicationAppTag link = new ApplicationAppTag();
            link.setAppId(linkedApp);
            link.setTagId(tagId);
            link.setUpdateDate(new Date());
            links.merge(link);
        }
        // Both links match the tag, and the Index(0, 1) window returns just one of them.
        assertEquals(1, links.findByTagIds(Arrays.asList(tagId), SortOrder.ASCENDING, new Index(0, 1)).size());

        ApplicationCommunityAccessor communities = new ApplicationCommunityAccessor();
        ApplicationCommunity placement = new ApplicationCommunity();
        placement.setAppId(appId);
        placement.setCommunityId(TestContext.uniqueId());
        placement.setSecurityLevel(SecurityLevel.PUBLIC);
        communities.merge(placement);
        assertFalse(communities.getApplicationCommunityList(Index.DEFAULT).isEmpty());
    }
}
