/*
 * Builds filter strings over EntityMaster records that a given user lists in preferUserIds,
 * narrows them by entity type and optional categories, and can also narrow them by event date or
 * grant end date. The results come back either as a sorted page or as a count. There are three
 * families, chosen by who is viewing: nobody logged in, the same user logged in, or a different
 * user logged in. Each public method gets a query from getLinkQuery, sets its filter from a
 * private builder, and then either sets range and ordering and calls listGenerics, or sets a count
 * result and calls count. Date variants declare a Date parameter and bind it by name through a
 * map.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.elteren.service.entity.db.EntityMaster;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.param.Query;
import org.elteren.service.entity.type.CategoryType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * Relies on the inherited helpers getLinkQuery, listGenerics, count and getLikeFieldMatcher, and
 * declares no fields of its own. Every public method therefore builds its query from its arguments
 * alone.
 */
public class EntityMasterAccessorForPrefered extends EntityMasterAccessor {

	/**
	 * Returns one page of entities that userId prefers, seen by a different logged-in user
	 * loginUserId, limited to the listed entity types. The page is ordered by sortField and
	 * sortOrder through getOrdering, which throws IllegalArgumentException before listGenerics
	 * runs if sortField is unusable.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserId(long userId, long loginUserId, List<SystemEntityType> systemEntityTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		// The count twin at 35 uses the same builder with the same arguments, so the total it
		// reports covers exactly the rows this method pages through.
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdQuery(userId, loginUserId, systemEntityTypes);

		query.setFilter(jdqlQuery);

		// Paging and ordering are applied only in list methods. Count methods leave them unset, so
		// their result is the whole matching total rather than one page.
		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		return listGenerics(query);

	}

	/**
	 * Counts the rows that the list method at 20 would return across all pages, for the same
	 * userId, loginUserId and types.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdCount(long userId, long loginUserId, List<SystemEntityType> systemEntityTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdQuery(userId, loginUserId, systemEntityTypes);

		query.setFilter(jdqlQuery);

		// Asking for count(this) as the result makes the query yield a single number instead of
		// entities. No range or order is set because neither would change a count.
		query.setResult("count(this)");

		return count(query);
	}

	/**
	 * Same visibility rule as the method at 20, but narrowed by a map from entity type to category
	 * list instead of a plain type list. A type mapped to a null or empty list matches every
	 * category of that type.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserId(long userId, long loginUserId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdQuery(userId, loginUserId, systemCategoryTypes);

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		return listGenerics(query);

	}

	/**
	 * Count twin of the method at 48, built from the same map-based filter.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdCount(long userId, long loginUserId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdQuery(userId, loginUserId, systemCategoryTypes);

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		return count(query);
	}

	/**
	 * Pages through entities visible to loginUserId and preferred by userId whose eventDate is on
	 * or after eventDate, narrowed by type and category.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdSoonEvents(long userId, long loginUserId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdSoonEventsQuery(userId, loginUserId, systemCategoryTypes);

		// The filter text compares against eventDatePara, so the Date import and the parameter
		// declaration must be in place before the query runs. The same name appears in the filter,
		// this declaration and the map key at 92, so a rename has to touch all three.
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		// Parameters are bound by name through this map rather than by position, and the map is
		// passed to listGenerics together with the query.
		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 76, declaring and binding eventDatePara in the same way so the
	 * totals agree.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdSoonEventsCount(long userId, long loginUserId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdSoonEventsQuery(userId, loginUserId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return count(query, paras);
	}

	/**
	 * Pages through grant-style entities visible to loginUserId. Any row with a grantOccasion
	 * passes whatever its dates. A row without one passes only if its grantEndDate is on or after
	 * grantEndDate.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdGrants(long userId, long loginUserId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdGrantQuery(userId, loginUserId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		// The grant builders compare against grantEndDatePara, so this declared name and the map
		// key at 134 must stay identical to the name in the filter text.
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 118, with the same grant date rule and the same parameter
	 * binding.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdGrantsCount(long userId, long loginUserId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdGrantQuery(userId, loginUserId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return count(query, paras);

	}

	/**
	 * Pages through entities whose eventDate is strictly before eventDate. Called with the same
	 * date, this method and the soon-events method at 76 split dated rows without overlap, and a
	 * row dated exactly on the boundary shows up only in the soon list.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdPastEvents(long userId, long loginUserId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdPastEventsQuery(userId, loginUserId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the past-events list at 161.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdPastEventsCount(long userId, long loginUserId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdPastEventsQuery(userId, loginUserId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return count(query, paras);
	}

	/**
	 * Pages through past grants, meaning rows with no grantOccasion whose grantEndDate is strictly
	 * before grantEndDate. Rows that carry a grantOccasion never appear here, although the
	 * current-grant method at 118 always includes them.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdPastGrants(long userId, long loginUserId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdPastGrantQuery(userId, loginUserId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the past-grants list at 203.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdPastGrantsCount(long userId, long loginUserId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdPastGrantQuery(userId, loginUserId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return count(query, paras);

	}

	/**
	 * Used when the viewer is the user whose preferences are listed, so only userId feeds the
	 * filter. An entity qualifies if it is public and preferred by userId, or if userId both
	 * collaborates on it and prefers it.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserId(long userId, List<SystemEntityType> systemEntityTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdQuery(userId, systemEntityTypes);

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		return listGenerics(query);

	}

	/**
	 * Count twin of the method at 246, sharing its builder.
	 */
	public int getWhenUserIdEqualToLoginUserIdCount(long userId, List<SystemEntityType> systemEntityTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdQuery(userId, systemEntityTypes);

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		return count(query);
	}

	/**
	 * Map-based version of the method at 246, narrowing by entity type and then by category within
	 * each type.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserId(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdQuery(userId, systemCategoryTypes);

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		return listGenerics(query);

	}

	/**
	 * Count twin of the method at 274.
	 */
	public int getWhenUserIdEqualToLoginUserIdCount(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdQuery(userId, systemCategoryTypes);

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		return count(query);
	}

	/**
	 * Same-user view limited to entities whose eventDate is on or after eventDate, with
	 * eventDatePara declared and bound as in the other event methods.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdSoonEvents(long userId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdSoonEventsQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 302.
	 */
	public int getWhenUserIdEqualToLoginUserIdSoonEventsCount(long userId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdSoonEventsQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return count(query, paras);

	}

	/**
	 * Same-user view of current grants: rows with a grantOccasion, or rows without one whose
	 * grantEndDate is on or after grantEndDate.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdGrants(long userId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdGrantQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 345.
	 */
	public int getWhenUserIdEqualToLoginUserIdGrantsCount(long userId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdGrantQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return count(query, paras);

	}

	/**
	 * Same-user view of entities whose eventDate is strictly before eventDate.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdPastEvents(long userId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdPastEventsQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 388.
	 */
	public int getWhenUserIdEqualToLoginUserIdPastEventsCount(long userId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdPastEventsQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return count(query, paras);

	}

	/**
	 * Same-user view of past grants, meaning rows without a grantOccasion that ended strictly
	 * before grantEndDate.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdPastGrants(long userId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdPastGrantQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 431.
	 */
	public int getWhenUserIdEqualToLoginUserIdPastGrantsCount(long userId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenUserIdEqualToLoginUserIdPastGrantQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return count(query, paras);

	}

	/**
	 * Used when nobody is logged in, so only public entities that userId prefers can match.
	 * Collaborator and creator fields play no part in this family.
	 */
	public List<EntityMaster> getWhenNoLoginUser(long userId, List<SystemEntityType> systemEntityTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserQuery(userId, systemEntityTypes);

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		return listGenerics(query);

	}

	/**
	 * Count twin of the method at 474.
	 */
	public int getWhenNoLoginUserCount(long userId, List<SystemEntityType> systemEntityTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserQuery(userId, systemEntityTypes);

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		return count(query);
	}

	/**
	 * Anonymous view narrowed by the type-to-categories map.
	 */
	public List<EntityMaster> getWhenNoLoginUser(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserQuery(userId, systemCategoryTypes);

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		return listGenerics(query);

	}

	/**
	 * Count twin of the method at 502.
	 */
	public int getWhenNoLoginUserCount(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserQuery(userId, systemCategoryTypes);

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		return count(query);

	}

	/**
	 * Anonymous view of public preferred entities whose eventDate is on or after eventDate.
	 */
	public List<EntityMaster> getWhenNoLoginUserSoonEvents(long userId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserSoonEventsQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 531.
	 */
	public int getWhenNoLoginUserSoonEventsCount(long userId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserSoonEventsQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return count(query, paras);

	}

	/**
	 * Anonymous view of current grants among public entities preferred by userId.
	 */
	public List<EntityMaster> getWhenNoLoginUserGrants(long userId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserGrantQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 574.
	 */
	public int getWhenNoLoginUserGrantsCount(long userId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserGrantQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return count(query, paras);

	}

	/**
	 * Anonymous view of public preferred entities whose eventDate is strictly before eventDate.
	 */
	public List<EntityMaster> getWhenNoLoginUserPastEvents(long userId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserPastEventsQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 617.
	 */
	public int getWhenNoLoginUserPastEventsCount(long userId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserPastEventsQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("eventDatePara", eventDate);

		return count(query, paras);

	}

	/**
	 * Anonymous view of past grants among public entities preferred by userId.
	 */
	public List<EntityMaster> getWhenNoLoginUserPastGrants(long userId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes, Index paging, String sortField, SortOrder sortOrder) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserPastGrantQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setRange(paging);
		query.setOrder(getOrdering(sortField, sortOrder));

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return listGenerics(query, paras);

	}

	/**
	 * Count twin of the method at 660.
	 */
	public int getWhenNoLoginUserPastGrantsCount(long userId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		Query query = getLinkQuery(EntityMaster.class);

		String jdqlQuery = getWhenNoLoginUserPastGrantQuery(userId, systemCategoryTypes);

		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");

		query.setFilter(jdqlQuery);

		query.setResult("count(this)");

		Map<String, Object> paras = new HashMap<>();

		paras.put("grantEndDatePara", grantEndDate);

		return count(query, paras);

	}

	/**
	 * Produces "(P && securityLevel=='PUBLIC') && (T)", where P matches userId inside
	 * preferUserIds through the inherited matcher and T is the type-and-category clause.
	 * SecurityLevel.PUBLIC is turned into text by string concatenation and quoted.
	 */
	private String getWhenNoLoginUserQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");// All Public entity
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		// Wrapping T in parentheses keeps its internal || alternatives from escaping the && that
		// joins it to the visibility clause.
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Like the builder at 703, with an event-date clause inserted between the visibility clause
	 * and the type clause. The clause uses >= so an event dated exactly at eventDatePara counts as
	 * upcoming.
	 */
	private String getWhenNoLoginUserSoonEventsQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");// All Public entity
		sb.append(" && (eventDate >= eventDatePara)");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Mirror of the builder at 717 using <, so its rows never overlap the soon-events rows for the
	 * same parameter value.
	 */
	private String getWhenNoLoginUserPastEventsQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");// All Public entity
		sb.append(" && (eventDate < eventDatePara)");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();	

	}

	/**
	 * Inserts the current-grant rule. Rows with a grantOccasion pass unconditionally; otherwise
	 * grantEndDate must be at or after grantEndDatePara.
	 */
	private String getWhenNoLoginUserGrantQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");// All Public entity
		sb.append(" && ((grantOccasion == null && grantEndDate >= grantEndDatePara) || (grantOccasion != null)) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Inserts the past-grant rule, which requires grantOccasion to be null and grantEndDate to be
	 * before grantEndDatePara, so occasion-bound rows are left out entirely.
	 */
	private String getWhenNoLoginUserPastGrantQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");// All Public entity
		sb.append(" && (grantOccasion == null && grantEndDate < grantEndDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * List-based counterpart of the builder at 703. It uses the plain type disjunction, so
	 * categories are not checked.
	 */
	private String getWhenNoLoginUserQuery(long userId, List<SystemEntityType> systemEntityTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");// All Public entity
		sb.append(" && (");
		sb.append(getSystemEntityTypesQuery(systemEntityTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Produces "((P && PUBLIC) || (C && P)) && (T)", where both P and C test userId, against
	 * preferUserIds and collaboratorIds respectively. The second branch admits entities of any
	 * security level, provided userId both collaborates on them and prefers them.
	 */
	private String getWhenUserIdEqualToLoginUserIdQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		// This outer parenthesis groups the two branches. Because && binds tighter than ||,
		// removing it would apply the type clause only to the collaborator branch and let public
		// preferred entities of any type through.
		sb.append("(");

		// Either login user is prefered
		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "') || ");
		// Or collaborated by prefered
		sb.append("(this.collaboratorIds.matches(" + super.getLikeFieldMatcher(userId) + ") ");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");

		// Closes the group opened at 795, before the type clause is joined with &&.
		sb.append(")");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Same-user visibility clause from 791 followed by the upcoming-event comparison against
	 * eventDatePara.
	 */
	private String getWhenUserIdEqualToLoginUserIdSoonEventsQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(");

		// Either login user is prefered
		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "') || ");
		// Or collaborated by prefered
		sb.append("(this.collaboratorIds.matches(" + super.getLikeFieldMatcher(userId) + ") ");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");

		sb.append(")");
		// Placed after the closing parenthesis at 826, so the date limit applies to both
		// visibility branches.
		sb.append(" && (eventDate >= eventDatePara)");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Same-user visibility clause followed by the strict before-date event comparison.
	 */
	private String getWhenUserIdEqualToLoginUserIdPastEventsQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(");

		// Either login user is prefered
		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "') || ");
		// Or collaborated by prefered
		sb.append("(this.collaboratorIds.matches(" + super.getLikeFieldMatcher(userId) + ") ");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");

		sb.append(")");
		sb.append(" && (eventDate < eventDatePara)");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Same-user visibility clause followed by the current-grant rule described at 747.
	 */
	private String getWhenUserIdEqualToLoginUserIdGrantQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(");

		// Either login user is prefered
		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "') || ");
		// Or collaborated by prefered
		sb.append("(this.collaboratorIds.matches(" + super.getLikeFieldMatcher(userId) + ") ");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");

		sb.append(")");
		sb.append(" && ((grantOccasion == null && grantEndDate >= grantEndDatePara) || (grantOccasion != null)) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Same-user visibility clause followed by the past-grant rule described at 762.
	 */
	private String getWhenUserIdEqualToLoginUserIdPastGrantQuery(long userId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(");

		// Either login user is prefered
		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "') || ");
		// Or collaborated by prefered
		sb.append("(this.collaboratorIds.matches(" + super.getLikeFieldMatcher(userId) + ") ");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");

		sb.append(")");
		sb.append(" && (grantOccasion == null && grantEndDate < grantEndDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * List-based same-user builder. Its visibility clause matches the one at 791, and it is
	 * followed by the plain type disjunction.
	 */
	private String getWhenUserIdEqualToLoginUserIdQuery(long userId, List<SystemEntityType> systemEntityTypes) {

		StringBuilder sb = new StringBuilder();

		sb.append("(");

		// Either login user is prefered
		sb.append("(this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "') || ");
		// Or collaborated by prefered
		sb.append("(this.collaboratorIds.matches(" + super.getLikeFieldMatcher(userId) + ") ");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");

		sb.append(")");
		sb.append(" && (");
		sb.append(getSystemEntityTypesQuery(systemEntityTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Split roles: userId is always the one tested in preferUserIds, while loginUserId is the one
	 * tested as creator or collaborator. The shape is "(((P) && PUBLIC) || ((creator==L || C(L))
	 * && P)) && (T)", so a viewer sees non-public entities only if the viewer created or co-edits
	 * them and userId prefers them.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdQuery(long userId, long loginUserId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		// User Should be prefered and Entity public, or Entity created by user and
		// prefered

		sb.append("(((this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		// ((Entity created by user or collab, and prefered))
		sb.append(" || ");
		// loginUserId is written into the text as a bare number for the creatorUserId equality,
		// whereas the collaborator test goes through getLikeFieldMatcher.
		sb.append("((this.creatorUserId==" + loginUserId + " || this.collaboratorIds.matches(" + super.getLikeFieldMatcher(loginUserId) + "))");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")))");

		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Different-user visibility clause from 927 followed by the upcoming-event comparison.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdSoonEventsQuery(long userId, long loginUserId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		// User Should be prefered and Entity public, or Entity created by user and
		// prefered

		sb.append("(((this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		// ((Entity created by user or collab, and prefered))
		sb.append(" || ");
		sb.append("((this.creatorUserId==" + loginUserId + " || this.collaboratorIds.matches(" + super.getLikeFieldMatcher(loginUserId) + "))");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")))");

		sb.append(" && (eventDate >= eventDatePara)");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Different-user visibility clause followed by the strict before-date event comparison.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdPastEventsQuery(long userId, long loginUserId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		// User Should be prefered and Entity public, or Entity created by user and
		// prefered

		sb.append("(((this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		// ((Entity created by user or collab, and prefered))
		sb.append(" || ");
		sb.append("((this.creatorUserId==" + loginUserId + " || this.collaboratorIds.matches(" + super.getLikeFieldMatcher(loginUserId) + "))");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")))");

		sb.append(" && (eventDate < eventDatePara)");// past
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Different-user visibility clause followed by the current-grant rule.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdGrantQuery(long userId, long loginUserId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		// User Should be prefered and Entity public, or Entity created by user and
		// prefered

		sb.append("(((this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		// ((Entity created by user or collab, and prefered))
		sb.append(" || ");
		sb.append("((this.creatorUserId==" + loginUserId + " || this.collaboratorIds.matches(" + super.getLikeFieldMatcher(loginUserId) + "))");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")))");

		// The date rule is appended after the visibility parenthesis closes, so it restricts both
		// visibility branches equally.
		sb.append(" && ((grantOccasion == null && grantEndDate >= grantEndDatePara) || (grantOccasion != null)) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Different-user visibility clause followed by the past-grant rule.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdPastGrantQuery(long userId, long loginUserId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		// User Should be prefered and Entity public, or Entity created by user and
		// prefered

		sb.append("(((this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		// ((Entity created by user or collab, and prefered))
		sb.append(" || ");
		sb.append("((this.creatorUserId==" + loginUserId + " || this.collaboratorIds.matches(" + super.getLikeFieldMatcher(loginUserId) + "))");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")))");

		sb.append(" && (grantOccasion == null && grantEndDate < grantEndDatePara) ");		
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * List-based different-user builder, ending in the plain type disjunction instead of the
	 * category map.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdQuery(long userId, long loginUserId, List<SystemEntityType> systemEntityTypes) {

		StringBuilder sb = new StringBuilder();

		// User Should be prefered and Entity public, or Entity created by user and
		// prefered

		sb.append("(((this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		// ((Entity created by user or collab, and prefered))
		sb.append(" || ");
		sb.append("((this.creatorUserId==" + loginUserId + " || this.collaboratorIds.matches(" + super.getLikeFieldMatcher(loginUserId) + "))");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")))");

		sb.append(" && (");
		sb.append(getSystemEntityTypesQuery(systemEntityTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * List-based builder with the current-grant rule.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdGrantQuery(long userId, long loginUserId, List<SystemEntityType> systemEntityTypes) {

		StringBuilder sb = new StringBuilder();

		// User Should be prefered and Entity public, or Entity created by user and
		// prefered

		sb.append("(((this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		// ((Entity created by user or collab, and prefered))
		sb.append(" || ");
		sb.append("((this.creatorUserId==" + loginUserId + " || this.collaboratorIds.matches(" + super.getLikeFieldMatcher(loginUserId) + "))");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")))");

		sb.append(" && ((grantOccasion == null && grantEndDate >= grantEndDatePara) || (grantOccasion != null)) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesQuery(systemEntityTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * List-based builder with the past-grant rule, where only rows without a grantOccasion that
	 * ended before grantEndDatePara match.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdPastGrantQuery(long userId, long loginUserId, List<SystemEntityType> systemEntityTypes) {

		StringBuilder sb = new StringBuilder();

		// User Should be prefered and Entity public, or Entity created by user and
		// prefered

		sb.append("(((this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + "))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		// ((Entity created by user or collab, and prefered))
		sb.append(" || ");
		sb.append("((this.creatorUserId==" + loginUserId + " || this.collaboratorIds.matches(" + super.getLikeFieldMatcher(loginUserId) + "))");
		sb.append(" && this.preferUserIds.matches(" + super.getLikeFieldMatcher(userId) + ")))");

		sb.append(" && (grantOccasion == null && grantEndDate < grantEndDatePara) ");		
		sb.append(" && (");
		sb.append(getSystemEntityTypesQuery(systemEntityTypes));
		sb.append(")");

		return sb.toString();

	}

	/**
	 * Joins the entity types with ||. For example, types A and B give "entityType=='A' ||
	 * entityType=='B'". A null or empty list yields "!true", which no row matches.
	 */
	private String getSystemEntityTypesQuery(List<SystemEntityType> systemEntityTypes) {

		StringBuilder sb = new StringBuilder();

		if (systemEntityTypes != null && systemEntityTypes.size() > 0) {

			for (int index = 0; index < systemEntityTypes.size(); index++) {

				// The first type is written without a leading separator and every later one is
				// prefixed with " || ", so the result never starts or ends with an operator.
				if (index == 0) {

					sb.append("entityType=='" + systemEntityTypes.get(index) + "'");

				} else {

					sb.append(" || entityType=='" + systemEntityTypes.get(index) + "'");

				}

			}

		}

		// Callers always wrap this result in parentheses, so a multi-type disjunction stays
		// grouped under the surrounding &&.
		return sb.length() > 0 ? sb.toString() : "!true";

	}

	/**
	 * Builds one parenthesised group per map key and joins the groups with ||. For example, A
	 * mapped to [c1, c2] and B mapped to an empty list give "(entityType=='A' &&
	 * (category.matches(M1) || category.matches(M2))) || (entityType=='B')", where M1 and M2 are
	 * the matcher texts for the ids of c1 and c2.
	 */
	private String getSystemEntityTypesWithCategoryQuery(Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {

		StringBuilder sb = new StringBuilder();

		int count = 0;

		// A null or empty map yields "!true", which no row matches ("(false)" would parse as a
		// cast).
		if (systemCategoryTypes != null && systemCategoryTypes.size() > 0) {

			// Groups are emitted in the map's key-set iteration order. That order affects only the
			// text of the disjunction, not which rows match.
			Iterator<SystemEntityType> entityTypeIt = systemCategoryTypes.keySet().iterator();

			while (entityTypeIt.hasNext()) {

				SystemEntityType entityTypeKey = entityTypeIt.next();

				List<CategoryType> categoryTypes = systemCategoryTypes.get(entityTypeKey);

				// count separates the first group, which opens with a bare parenthesis, from later
				// groups, which start with " || (".
				if (count == 0) {

					sb.append("(");

				} else {

					sb.append(" || (");

				}

				sb.append("entityType=='" + entityTypeKey + "'");

				// A null or empty category list adds no category test, so every row of that entity
				// type matches whatever its categories.
				if (categoryTypes != null && categoryTypes.size() > 0) {

					sb.append(" && (");

					for (int index = 0; index < categoryTypes.size(); index++) {

						if (index == 0) {

							// Each category is tested through its getId value passed to the
							// inherited matcher. Several categories under one type are joined with
							// ||, so matching any one of them is enough.
							sb.append("category.matches(" + super.getLikeFieldMatcher(categoryTypes.get(index).getId()) + ")");

						} else {

							sb.append(" || category.matches(" + super.getLikeFieldMatcher(categoryTypes.get(index).getId()) + ")");

						}

					}

					sb.append(")");

				}

				// Closes the group opened at 1159 or 1163, whether or not a category clause was
				// added.
				sb.append(")");

				// Counts emitted groups, not categories, so the separator logic at 1157 depends
				// only on how many types have been written.
				count++;

			}

		}

		// Returns the fallback only when no group was written, which happens only for a null or
		// empty map, because every key writes at least its entityType test.
		return sb.length() > 0 ? sb.toString() : "!true";

	}

	/**
	 * Returns "field order", joining sortField with the text from sortOrder.getOrder(). For
	 * example, sortField "title" gives "title " followed by that text.
	 */
	private String getOrdering(String sortField, SortOrder sortOrder) {

		// A null or empty field is rejected up front, so the loop below always has at least one
		// character to check.
		if (sortField == null || sortField.isEmpty()) {
			throw new IllegalArgumentException("Invalid sort field: " + sortField);
		}

		// Accepts only Java identifier characters and dots, so nested paths such as "owner.name"
		// pass. A value such as "title desc" fails on the space and throws
		// IllegalArgumentException.
		for (int index = 0; index < sortField.length(); index++) {

			char c = sortField.charAt(index);

			if (c != '.' && !Character.isJavaIdentifierPart(c)) {
				throw new IllegalArgumentException("Invalid sort field: " + sortField);
			}

		}

		// sortOrder is not checked, so a null sortOrder throws NullPointerException here, after
		// the filter has already been set on the query.
		return sortField + " " + sortOrder.getOrder();

	}

}
