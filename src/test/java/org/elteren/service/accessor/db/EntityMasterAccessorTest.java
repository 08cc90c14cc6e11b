/*
 * Fills the entity master through merge with rows that differ in type, security level,
 * comma-wrapped id lists, dates and grant occasion, then checks three listing accessors against
 * them. The city-data accessor filters by tag ids, entity ids, event dates and grant dates. The
 * created-or-collaborated and preferred accessors list a user's entities for three kinds of
 * viewer: the user, another logged-in user and no login user. Each check states exactly which rows
 * appear and, for sorted calls, in which order, so a change to any filter shows up as a different
 * id list. The accessor and the three user ids are shared by all tests and set once in setUp.
 */
package org.elteren.service.accessor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elteren.service.TestContext;
import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.EntityFieldNameValue;
import org.elteren.service.entity.type.EntitySearchFieldInfo;
import org.elteren.service.entity.type.FieldJDOQLOperator;
import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The entity master, filled through merge, and the three listings that read it: city data by tags,
 * a user's created or collaborated entities and a user's preferred entities, for each viewer.
 */
public class EntityMasterAccessorTest {

    /**
     * One day (86400000 ms) before class load; with FUTURE one day after, the rows' dates fall on
     * either side of NOW, which the tests pass as the cutoff.
     */
    private static final Date PAST = new Date(System.currentTimeMillis() - 86400000L);
    private static final Date NOW = new Date();
    private static final Date FUTURE = new Date(System.currentTimeMillis() + 86400000L);
    /**
     * An empty type map; the tests expect every listing to return nothing for it.
     */
    private static final Map<SystemEntityType, List<CategoryType>> NO_TYPES = new HashMap<SystemEntityType, List<CategoryType>>();
    /**
     * The list form of the entity types; allTypes builds the map form from it.
     */
    private static final List<SystemEntityType> TYPES = Arrays.asList(SystemEntityType.WORK, SystemEntityType.APP, SystemEntityType.IDEA);

    private static EntityMasterAccessor master;
    /** The user whose profile is shown, a viewer who works with them, and an unrelated viewer. */
    private static long owner;
    private static long partner;
    private static long stranger;

    @BeforeClass
    public static void setUp() {
        TestContext.get();
        master = new EntityMasterAccessor();
        owner = TestContext.uniqueId();
        partner = TestContext.uniqueId();
        stranger = TestContext.uniqueId();
    }

    /**
     * Merges at once with only id, type and level and returns the merged row; callers then set
     * more fields and save it again under the same entity id.
     */
    private static EntityMaster row(SystemEntityType type, SecurityLevel level) {
        EntityMaster row = new EntityMaster();
        row.setEntityId(TestContext.uniqueId());
        row.setEntityType(type);
        row.setSecurityLevel(level);
        return master.merge(row);
    }

    /**
     * Callers mostly keep using their own object afterwards and ignore the returned row.
     */
    private static EntityMaster save(EntityMaster row) {
        return master.merge(row);
    }

    /**
     * Keeps the listing order, so the assertions also check sorting; the expected lists are in
     * creation order, which matches ascending entityId only while uniqueId hands out increasing
     * values.
     */
    private static List<Long> ids(List<EntityMaster> rows) {
        List<Long> ids = new ArrayList<Long>();
        for (EntityMaster row : rows) {
            ids.add(row.getEntityId());
        }
        return ids;
    }

    /**
     * A map with one entity type restricted to the given categories; other types are left out of
     * the query.
     */
    private static Map<SystemEntityType, List<CategoryType>> types(SystemEntityType type, CategoryType... categories) {
        Map<SystemEntityType, List<CategoryType>> map = new HashMap<SystemEntityType, List<CategoryType>>();
        map.put(type, Arrays.asList(categories));
        return map;
    }

    /**
     * Each type maps to an empty category list, which the tests treat as no category filter: with
     * it the tag search returns rows of all three types.
     */
    private static Map<SystemEntityType, List<CategoryType>> allTypes() {
        Map<SystemEntityType, List<CategoryType>> map = new HashMap<SystemEntityType, List<CategoryType>>();
        for (SystemEntityType type : TYPES) {
            map.put(type, Collections.<CategoryType>emptyList());
        }
        return map;
    }

    /**
     * Builds without saving; tag ids and categories are comma-wrapped lists such as ",9,<tag>,",
     * so a whole id can be matched between commas.
     */
    private static EntityMaster tagged(SystemEntityType type, SecurityLevel level, String tagIds, String category) {
        EntityMaster row = new EntityMaster();
        row.setEntityId(TestContext.uniqueId());
        row.setEntityType(type);
        row.setSecurityLevel(level);
        row.setTagIds(tagIds);
        row.setCategory(category);
        return row;
    }

    @Test
    public void cityDataByTagsEventsAndGrants() {
        long tag = TestContext.uniqueId();
        EntityMaster soonEvent = tagged(SystemEntityType.WORK, SecurityLevel.PUBLIC, ",9," + tag + ",", ",CATEGORY_0002,");
        soonEvent.setEventDate(FUTURE);
        save(soonEvent);
        // An IDEA row whose event date is in the past: it appears in the tag listing and among
        // past events only.
        EntityMaster pastEvent = tagged(SystemEntityType.IDEA, SecurityLevel.PUBLIC, "," + tag + ",", ",CATEGORY_0005,");
        pastEvent.setEventDate(PAST);
        save(pastEvent);
        // Private, so the public listings drop it, while the entity-id overload that takes no
        // level returns it.
        EntityMaster hidden = save(tagged(SystemEntityType.APP, SecurityLevel.PRIVATE, "," + tag + ",", null));
        // a tag id that only contains the searched one as a substring
        save(tagged(SystemEntityType.WORK, SecurityLevel.PUBLIC, ",1" + tag + ",", null));
        // Both grant rows ended yesterday; only the second has occasion ANYTIME, and that alone
        // moves it from past grants to coming-soon grants below.
        EntityMaster pastGrant = tagged(SystemEntityType.APP, SecurityLevel.PUBLIC, "," + tag + ",", null);
        pastGrant.setGrantEndDate(PAST);
        save(pastGrant);
        EntityMaster openGrant = tagged(SystemEntityType.APP, SecurityLevel.PUBLIC, "," + tag + ",", null);
        openGrant.setGrantEndDate(PAST);
        openGrant.setGrantOccasion(GrantOccasionType.ANYTIME);
        save(openGrant);

        EntityMasterAccessorForCityData cityData = new EntityMasterAccessorForCityData();
        List<Long> tags = Arrays.asList(tag);
        // Four of the six rows: the private row and the row whose tag only contains the searched
        // id are left out.
        assertEquals(Arrays.asList(soonEvent.getEntityId(), pastEvent.getEntityId(), pastGrant.getEntityId(), openGrant.getEntityId()),
                ids(cityData.findByTagIds(tags, allTypes(), SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        // Only the WORK type is asked for, and the DATA filter lets through the row with category
        // ",CATEGORY_0002,".
        assertEquals(Arrays.asList(soonEvent.getEntityId()), ids(cityData.findByTagIds(tags,
                types(SystemEntityType.WORK, CategoryType.DATA), SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        // Although this WORK row has an event date, the EVENT category finds nothing, so the
        // category filter goes by the category string and not by dates.
        assertEquals(0, cityData.findByTagIds(tags, types(SystemEntityType.WORK, CategoryType.EVENT),
                SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING).size());

        // Events are split at NOW by event date; the grant rows have no event date and are in
        // neither list.
        assertEquals(Arrays.asList(soonEvent.getEntityId()), ids(cityData.findComingSoonEvents(tags, allTypes(), NOW,
                SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        assertEquals(Arrays.asList(pastEvent.getEntityId()), ids(cityData.findPastEvents(tags, allTypes(), NOW,
                SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        assertEquals(Arrays.asList(openGrant.getEntityId()), ids(cityData.findComingSoonGrants(tags, allTypes(), NOW,
                SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        assertEquals(Arrays.asList(pastGrant.getEntityId()), ids(cityData.findPastGrants(tags, allTypes(), NOW,
                SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));

        List<Long> entityIds = Arrays.asList(soonEvent.getEntityId(), hidden.getEntityId());
        assertEquals(Arrays.asList(soonEvent.getEntityId()), ids(cityData.findByEntityIds(entityIds, allTypes(),
                SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        // Without a security level the private row is included, in entityId order.
        assertEquals(entityIds, ids(cityData.findByEntityIds(entityIds, allTypes(), Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        // no entity type asked for: no rows
        assertEquals(0, cityData.findByTagIds(tags, NO_TYPES, SecurityLevel.PUBLIC, Index.DEFAULT, "entityId", SortOrder.ASCENDING).size());
    }

    @Test
    public void createdOrCollaboratedEntitiesPerViewer() {
        EntityMaster created = row(SystemEntityType.WORK, SecurityLevel.PUBLIC);
        created.setCreatorUserId(owner);
        created.setCategory(",CATEGORY_0002,");
        save(created);
        // Private, but partner is a collaborator, so partner sees it; its past grant end date is
        // what the past-grants count below finds.
        EntityMaster withPartner = row(SystemEntityType.APP, SecurityLevel.PRIVATE);
        withPartner.setCreatorUserId(owner);
        withPartner.setCollaboratorIds("," + partner + ",");
        withPartner.setGrantEndDate(PAST);
        save(withPartner);
        EntityMaster collaborated = row(SystemEntityType.IDEA, SecurityLevel.PRIVATE);
        // The owner is second in the list, so the match is not tied to the first position; the row
        // is private, so only owner and stranger are linked to it.
        collaborated.setCollaboratorIds("," + stranger + "," + owner + ",");
        save(collaborated);
        EntityMaster other = row(SystemEntityType.WORK, SecurityLevel.PUBLIC);
        // Holds the owner id only inside another id, so no listing for the owner includes it.
        other.setCollaboratorIds(",1" + owner + ",");
        save(other);

        EntityMasterAccessorForCreatedCollaborated accessor = new EntityMasterAccessorForCreatedCollaborated();
        // Partner viewing the owner's profile sees the public row and the private row partner
        // collaborates on, but not the private IDEA row.
        assertEquals(Arrays.asList(created.getEntityId(), withPartner.getEntityId()), ids(accessor.getWhenUserIdNotEqualToLoginUserId(
                owner, partner, TYPES, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        assertEquals(2, accessor.getWhenUserIdNotEqualToLoginUserIdCount(owner, partner, TYPES));
        // stranger + 1 stands for a viewer on none of the rows (stranger itself collaborates on
        // the IDEA row), so only the public row counts.
        assertEquals(1, accessor.getWhenUserIdNotEqualToLoginUserIdCount(owner, stranger + 1, allTypes()));
        // The owner viewing their own profile also sees the private rows.
        assertEquals(Arrays.asList(created.getEntityId(), withPartner.getEntityId(), collaborated.getEntityId()),
                ids(accessor.getWhenUserIdEqualToLoginUserId(owner, TYPES, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        assertEquals(3, accessor.getWhenUserIdEqualToLoginUserIdCount(owner, allTypes()));
        assertEquals(Arrays.asList(created.getEntityId()),
                ids(accessor.getWhenNoLoginUser(owner, TYPES, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        // Without a login only the public WORK row counts, and asking for the IDEA category
        // instead excludes it.
        assertEquals(1, accessor.getWhenNoLoginUserCount(owner, types(SystemEntityType.WORK, CategoryType.DATA)));
        assertEquals(0, accessor.getWhenNoLoginUserCount(owner, types(SystemEntityType.WORK, CategoryType.IDEA)));

        assertEquals(1, accessor.getWhenUserIdNotEqualToLoginUserIdPastGrantsCount(owner, partner, NOW, allTypes()));
        // The row with a past grant is private, so it does not count without a login.
        assertEquals(0, accessor.getWhenNoLoginUserPastGrantsCount(owner, NOW, allTypes()));
        assertEquals(0, accessor.getWhenNoLoginUserCount(owner, NO_TYPES));
        // The list overload gives zero for an empty list, just as the map overload does for an
        // empty map.
        assertEquals(0, accessor.getWhenNoLoginUserCount(owner, new ArrayList<SystemEntityType>()));

        Map<SystemEntityType, List<EntitySearchFieldInfo>> search = new HashMap<SystemEntityType, List<EntitySearchFieldInfo>>();
        EntitySearchFieldInfo privateOnly = new EntitySearchFieldInfo();
        privateOnly.setAndEntityFieldValue(new EntityFieldNameValue("securityLevel", "PRIVATE", FieldJDOQLOperator.EQUAL));
        search.put(SystemEntityType.APP, Arrays.asList(privateOnly));
        // APP is filtered by securityLevel equal to PRIVATE, WORK by nothing, and IDEA is absent,
        // so the collaborated IDEA row is not returned.
        search.put(SystemEntityType.WORK, new ArrayList<EntitySearchFieldInfo>());
        List<Long> found = ids(accessor.getWhenUserIdEqualToLoginUserId(owner, search));
        // This overload takes no sort field or order, so the ids are sorted before comparing.
        Collections.sort(found);
        assertEquals(Arrays.asList(created.getEntityId(), withPartner.getEntityId()), found);
    }

    @Test
    public void preferredEntitiesPerViewer() {
        long liker = TestContext.uniqueId();
        EntityMaster liked = row(SystemEntityType.WORK, SecurityLevel.PUBLIC);
        // The liker id sits second in the list, after another id.
        liked.setPreferUserIds(",5," + liker + ",");
        liked.setEventDate(FUTURE);
        save(liked);
        EntityMaster likedOfPartner = row(SystemEntityType.APP, SecurityLevel.PRIVATE);
        likedOfPartner.setPreferUserIds("," + liker + ",");
        // Private, created by partner, and only preferred by the liker.
        likedOfPartner.setCreatorUserId(partner);
        save(likedOfPartner);
        EntityMaster likedOwnWork = row(SystemEntityType.IDEA, SecurityLevel.PRIVATE);
        likedOwnWork.setPreferUserIds("," + liker + ",");
        // Private, with the liker as a collaborator as well as preferring it.
        likedOwnWork.setCollaboratorIds("," + liker + ",");
        save(likedOwnWork);
        EntityMaster notLiked = row(SystemEntityType.WORK, SecurityLevel.PUBLIC);
        notLiked.setPreferUserIds(",1" + liker + ",");
        save(notLiked);

        EntityMasterAccessorForPrefered accessor = new EntityMasterAccessorForPrefered();
        // Partner viewing sees the public row and the private row partner created; the private
        // IDEA row stays hidden.
        assertEquals(Arrays.asList(liked.getEntityId(), likedOfPartner.getEntityId()), ids(accessor.getWhenUserIdNotEqualToLoginUserId(
                liker, partner, TYPES, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        // stranger has no link to any row, so only the public row counts.
        assertEquals(1, accessor.getWhenUserIdNotEqualToLoginUserIdCount(liker, stranger, allTypes()));
        // The liker viewing their own list sees the private row they collaborate on, but not the
        // private row they only prefer, which partner created.
        assertEquals(Arrays.asList(liked.getEntityId(), likedOwnWork.getEntityId()),
                ids(accessor.getWhenUserIdEqualToLoginUserId(liker, allTypes(), Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        assertEquals(2, accessor.getWhenUserIdEqualToLoginUserIdCount(liker, TYPES));
        assertEquals(Arrays.asList(liked.getEntityId()),
                ids(accessor.getWhenNoLoginUser(liker, TYPES, Index.DEFAULT, "entityId", SortOrder.ASCENDING)));
        // Only the public row has an event date, and it is in the future, so there is one soon
        // event and no past one.
        assertEquals(1, accessor.getWhenNoLoginUserSoonEventsCount(liker, NOW, allTypes()));
        assertEquals(0, accessor.getWhenNoLoginUserPastEventsCount(liker, NOW, allTypes()));
        assertEquals(0, accessor.getWhenNoLoginUserSoonEventsCount(liker, NOW, NO_TYPES));
        assertEquals(0, accessor.getWhenUserIdEqualToLoginUserIdCount(liker, new ArrayList<SystemEntityType>()));
        // A sort field containing a space must raise IllegalArgumentException; reaching fail means
        // it did not.
        try {
            accessor.getWhenNoLoginUser(liker, TYPES, Index.DEFAULT, "entityId desc", SortOrder.ASCENDING);
            fail("a sort field with a space is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
