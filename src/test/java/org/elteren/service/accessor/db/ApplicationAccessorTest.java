/*
 * Checks the application and preference accessors against one fixture built in setUp. The creator
 * owns five applications: a public one, a private one, a public fork and a private fork of the
 * public one, and a deleted public fork. A collaborator is linked to the private application, and
 * a viewer likes the public one and unlikes the private one. Each assertion compares id lists, so
 * it depends on the merge order of the fixture, with later rows getting higher ids.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;


import org.elteren.service.TestContext;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApplicationAccessorTest {

    /**
     * Wide enough to return every fixture row in one page.
     */
    private static final Index ALL = new Index(0, 1000);

    private static ApplicationAccessor accessor;
    private static ApplicationPreferenceAccessor preferences;
    private static User creator;
    private static User collaborator;
    private static User viewer;
    private static Application publicApp;
    private static Application privateApp;
    private static Application fork;
    private static Application privateFork;
    private static Application deleted;
    private static ApplicationPreference like;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        accessor = new ApplicationAccessor();
        preferences = new ApplicationPreferenceAccessor();
        // The users are stored first because app() and preference() read their ids.
        creator = TestContext.persist(user("creator"));
        collaborator = TestContext.persist(user("collaborator"));
        viewer = TestContext.persist(user("viewer"));
        // Fork id 0 marks an application that is not a fork; an empty delete flag marks a live
        // row.
        publicApp = accessor.merge(app(SecurityLevel.PUBLIC, 0, ""));
        privateApp = accessor.merge(app(SecurityLevel.PRIVATE, 0, ""));
        fork = accessor.merge(app(SecurityLevel.PUBLIC, publicApp.getId(), ""));
        privateFork = accessor.merge(app(SecurityLevel.PRIVATE, publicApp.getId(), ""));
        // The flag "1" marks this fork as deleted; the finders below must leave it out, but the
        // created-and-collaborated queries still count it.
        deleted = accessor.merge(app(SecurityLevel.PUBLIC, publicApp.getId(), "1"));
        ApplicationUser applicationUser = new ApplicationUser();
        applicationUser.setApplication(privateApp);
        applicationUser.setUser(collaborator);
        // This link row is what makes privateApp visible to the collaborator in the authorized and
        // collaborated finders.
        TestContext.persist(applicationUser);
        // One LIKE and one UNLIKE from the viewer, so preference finders can be checked with and
        // without a type filter.
        like = preferences.merge(preference(publicApp, PreferenceType.LIKE));
        preferences.merge(preference(privateApp, PreferenceType.UNLIKE));
    }

    /**
     * Returns an unsaved user with a unique name; the caller stores it.
     */
    static User user(String name) {
        User user = new User();
        user.setName(TestContext.unique(name));
        return user;
    }

    /**
     * The creator must already be stored, because its id becomes both the creator id and the
     * updater id.
     */
    private static Application app(SecurityLevel level, long forkId, String deleteFlag) {
        Application app = new Application();
        app.setSecurityLevel(level.getValue());
        app.setForkId(forkId);
        app.setCreatorId(creator.getId());
        app.setUpdaterId(creator.getId());
        app.setCreateDate(new Date());
        app.setUpdateDate(new Date());
        app.setDeleteFlag(deleteFlag);
        return app;
    }

    private static ApplicationPreference preference(Application app, PreferenceType type) {
        ApplicationPreference preference = new ApplicationPreference();
        preference.setApp(app);
        preference.setUser(viewer);
        preference.setType(type);
        preference.setCreateDate(new Date());
        preference.setUpdateDate(new Date());
        return preference;
    }

    private static List<Long> ids(List<Application> apps) {
        List<Long> ids = new ArrayList<Long>();
        for (Application app : apps) {
            ids.add(app.getId());
        }
        return ids;
    }

    private static List<Long> ids(Application... apps) {
        return ids(Arrays.asList(apps));
    }

    /**
     * Sorts in place and returns the same list, for finders whose own order is not by id.
     */
    private static List<Long> sorted(List<Long> ids) {
        Collections.sort(ids);
        return ids;
    }

    /**
     * Includes the deleted row, so the by-id finders are checked to drop it.
     */
    private static List<Long> all() {
        return ids(publicApp, privateApp, fork, privateFork, deleted);
    }

    /**
     * The unique creator id keeps this extra application out of the creator's lists, whose exact
     * sizes other tests assert. A level-bounded find returns it at PUBLIC and null at PRIVATE,
     * while getAnyApplicationById ignores the level.
     */
    @Test
    public void savedApplicationIsFoundAndUpdated() {
        Application app = app(SecurityLevel.PUBLIC, 0, "");
        app.setCreatorId(TestContext.uniqueId());
        app = accessor.merge(app);
        app.setCustomUrl("custom");
        app.setLikeCount(3);
        accessor.merge(app);
        Application found = accessor.findById(app.getId());
        assertEquals("custom", found.getCustomUrl());
        assertEquals(3, found.getLikeCount());
        assertNotNull(accessor.findById(app.getId(), SecurityLevel.PUBLIC));
        assertNull(accessor.findById(app.getId(), SecurityLevel.PRIVATE));
        assertNotNull(accessor.getAnyApplicationById(privateApp.getId()));
    }

    /**
     * The deleted fork stays hidden even from its creator, and the fork list of publicApp has fork
     * and privateFork but not the deleted row.
     */
    @Test
    public void deletedApplicationIsNotFound() {
        assertNull(accessor.findById(deleted.getId()));
        assertNull(accessor.getAnyApplicationById(deleted.getId()));
        assertNull(accessor.getApplicationById(deleted.getId(), creator.getId()));
        assertEquals(ids(fork, privateFork), ids(accessor.getAllForkedApplicationListById(publicApp.getId(), "id", SortOrder.ASCENDING, ALL)));
    }

    /**
     * Private rows are hidden without a user and from the viewer, and shown to the creator or when
     * PRIVATE is passed with a null user. The count gap of 2 is privateApp plus privateFork, the
     * live private rows that only the creator sees.
     */
    @Test
    public void privateApplicationIsVisibleToItsCreatorOnly() {
        assertNotNull(accessor.getApplicationById(publicApp.getId()));
        assertNull(accessor.getApplicationById(privateApp.getId()));
        assertNull(accessor.getApplicationById(privateApp.getId(), viewer.getId()));
        assertNotNull(accessor.getApplicationById(privateApp.getId(), creator.getId()));
        assertNotNull(accessor.getApplicationById(privateApp.getId(), null, SecurityLevel.PRIVATE));
        assertEquals(2, accessor.getAuthorizedApplicationListCount(creator.getId()) - accessor.getAuthorizedApplicationListCount(null));
    }

    /**
     * Run with the creator's id only, the list is publicApp and fork. Passing the creator again as
     * the viewer adds the two private rows, four in all, and Index(1, 1) picks out the second of
     * them, privateApp.
     */
    @Test
    public void listsPageAndSortVisibleApplications() {
        long userId = creator.getId();
        assertEquals(ids(publicApp, fork), ids(accessor.getUserApplicationList(userId, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(ids(publicApp, privateApp, fork, privateFork),
                ids(accessor.getUserApplicationList(userId, userId, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(ids(privateApp), ids(accessor.getUserApplicationList(userId, userId, "id", SortOrder.ASCENDING, new Index(1, 1))));
        // Fork is the only row besides publicApp that the viewer may see, since the private rows
        // and the deleted row drop out.
        assertEquals(ids(fork), ids(accessor.getUserOtherApplicationList(publicApp.getId(), userId, viewer.getId(), null, ALL)));
        assertEquals(ids(privateApp, fork, privateFork),
                sorted(ids(accessor.getUserRecentApplicationList(publicApp.getId(), userId, userId, SortOrder.DESCENDING, ALL))));
        assertEquals(ids(publicApp, fork), ids(accessor.getApplications(userId, SecurityLevel.PUBLIC, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(4, accessor.getApplications(userId, "id", SortOrder.ASCENDING, ALL).size());
        assertEquals(ids(privateApp, privateFork),
                ids(accessor.getApplications(Arrays.asList(userId), SecurityLevel.PRIVATE, "id", SortOrder.ASCENDING, ALL)));
        // An empty id list yields an empty result rather than every row.
        assertTrue(accessor.getApplications(new ArrayList<Long>(), SecurityLevel.PUBLIC, "id", SortOrder.ASCENDING, ALL).isEmpty());
        List<Long> publicIds = ids(accessor.getAllApplications(SecurityLevel.PUBLIC, "id", SortOrder.DESCENDING, ALL));
        assertTrue(publicIds.contains(fork.getId()));
        assertTrue(!publicIds.contains(privateApp.getId()) && !publicIds.contains(deleted.getId()));
        assertTrue(accessor.getAllApplicationCount(SecurityLevel.PUBLIC, "id", SortOrder.DESCENDING) >= 2);
        // A blank level counts zero rows, while "private" must count at least two.
        assertEquals(0, accessor.getApplicationCountBySecurityLevel(""));
        assertTrue(accessor.getApplicationCountBySecurityLevel("private") >= 2);
    }

    /**
     * Without a user only the public fork shows. The creator also sees the private fork, and
     * countForkingWork gives 2 because the deleted fork is not counted.
     */
    @Test
    public void forksOfAnApplication() {
        assertEquals(ids(fork), ids(accessor.getForkedApplicationListById(publicApp.getId(), null, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(ids(fork, privateFork),
                ids(accessor.getForkedApplicationListById(publicApp.getId(), creator.getId(), "id", SortOrder.ASCENDING, ALL)));
        assertEquals(2, accessor.countForkingWork(publicApp.getId()));
        for (Application forked : accessor.getForkedApplicationList(Index.DEFAULT)) {
            assertTrue(forked.getForkId() > 0);
        }
    }

    /**
     * Of the five ids only the four live rows come back, and the public filter keeps publicApp and
     * fork. The viewer is authorized for the two public rows, the collaborator also for
     * privateApp, and the creator for all four.
     */
    @Test
    public void applicationsByIdList() {
        assertEquals(ids(publicApp, privateApp, fork, privateFork), ids(accessor.getApplicationsByIds(all(), "id", SortOrder.ASCENDING)));
        assertEquals(ids(publicApp, fork), ids(accessor.getPublicApplicationsByIds(all(), "id", SortOrder.ASCENDING)));
        assertTrue(accessor.getApplicationsByIds(new ArrayList<Long>(), "id", SortOrder.ASCENDING).isEmpty());
        assertEquals(ids(publicApp, fork), ids(accessor.getUserAuthorizedApplicationsByIds(all(), viewer.getId(), "id", SortOrder.ASCENDING, ALL)));
        assertEquals(ids(publicApp, privateApp, fork),
                ids(accessor.getUserAuthorizedApplicationsByIds(all(), collaborator.getId(), "id", SortOrder.ASCENDING, ALL)));
        assertEquals(4, accessor.getUserAuthorizedApplicationsByIds(all(), creator.getId(), "id", SortOrder.ASCENDING, ALL).size());
    }

    /**
     * The collaborator's only link is privateApp, which is private, so a "public" filter on that
     * user's own rows finds nothing. Given an id list, the same filter returns the public rows
     * plus the shared one, or just the public rows with a null user.
     */
    @Test
    public void collaboratedAndCreatedApplications() {
        long userId = collaborator.getId();
        assertEquals(ids(privateApp), ids(accessor.findCollaboratedApplications(userId, ALL)));
        assertTrue(accessor.findCollaboratedApplications(userId, "public", ALL).isEmpty());
        assertEquals(ids(publicApp, privateApp, fork),
                sorted(ids(accessor.findCollaboratedApplications(all(), userId, "public", ALL))));
        assertEquals(ids(publicApp, fork), sorted(ids(accessor.findCollaboratedApplications(all(), null, "public", ALL))));
        assertEquals(ids(privateApp), ids(accessor.getCreatedAndCollaboratedApplications(userId, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(1, accessor.getCreatedAndCollaboratedApplicationsCount(userId));
        // The creator's count is 5, so it takes in every fixture row, the deleted fork too.
        assertEquals(5, accessor.getCreatedAndCollaboratedApplicationsCount(creator.getId()));
        // rows at the level that the user collaborates on or created
        assertEquals(ids(privateApp), ids(accessor.getCreatedAndCollaboratedApplications(userId, SecurityLevel.PRIVATE, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(ids(privateApp, privateFork),
                ids(accessor.getCreatedAndCollaboratedApplications(creator.getId(), SecurityLevel.PRIVATE, "id", SortOrder.ASCENDING, ALL)));
        // The collaborator's one row is private, so a PUBLIC count is 0.
        assertEquals(0, accessor.getCreatedAndCollaboratedApplicationsCount(userId, SecurityLevel.PUBLIC));
        // the creator's applications seen by the collaborator: public ones and the one shared
        assertEquals(ids(publicApp, privateApp, fork, deleted),
                ids(accessor.getCreatedAndCollaboratedApplications(creator.getId(), userId, SecurityLevel.PUBLIC, "id", SortOrder.ASCENDING, ALL)));
        // The viewer has no link to privateApp, so this count is the collaborator's four rows
        // minus that one: publicApp, fork and deleted.
        assertEquals(3, accessor.getCreatedAndCollaboratedApplicationsCount(creator.getId(), viewer.getId(), SecurityLevel.PUBLIC));
    }

    /**
     * Both preferences count, LIKE and UNLIKE, so the viewer prefers two applications; a PUBLIC
     * filter keeps only publicApp. The three-argument count with the creator as the second id
     * gives 2.
     */
    @Test
    public void preferredApplications() {
        long userId = viewer.getId();
        assertEquals(ids(publicApp, privateApp), ids(accessor.getUserPreferredApplications(userId, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(2, accessor.getUserPreferredApplicationsCount(userId));
        assertEquals(ids(publicApp), ids(accessor.getUserPreferredApplications(userId, SecurityLevel.PUBLIC, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(1, accessor.getUserPreferredApplicationsCount(userId, SecurityLevel.PUBLIC));
        assertEquals(ids(publicApp), ids(accessor.getUserPreferredApplications(userId, userId, SecurityLevel.PUBLIC, "id", SortOrder.ASCENDING, ALL)));
        assertEquals(2, accessor.getUserPreferredApplicationsCount(userId, creator.getId(), SecurityLevel.PUBLIC));
    }

    /**
     * Checks the preference rows themselves: a lookup by application and user returns the LIKE row
     * with its links loaded, and type filters split privateApp's one row. Descending id order puts
     * the later UNLIKE on privateApp first, and Index(0, 2) limits the list to two rows.
     */
    @Test
    public void preferenceRows() {
        long userId = viewer.getId();
        assertEquals(PreferenceType.LIKE, preferences.findById(like.getId()).getType());
        ApplicationPreference found = preferences.findByUserId(publicApp.getId(), userId);
        assertEquals(like.getId(), found.getId());
        assertEquals(publicApp.getId(), found.getApp().getId());
        assertEquals(userId, found.getUser().getId());
        assertEquals(1, preferences.findListByAppId(privateApp.getId()).size());
        assertTrue(preferences.findListByAppId(privateApp.getId(), "LIKE", ALL).isEmpty());
        assertEquals(1, preferences.findListByAppId(privateApp.getId(), "UNLIKE", ALL).size());
        List<ApplicationPreference> byUser = preferences.findListByUserId(userId, "id", SortOrder.DESCENDING, ALL);
        assertEquals(privateApp.getId(), byUser.get(0).getApp().getId());
        assertEquals(2, preferences.findApplicationPreferencesByUser(userId, "id", SortOrder.ASCENDING, ALL).size());
        assertEquals(1, preferences.findApplicationPreferencesByApp(publicApp.getId(), "id", SortOrder.ASCENDING, ALL).size());
        assertEquals(2, preferences.getApplicationPreferenceList(new Index(0, 2)).size());
    }
}
