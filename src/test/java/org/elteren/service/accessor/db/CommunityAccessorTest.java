/*
 * Exercises the community accessors: communities saved together with their categories, category
 * and member lookups, and applications placed in a community under a moderation status and a
 * security level. setUp saves one community, with categories "news" then "events", under a fresh
 * creator and domain. The tests share that community and the two category ids. The placement test
 * then builds rows across both categories and checks how each finder filters by status, category
 * and visibility.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.ApplicationCommunity;
import org.elteren.service.entity.db.Community;
import org.elteren.service.entity.db.CommunityCategory;
import org.elteren.service.entity.db.CommunityUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Communities with their categories and members, and the applications placed in them.
 */
public class CommunityAccessorTest {

    /**
     * Paging window large enough to return every row the tests write.
     */
    private static final Index ALL = new Index(0, 1000);

    private static CommunityAccessor communities;
    private static long creator;
    private static String domain;
    /**
     * Community saved in setUp; first and second hold the generated ids of its "news" and "events"
     * categories, in list order.
     */
    private static Community community;
    private static long first;
    private static long second;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        communities = new CommunityAccessor();
        creator = TestContext.uniqueId();
        domain = TestContext.unique("domain");
        // merge returns the community with its category list carrying generated ids, so the
        // categories are saved along with it.
        community = communities.merge(community(TestContext.unique("community"), domain, "news", "events"));
        first = community.getCommunityCategoryList().get(0).getId();
        second = community.getCommunityCategoryList().get(1).getId();
    }

    /**
     * Each category points back to its community before merge, so both sides of the relation are
     * set. With no category names the list is empty. The Facebook value is a fresh id so the
     * lookup by it finds exactly this community.
     */
    private static Community community(String name, String domain, String... categories) {
        Community community = new Community();
        community.setName(name);
        community.setDomain(domain);
        community.setFacebook(TestContext.uniqueId());
        community.setCreatorId(creator);
        community.setCreateDate(new Date());
        List<CommunityCategory> list = new ArrayList<CommunityCategory>();
        for (String categoryName : categories) {
            CommunityCategory category = new CommunityCategory();
            category.setCategoryName(categoryName);
            category.setCommunity(community);
            list.add(category);
        }
        community.setCommunityCategoryList(list);
        return community;
    }

    @Test
    public void communitiesByIdNameFacebookCreatorAndDomain() {
        assertEquals(community.getName(), communities.findById(community.getId()).getName());
        assertEquals(2, communities.findById(community.getId()).getCommunityCategoryList().size());
        assertEquals(community.getId(), communities.findByFacebook(community.getFacebook()).getId());
        assertEquals(community.getId(), communities.findByName(community.getName()).getId());
        // A name containing an apostrophe, a null domain and no categories; finding it again by
        // name checks that the quote is handled.
        Community plain = communities.merge(community(TestContext.unique("it's"), null));
        assertEquals(plain.getId(), communities.findByName(plain.getName()).getId());
        // The creator now owns two communities; filtering by setUp's domain leaves one.
        assertEquals(1, communities.getListByUserId(creator, domain, ALL).size());
        // An empty domain selects the community saved without a domain, not the one in setUp's
        // domain.
        assertEquals(plain.getId(), communities.getListByUserId(creator, "", ALL).get(0).getId());
        // Only one of the two domains in the list exists, so one community comes back.
        assertEquals(1, communities.getAllList(Arrays.asList(domain, TestContext.unique("none")), ALL).size());
        // The window of size 2 caps the full list at two rows.
        assertEquals(2, communities.getAllList(new Index(0, 2)).size());

        // Updating a saved community goes through merge again.
        plain.setWiki("wiki");
        communities.merge(plain);
        assertEquals("wiki", communities.findById(plain.getId()).getWiki());
    }

    @Test
    public void categoriesOfACommunity() {
        CommunityCategoryAccessor categories = new CommunityCategoryAccessor();
        assertEquals("news", categories.findById(first).getCategoryName());
        assertEquals(second, categories.findByName(community.getId(), "events").getId());
        // No category by this name exists in the community, so the result is null.
        assertNull(categories.findByName(community.getId(), "sports"));
        assertEquals(2, categories.getListByCommunityId(community.getId(), ALL).size());
    }

    @Test
    public void membersOfACommunity() {
        CommunityUserAccessor members = new CommunityUserAccessor();
        long user = TestContext.uniqueId();
        CommunityUser member = new CommunityUser();
        member.setCommunityId(community.getId());
        member.setUserId(user);
        member.setCreatorId(user);
        // The first merge returns the row with its id; the second records the updater on that same
        // row.
        member = members.merge(member);
        member.setUpdaterId(creator);
        members.merge(member);
        assertEquals(creator, members.findById(member.getId()).getUpdaterId());
        assertEquals(1, members.getCommunityListByUserId(user, ALL).size());
        assertEquals(1, members.getUserListByCommunityId(community.getId(), ALL).size());
    }

    /**
     * Every placement goes into the shared community; the caller picks the category, status and
     * security level.
     */
    private static ApplicationCommunity placement(long appId, long categoryId, AppCommunityStatus status, SecurityLevel level) {
        ApplicationCommunity placement = new ApplicationCommunity();
        placement.setAppId(appId);
        placement.setCommunityId(community.getId());
        placement.setCommunityCategoryId(categoryId);
        placement.setStatus(status);
        placement.setSecurityLevel(level);
        return placement;
    }

    /**
     * Keeps list order, so the equality checks below also compare order.
     */
    private static List<Long> appIds(List<ApplicationCommunity> placements) {
        List<Long> ids = new ArrayList<Long>();
        for (ApplicationCommunity placement : placements) {
            ids.add(placement.getAppId());
        }
        return ids;
    }

    /**
     * Five placements: approved sits in both categories, pending and hidden in "news", and denied
     * in "events". Hidden is approved but private.
     */
    @Test
    public void applicationsInCommunitiesByModerationStatus() {
        ApplicationCommunityAccessor accessor = new ApplicationCommunityAccessor();
        long approved = TestContext.uniqueId();
        long pending = TestContext.uniqueId();
        long denied = TestContext.uniqueId();
        long hidden = TestContext.uniqueId();
        ApplicationCommunity placed = accessor.merge(placement(approved, first, AppCommunityStatus.PENDING, SecurityLevel.PUBLIC));
        placed.setStatus(AppCommunityStatus.APPROVED);
        // The placement starts pending and is switched to approved through a second merge on the
        // same row.
        accessor.merge(placed);
        accessor.merge(placement(approved, second, AppCommunityStatus.APPROVED, SecurityLevel.PUBLIC));
        accessor.merge(placement(pending, first, AppCommunityStatus.PENDING, SecurityLevel.PUBLIC));
        accessor.merge(placement(denied, second, AppCommunityStatus.DENIED, SecurityLevel.PUBLIC));
        accessor.merge(placement(hidden, first, AppCommunityStatus.APPROVED, SecurityLevel.PRIVATE));
        long communityId = community.getId();

        assertEquals(AppCommunityStatus.APPROVED, accessor.findById(placed.getId()).getStatus());
        assertEquals(placed.getId(), accessor.getApplicationCommunity(communityId, first, approved).getId());
        assertEquals(5, accessor.getApplicationCommunityListByCommunityId(communityId, ALL).size());
        // The "news" category holds approved, pending and hidden.
        assertEquals(3, accessor.getApplicationCommunityListByCommunityCategoryId(communityId, first, ALL).size());
        assertEquals(2, accessor.getApplicationCommunityListByAppId(approved, ALL).size());
        assertEquals(2, accessor.getApprovedApplicationCommunityListByAppId(communityId, approved, ALL).size());
        // Hidden's approved placement is private, so the approved finder leaves it out.
        assertTrue(accessor.getApprovedApplicationCommunityListByAppId(communityId, hidden, ALL).isEmpty());

        // Approved appears twice, once per category. Hidden is absent because its placement is
        // private.
        assertEquals(Arrays.asList(approved, approved), appIds(accessor.getApprovedApplicationCommunityList(communityId, ALL)));
        assertEquals(Arrays.asList(pending), appIds(accessor.getPendingApplicationCommunityList(communityId, ALL)));
        assertEquals(Arrays.asList(denied), appIds(accessor.getDeniedApplicationCommunityList(communityId, ALL)));
        assertEquals(Arrays.asList(approved), appIds(accessor.getApprovedApplicationCommunityList(communityId, first, ALL)));
        assertTrue(accessor.getPendingApplicationCommunityList(communityId, second, ALL).isEmpty());
        assertEquals(Arrays.asList(denied), appIds(accessor.getDeniedApplicationCommunityList(communityId, second, ALL)));
        // Null status and category act as no filter here, and the public level leaves out only
        // hidden, so 4 of the 5 rows match.
        assertEquals(4, accessor.getApplicationCommunityList(communityId, null, null, SecurityLevel.PUBLIC, ALL).size());
        // The unfiltered listing is expected to return public placements only, whatever rows the
        // table holds.
        for (ApplicationCommunity any : accessor.getApplicationCommunityList(new Index(0, 10))) {
            assertEquals(SecurityLevel.PUBLIC, any.getSecurityLevel());
        }
        // The distinct variant folds approved's two rows into one.
        assertEquals(Arrays.asList(approved), appIds(accessor.getDistinctApprovedApplicationCommunityList(communityId, ALL)));
    }
}
