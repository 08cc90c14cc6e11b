/*
 * Checks the accessors that link a work to users, likes, domains and community categories. setUp
 * builds one WorkAccessor, one domain string and two users, and every test shares them. Each test
 * makes its own works through work(), which stores each work with one accepted domain entry under
 * the shared domain, at the level the test chooses. The community tests build a new two-category
 * community with community() and attach a work to a category with place(), which replaces the
 * work's placement list and merges the work again. Because of these fresh rows, each test can
 * assert exact counts such as one or two.
 */
package org.elteren.service.accessor.db;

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
import org.elteren.service.entity.db.Community;
import org.elteren.service.entity.db.CommunityCategory;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkCommunity;
import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.entity.db.WorkPreference;
import org.elteren.service.entity.db.WorkUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.WorkCommunityStatus;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Collaborators, likes, domains and community placements of a work.
 */
public class WorkLinksTest {

    /**
     * Static so that setUp, which JUnit runs once before any instance exists, can fill it for
     * every test and helper.
     */
    private static WorkAccessor workAccessor;
    /**
     * Every work domain and community in this class uses this string, so the domain-filtered
     * lookups only see rows made by this class.
     */
    private static String domain;
    /**
     * Creator of every work built by work(); the collaborator is never a creator, so results
     * reached through the collaborator come only from links.
     */
    private static User owner;
    /**
     * The second user, who is linked to works as a collaborator or as the user who likes them.
     */
    private static User collaborator;

    @BeforeClass
    public static void setUp() {
        // Runs first, so the context exists before persist and the accessors are used.
        TestContext.get();
        workAccessor = new WorkAccessor();
        domain = TestContext.unique("links");
        owner = user();
        collaborator = user();
    }

    private static User user() {
        User user = new User();
        user.setAccount(TestContext.unique("account"));
        return TestContext.persist(user);
    }

    /**
     * Builds and merges a work whose domain list holds one entry with status ACCEPT, stored at the
     * numeric value of level. The list is copied into an ArrayList because the list from
     * Arrays.asList has a fixed size.
     */
    private static Work work(SecurityLevel level) {
        Work work = new Work();
        work.setName(TestContext.unique("work"));
        work.setCreatorId(owner.getId());
        work.setUpdateDate(new Date());
        WorkDomain workDomain = new WorkDomain();
        workDomain.setDomain(domain);
        workDomain.setStatus(WorkDomainStatus.ACCEPT);
        workDomain.setSecurityLevel(level.getValue());
        work.setWorkDomainList(new ArrayList<WorkDomain>(Arrays.asList(workDomain)));
        return workAccessor.merge(work);
    }

    @Test
    public void collaboratorsOfAWork() {
        Work work = work(SecurityLevel.PRIVATE);
        WorkUserAccessor accessor = new WorkUserAccessor();
        WorkUser link = new WorkUser();
        link.setWork(work);
        link.setUser(collaborator);
        accessor.merge(link);

        // A link is keyed by the pair of work id and user id.
        WorkUser found = accessor.findById(work.getId(), collaborator.getId());
        assertEquals(collaborator.getId(), found.getUser().getId());
        assertEquals(1, accessor.findByWorkId(work.getId()).size());
        // findByUserId takes a list of user ids and returns work ids, which is why contains is
        // checked against the work's id.
        assertTrue(accessor.findByUserId(Arrays.asList(collaborator.getId())).contains(work.getId()));

        // The collaborator created nothing, so the single result is the private work reached
        // through the link alone.
        List<Work> works = workAccessor.getCollaboratedAndCreatedWorkList(collaborator.getId(), "id", SortOrder.ASCENDING, Index.DEFAULT, domain);
        assertEquals(1, works.size());
        assertEquals(1, workAccessor.getCollaboratedAndCreatedWorkListCount(collaborator.getId(), SecurityLevel.PRIVATE, domain, WorkDomainStatus.ACCEPT));

        // delete reports success with true, and afterwards the pair lookup returns null.
        assertTrue(accessor.delete(link));
        assertNull(accessor.findById(work.getId(), collaborator.getId()));
    }

    @Test
    public void likeAndUnlikeAWork() {
        Work work = work(SecurityLevel.PUBLIC);
        WorkPreferenceAccessor accessor = new WorkPreferenceAccessor();
        WorkPreference like = new WorkPreference();
        like.setWork(work);
        like.setUser(collaborator);
        like.setType(PreferenceType.LIKE);
        like.setUpdateDate(new Date());
        accessor.merge(like);

        // The work-id lookup filters by the type name given as the string LIKE.
        assertEquals(1, accessor.findListByWorkId(work.getId(), "LIKE", Index.DEFAULT).size());
        assertTrue(accessor.findWorkIdListByUserId(Arrays.asList(collaborator.getId()), Index.DEFAULT).contains(work.getId()));
        assertEquals(1, workAccessor.getUserPreferredWorkListCount(collaborator.getId(), domain));

        // the same work and user make one row, so a merge changes its type
        like.setType(PreferenceType.UNLIKE);
        accessor.merge(like);
        assertEquals(PreferenceType.UNLIKE, accessor.findById(work.getId(), collaborator.getId()).getType());
        // After the change the LIKE list for the work is empty, while the user's UNLIKE list,
        // sorted by updateDate descending, holds the one row.
        assertEquals(0, accessor.findListByWorkId(work.getId(), "LIKE", Index.DEFAULT).size());
        assertEquals(1, accessor.findUnlikeListByUserId(collaborator.getId(), "updateDate", SortOrder.DESCENDING, Index.DEFAULT).size());
    }

    @Test
    public void domainsOfAWork() {
        Work work = work(SecurityLevel.PUBLIC);
        WorkDomainAccessor accessor = new WorkDomainAccessor();
        // Reads back the entry that work() created, by work id plus domain.
        WorkDomain workDomain = accessor.findByWorkIdAndDomain(work.getId(), domain);
        assertEquals(SecurityLevel.PUBLIC.getValue(), workDomain.getSecurityLevel());
        assertNotNull(accessor.findById(workDomain.getId()));
        assertEquals(1, accessor.findByWorkId(work.getId()).size());

        // The first delete removes the entry and returns true; the second finds nothing to remove
        // and returns false.
        assertTrue(accessor.deleteByWorkId(work.getId()));
        assertTrue(accessor.findByWorkId(work.getId()).isEmpty());
        assertFalse(accessor.deleteByWorkId(work.getId()));
    }

    @Test
    public void communityPlacementsOfAWork() {
        Community community = community();
        CommunityCategory category = community.getCommunityCategoryList().get(0);

        Work approved = work(SecurityLevel.PUBLIC);
        Work pending = work(SecurityLevel.PUBLIC);
        // Both works go to the same category: one approved, one pending.
        place(approved, category, WorkCommunityStatus.APPROVED);
        place(pending, category, WorkCommunityStatus.PENDING);

        WorkCommunityAccessor accessor = new WorkCommunityAccessor();
        WorkCommunity placement = accessor.getWorkCommunity(community.getId(), category.getId(), approved.getId());
        assertEquals(WorkCommunityStatus.APPROVED, placement.getStatus());
        // The community-wide list counts both statuses, while the approved list and the
        // category-narrowed pending list each hold one.
        assertEquals(2, accessor.getWorkCommunityListByCommunityId(community.getId(), Index.DEFAULT).size());
        List<WorkCommunity> list = accessor.getApprovedWorkCommunityList(community.getId(), Index.DEFAULT);
        assertEquals(1, list.size());
        assertEquals(approved.getId(), list.get(0).getWork().getId());
        assertEquals(1, accessor.getPendingWorkCommunityList(community.getId(), category.getId(), Index.DEFAULT).size());
        assertEquals(1, accessor.getDistinctApprovedWorkCommunityList(community.getId(), Index.DEFAULT).size());
    }

    @Test
    public void placeAndReplaceAWorkReadBack() {
        Community community = community();
        CommunityCategory first = community.getCommunityCategoryList().get(0);
        CommunityCategory second = community.getCommunityCategoryList().get(1);
        // Only the id is kept and the work is read again before each place, so each merge starts
        // from a stored copy.
        long workId = work(SecurityLevel.PUBLIC).getId();
        WorkCommunityAccessor accessor = new WorkCommunityAccessor();

        place(workAccessor.findById(workId), first, WorkCommunityStatus.PENDING);
        assertEquals(WorkCommunityStatus.PENDING, accessor.getWorkCommunity(community.getId(), first.getId(), workId).getStatus());

        // placed again with a domain added, which update copies the same way
        Work read = workAccessor.findById(workId);
        WorkDomain added = new WorkDomain();
        added.setDomain(TestContext.unique("added"));
        read.getWorkDomainList().add(added);
        // place replaces the list with only the second-category placement, so one placement is
        // left and the work now has two domain rows, the original and the added one.
        place(read, second, WorkCommunityStatus.APPROVED);
        assertEquals(WorkCommunityStatus.APPROVED, accessor.getWorkCommunity(community.getId(), second.getId(), workId).getStatus());
        assertEquals(1, workAccessor.findById(workId).getWorkCommunityList().size());
        assertEquals(2, new WorkDomainAccessor().findByWorkId(workId).size());
    }

    @Test
    public void communityListsAtALevel() {
        Community community = community();
        CommunityCategory category = community.getCommunityCategoryList().get(0);
        Work publicWork = work(SecurityLevel.PUBLIC);
        Work privateWork = work(SecurityLevel.PRIVATE);
        place(publicWork, category, WorkCommunityStatus.APPROVED);
        place(privateWork, category, WorkCommunityStatus.APPROVED);

        WorkCommunityAccessor accessor = new WorkCommunityAccessor();
        // Both works are approved in the same category, and asking at PRIVATE returns only the
        // private one.
        List<WorkCommunity> list = accessor.getWorkCommunityList(community.getId(), category.getId(), WorkCommunityStatus.APPROVED, SecurityLevel.PRIVATE, Index.DEFAULT);
        assertEquals(1, list.size());
        assertEquals(privateWork.getId(), list.get(0).getWork().getId());
        // The string this.work.id names the field that results are made distinct on, which gives
        // one row for the private work.
        list = accessor.getDistinctWorkCommunityList(community.getId(), "this.work.id", WorkCommunityStatus.APPROVED, SecurityLevel.PRIVATE, Index.DEFAULT);
        assertEquals(1, list.size());
        assertEquals(privateWork.getId(), list.get(0).getWork().getId());
    }

    /**
     * Categories are added in the order maps then data; the tests take get(0) and get(1) and need
     * them back in that order after the merge.
     */
    private static Community community() {
        Community community = new Community();
        community.setName(TestContext.unique("community"));
        community.setDomain(domain);
        List<CommunityCategory> categories = new ArrayList<CommunityCategory>();
        for (String name : Arrays.asList("maps", "data")) {
            CommunityCategory category = new CommunityCategory();
            category.setCategoryName(name);
            categories.add(category);
        }
        community.setCommunityCategoryList(categories);
        return new CommunityAccessor().merge(community);
    }

    /**
     * Sets the work's placement list to this single placement, dropping any earlier one held in
     * the list, and then merges the work so the placement is stored with it.
     */
    private static void place(Work work, CommunityCategory category, WorkCommunityStatus status) {
        WorkCommunity placement = new WorkCommunity();
        placement.setWork(work);
        placement.setCommunityCategory(category);
        placement.setStatus(status);
        work.setWorkCommunityList(new ArrayList<WorkCommunity>(Arrays.asList(placement)));
        workAccessor.merge(work);
    }
}
