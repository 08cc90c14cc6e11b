/*
 * Builds filter strings for EntityMaster records that a given user created or whose
 * collaboratorIds match that user, and runs them through the inherited query helpers. Each public
 * list method has a Count twin that calls the same private builder, so a page and its total use
 * one filter. The list form adds a range and an order; the count form sets the result to
 * count(this). The builders combine an access test (PUBLIC only, no security test, or PUBLIC plus
 * items shared with the viewer) with an entity-type clause and, in some cases, a Date parameter
 * test on eventDate or grantEndDate.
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
import org.elteren.service.entity.type.EntityFieldNameValue;
import org.elteren.service.entity.type.EntitySearchFieldInfo;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * Declares no fields of its own. Every method asks getLinkQuery for a Query, configures it, and
 * hands it to listGenerics or count from EntityMasterAccessor.
 */
public class EntityMasterAccessorForCreatedCollaborated extends EntityMasterAccessor{

	public EntityMasterAccessorForCreatedCollaborated() {
		super();
	}

	/******************** Start of User id != Login User id **********************************/
	
	// Without Category
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserId(long userId, long loginUserId,
			List<SystemEntityType> systemEntityTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		// Other-viewer case. The filter keeps entities whose creator is userId or whose
		// collaboratorIds match userId. Such an entity passes if it is PUBLIC, or if loginUserId
		// also matches its collaboratorIds. Results are limited to the listed entity types.
		Query query = getLinkQuery(EntityMaster.class);
		// A null or empty type list makes the type clause !true, which is constant false. Because
		// it is joined with &&, the whole filter matches nothing and the result is empty rather
		// than every entity.
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdQuery(userId, loginUserId, systemEntityTypes);
		query.setFilter(jdqlQuery);
		// Paging comes only from the Index argument. The Count twin sets no range, so its total
		// covers every page of this list.
		query.setRange(paging);
		// The order string is the sort field, one space, then the token from SortOrder.getOrder().
		// For sortField "title" it is "title " followed by that token. sortField is inserted as
		// given, so it must name a field the query can order by.
		query.setOrder(sortField + " " + sortOrder.getOrder());
		// The single-argument listGenerics is used because this filter declares no parameters. The
		// Date-based methods below pass a parameter map instead.
		return listGenerics(query);
	}
	
	/**
	 * Total for the same filter as the paged list above. Callers pairing a page with this total
	 * get matching numbers only because both call the same builder with the same arguments.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdCount(long userId,
			long loginUserId, List<SystemEntityType> systemEntityTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdQuery(userId, loginUserId, systemEntityTypes);
		query.setFilter(jdqlQuery);
		// count(this) turns the query into one aggregate value. No range or order is set, so every
		// matching row is counted.
		query.setResult("count(this)");
		return count(query);
	}
	
	// With category
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserId(long userId, long loginUserId,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		// Same access rule as the type-list version. The type clause is built from the map
		// instead: each key adds an entityType test, and a non-empty category list for that key
		// also requires a category match.
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdQuery(userId, loginUserId, systemCategoryTypes);
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		return listGenerics(query);
	}
	
	/**
	 * Count twin of the category list above. It uses the same builder, so an empty or null map
	 * again yields zero through the !true clause.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdCount(long userId,
			long loginUserId, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdQuery(userId, loginUserId, systemCategoryTypes);
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		return count(query);
	}
	
	/**
	 * Upcoming events for the other-viewer case. The builder adds eventDate >= eventDatePara, so
	 * an event dated exactly at eventDate counts as upcoming, not past.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdSoonEvents(long userId, long loginUserId,
			Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		// The builder writes eventDatePara into the filter by name. The Query must declare that
		// parameter before it runs, which the next two calls do.
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdSoonEventsQuery(userId, loginUserId, systemCategoryTypes);
		// The import lets the declared parameter use the short type name Date. The declared name
		// eventDatePara must match the filter text and the map key below.
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		// The map binds the Date by parameter name. A key that differs from eventDatePara would
		// leave the filter's parameter without a value.
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		return listGenerics(query, paras);
	}
	
	/**
	 * Counts upcoming events with the same filter and date binding as the list above. Range and
	 * order stay unset so the total spans all pages.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdSoonEventsCount(long userId,
			long loginUserId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdSoonEventsQuery(userId, loginUserId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setFilter(jdqlQuery);
		// The result is set after the filter. With no range, the count covers every matching row.
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return count(query, paras);
	}
	
	/**
	 * Current grants for the other-viewer case. An entity passes in two situations: grantOccasion
	 * is null and grantEndDate is on or after grantEndDate, or grantOccasion is set, whatever its
	 * end date.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdGrants(long userId, long loginUserId,
			Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		// The grant builders refer to grantEndDatePara, not eventDatePara. The declared name and
		// the map key below use that same name.
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdGrantQuery(userId, loginUserId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		return listGenerics(query, paras);
	}
	
	/**
	 * Count twin of the current-grants list, with the same filter and the same grantEndDatePara
	 * binding.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdGrantsCount(long userId,
			long loginUserId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdGrantQuery(userId, loginUserId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return count(query, paras);
	}
	
	/**
	 * Past events for the other-viewer case. eventDate < eventDatePara is the exact complement of
	 * the upcoming test for entities that have an eventDate, so passing the same Date to both
	 * lists splits them without overlap.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdPastEvents(long userId, long loginUserId,
			Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		// The past builder differs from the upcoming builder only in the comparison operator. Both
		// need eventDatePara declared and bound as below.
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdPastEventsQuery(userId, loginUserId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Counts past events using the same builder and date binding as the list above.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdPastEventsCount(long userId,
			long loginUserId, Date eventDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdPastEventsQuery(userId, loginUserId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return count(query, paras);
	}
	
	/**
	 * Past grants need grantOccasion to be null and grantEndDate before the given date. A grant
	 * with a grantOccasion set never appears here; it shows only in the current-grants list.
	 */
	public List<EntityMaster> getWhenUserIdNotEqualToLoginUserIdPastGrants(long userId, long loginUserId,
			Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		// Uses the same access rule as the other other-viewer builders, so past grants appear only
		// under the PUBLIC or shared-with-viewer condition.
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdPastGrantQuery(userId, loginUserId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Count twin of the past-grants list, with the same grantEndDatePara binding.
	 */
	public int getWhenUserIdNotEqualToLoginUserIdPastGrantsCount(long userId,
			long loginUserId, Date grantEndDate, Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdNotEqualToLoginUserIdPastGrantQuery(userId, loginUserId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return count(query, paras);
	}
	/******************** End of User id != Login User id **********************************/
	
	/******************** Start of User id = Login User id **********************************/
	
	// Without Category
	public List<EntityMaster> getWhenUserIdEqualToLoginUserId(long userId, 
			List<SystemEntityType> systemEntityTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		// Own-list case where viewer and owner are the same user. There is no security-level test,
		// so entities of any security level that userId created or collaborates on are returned,
		// limited to the listed types.
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdQuery(userId, systemEntityTypes);
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		return listGenerics(query);
	}
	
	/**
	 * Count twin of the list above. An empty type list gives zero through the !true clause.
	 */
	public int getWhenUserIdEqualToLoginUserIdCount(long userId,
			List<SystemEntityType> systemEntityTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdQuery(userId, systemEntityTypes);
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		return count(query);
	}
	
	// With category
	public List<EntityMaster> getWhenUserIdEqualToLoginUserId(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		// Own-list variant filtered by the type-to-category map instead of a plain type list.
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdQuery(userId, systemCategoryTypes);
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		return listGenerics(query);
	}
	
	/**
	 * Count twin using the same category-aware builder.
	 */
	public int getWhenUserIdEqualToLoginUserIdCount(long userId,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdQuery(userId, systemCategoryTypes);
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		return count(query);
	}
	
	/**
	 * Upcoming events on the user's own list. It has the same eventDate >= eventDatePara test as
	 * the other cases but no security or viewer check.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdSoonEvents(long userId, Date eventDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		// The builder needs only userId, because the access test here is just the
		// creator-or-collaborator check.
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdSoonEventsQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Counts upcoming own events with the same filter and eventDatePara binding.
	 */
	public int getWhenUserIdEqualToLoginUserIdSoonEventsCount(long userId, Date eventDate, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdSoonEventsQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return count(query, paras);
	}
	
	/**
	 * Current grants on the user's own list: either a null grantOccasion with an end date on or
	 * after grantEndDate, or any set grantOccasion.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdGrants(long userId, Date grantEndDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdGrantQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Count twin of own current grants, with the same grantEndDatePara binding.
	 */
	public int getWhenUserIdEqualToLoginUserIdGrantsCount(long userId, Date grantEndDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdGrantQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return count(query, paras);
	}
	
	/**
	 * Past events on the user's own list, using the strict eventDate < eventDatePara test.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdPastEvents(long userId, Date eventDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdPastEventsQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Counts past own events with the same date binding as the list above.
	 */
	public int getWhenUserIdEqualToLoginUserIdPastEventsCount(long userId, Date eventDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdPastEventsQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return count(query, paras);
	}
	
	/**
	 * Past grants on the user's own list: only entries with a null grantOccasion and an end date
	 * before grantEndDate.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserIdPastGrants(long userId, Date grantEndDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdPastGrantQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Count twin of own past grants.
	 */
	public int getWhenUserIdEqualToLoginUserIdPastGrantsCount(long userId, Date grantEndDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenUserIdEqualToLoginUserIdPastGrantQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return count(query, paras);
	}
	
	/******************** End of User id = Login User id **********************************/
	
	
	/******************** Start of No Login User **********************************/
	
	// Without Category
	public List<EntityMaster> getWhenNoLoginUser(long userId, 
			List<SystemEntityType> systemEntityTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		// No-login case. Only entities whose securityLevel equals SecurityLevel.PUBLIC qualify,
		// and they must also be ones userId created or whose collaboratorIds match userId,
		// restricted to the listed types.
		Query query = getLinkQuery(EntityMaster.class);
		// The type-list builder for this case sits with the common functions near the end.
		String jdqlQuery = getWhenNoLoginUserQuery(userId, systemEntityTypes);
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		return listGenerics(query);
	}
	
	/**
	 * Count twin of the public-only list. The same empty-type rule gives zero.
	 */
	public int getWhenNoLoginUserCount(long userId,
			List<SystemEntityType> systemEntityTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserQuery(userId, systemEntityTypes);
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		return count(query);
	}
	
	// With category
	public List<EntityMaster> getWhenNoLoginUser(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		// Public-only list filtered by the type-to-category map.
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserQuery(userId, systemCategoryTypes);
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		return listGenerics(query);
	}
	
	/**
	 * Count twin of the public-only category list.
	 */
	public int getWhenNoLoginUserCount(long userId,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserQuery(userId, systemCategoryTypes);
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		return count(query);
	}
	
	/**
	 * Upcoming public events for userId when nobody is logged in.
	 */
	public List<EntityMaster> getWhenNoLoginUserSoonEvents(long userId, Date eventDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserSoonEventsQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Counts upcoming public events with the same eventDatePara binding.
	 */
	public int getWhenNoLoginUserSoonEventsCount(long userId, Date eventDate, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserSoonEventsQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return count(query, paras);
	}
	
	/**
	 * Current public grants for userId. The same grantOccasion rule applies as in the other cases.
	 */
	public List<EntityMaster> getWhenNoLoginUserGrants(long userId, Date grantEndDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserGrantQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Count twin of current public grants.
	 */
	public int getWhenNoLoginUserGrantsCount(long userId, Date grantEndDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserGrantQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return count(query, paras);
	}
	
	/**
	 * Past public events, using eventDate < eventDatePara.
	 */
	public List<EntityMaster> getWhenNoLoginUserPastEvents(long userId, Date eventDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserPastEventsQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Counts past public events with the same date binding.
	 */
	public int getWhenNoLoginUserPastEventsCount(long userId, Date eventDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserPastEventsQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date eventDatePara");
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("eventDatePara", eventDate);
		return count(query, paras);
	}
	
	/**
	 * Past public grants: PUBLIC, null grantOccasion, and an end date before grantEndDate.
	 */
	public List<EntityMaster> getWhenNoLoginUserPastGrants(long userId, Date grantEndDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes,
			Index paging, String sortField, SortOrder sortOrder) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserPastGrantQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setRange(paging);
		query.setOrder(sortField + " " + sortOrder.getOrder());
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return listGenerics(query, paras);
	}
	
	/**
	 * Count twin of past public grants.
	 */
	public int getWhenNoLoginUserPastGrantsCount(long userId, Date grantEndDate,
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		Query query = getLinkQuery(EntityMaster.class);
		String jdqlQuery = getWhenNoLoginUserPastGrantQuery(userId, systemCategoryTypes);
		query.declareImports("import java.util.Date");
		query.declareParameters("Date grantEndDatePara");
		query.setFilter(jdqlQuery);
		query.setResult("count(this)");
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("grantEndDatePara", grantEndDate);
		return count(query, paras);
	}
	/******************** End of No Login User **********************************/
	
	/******************** Start of No Login User queries **********************************/
	
	private String getWhenNoLoginUserQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		// Three clauses joined by &&: the creator-or-collaborator test in its own parentheses, the
		// PUBLIC test, and the type clause in parentheses. Without those brackets, the || inside
		// either group would bind looser than the && and let rows escape the other tests.
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		// PUBLIC is written in its string form inside single quotes, so securityLevel is compared
		// against that text.
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "'");
		// The type clause is wrapped so that its || between entity types stays inside this &&
		// term.
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Example with userId 7: the filter is (creator is 7 or collaboratorIds match 7) &&
	 * securityLevel=='<PUBLIC>' && (eventDate >= eventDatePara) && (type/category clause).
	 */
	private String getWhenNoLoginUserSoonEventsQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "'");
		// eventDate and eventDatePara carry no this. prefix. The caller must declare eventDatePara
		// on the Query, or the filter cannot resolve it.
		sb.append(" && (eventDate >= eventDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Same as the upcoming builder above except for the strict less-than test on eventDate.
	 */
	private String getWhenNoLoginUserPastEventsQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "'");
		// The strict < here pairs with >= in the upcoming builder, so one Date divides dated
		// events into the two lists with no overlap.
		sb.append(" && (eventDate < eventDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * The grant test gets its own parentheses because its || would otherwise combine with the
	 * surrounding && terms. The closing parenthesis and the opening of the type clause are then
	 * written together in one append.
	 */
	private String getWhenNoLoginUserGrantQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "'");
		// Opens the group that holds both grant alternatives, so the access and type tests apply
		// to each alternative.
		sb.append(" && (" );
		sb.append("(grantOccasion == null && grantEndDate >= grantEndDatePara) || (grantOccasion != null)"); // Either Grant End Date >= Current Date
		sb.append(") && (");// Or Grant Occasion has some value (Not null)
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")" );
		
		return sb.toString();
	}
	
	/**
	 * Past grants need no extra grouping: the test has only && inside, so it can sit directly
	 * between the access and type clauses.
	 */
	private String getWhenNoLoginUserPastGrantQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "'");
		// Requiring grantOccasion == null keeps any grant that has an occasion out of the past
		// list.
		sb.append(" && (grantOccasion == null && grantEndDate < grantEndDatePara) " ); //Grant End Date < Current Date
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")" );
		return sb.toString();
	}
	/******************** End of No Login User queries **********************************/
	
	/******************** Start of User id != Login User id **********************************/
	
	// Without Category
	private String getWhenUserIdNotEqualToLoginUserIdQuery(long userId, long loginUserId, 
			List<SystemEntityType> systemEntityTypes){
		// The access test is wrapped in an extra outer pair of parentheses, so the trailing &&
		// type clause applies to both branches of the ||. Without that pair, the && would bind
		// only to the second branch and a public item of any type would pass.
		StringBuilder sb = new StringBuilder();
		// (User id is creator or collaborator AND security level is public)
		// OR
		// (Login user id is collaborator AND user id is creator or collaborator).
		// The second condition doesn't check the security level.
		sb.append("(((this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");//AND Security level is public
		sb.append(" || (this.collaboratorIds.matches("+ super.getLikeFieldMatcher(loginUserId) +") && ");// OR Login user is collaborator
		// The closing run ends the creator-or-collaborator group, the viewer-collaborator branch
		// and the outer access group. This brings the open-parenthesis count back to zero before
		// the type clause is appended.
		sb.append(" (this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))))");
		sb.append(" && (");
		sb.append(getSystemEntityTypesQuery(systemEntityTypes));
		sb.append(")");
		return sb.toString();
	}
	
	// With Category
	private String getWhenUserIdNotEqualToLoginUserIdQuery(long userId, long loginUserId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		// Same access structure as the type-list builder above. Only the type clause differs: it
		// comes from the category-aware helper.
		StringBuilder sb = new StringBuilder();
		// (User id is creator or collaborator AND security level is public)
		// OR
		// (Login user id is collaborator AND user id is creator or collaborator).
		// The second condition doesn't check the security level.
		sb.append("(((this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");//AND Security level is public
		sb.append(" || (this.collaboratorIds.matches("+ super.getLikeFieldMatcher(loginUserId) +") && ");// OR Login user is collaborator
		sb.append(" (this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))))");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Other-viewer access test followed by the upcoming-event comparison and the category-aware
	 * type clause, all joined with &&.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdSoonEventsQuery(long userId, long loginUserId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes){
		StringBuilder sb = new StringBuilder();
		// (User id is creator or collaborator AND security level is public)
		// OR
		// (Login user id is collaborator AND user id is creator or collaborator).
		// The second condition doesn't check the security level.
		sb.append("(((this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");//AND Security level is public
		sb.append(" || (this.collaboratorIds.matches("+ super.getLikeFieldMatcher(loginUserId) +") && ");// OR Login user is collaborator
		sb.append(" (this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))))");
		// Appended after the balanced access group, so the date test limits both the public branch
		// and the shared-with-viewer branch.
		sb.append(" && (eventDate >= eventDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	// With Category
	private String getWhenUserIdNotEqualToLoginUserIdPastEventsQuery(long userId, long loginUserId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes){
		// Past-event counterpart of the builder above. The access string is identical and only the
		// comparison becomes strict less-than.
		StringBuilder sb = new StringBuilder();
		sb.append("(((this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		sb.append(" || (this.collaboratorIds.matches("+ super.getLikeFieldMatcher(loginUserId) +") && ");// OR Login user is collaborator
		sb.append(" (this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))))");
		// Placed after the balanced access group, so it restricts both access branches.
		sb.append(" && (eventDate < eventDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Other-viewer access test combined with the two-way grant condition and the category-aware
	 * type clause.
	 */
	private String getWhenUserIdNotEqualToLoginUserIdGrantQuery(long userId, long loginUserId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes){
		StringBuilder sb = new StringBuilder();
		// (User id is creator or collaborator AND security level is public)
		// OR
		// (Login user id is collaborator AND user id is creator or collaborator).
		// The second condition doesn't check the security level.
		sb.append("(((this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");//AND Security level is public
		sb.append(" || (this.collaboratorIds.matches("+ super.getLikeFieldMatcher(loginUserId) +") && ");// OR Login user is collaborator
		sb.append(" (this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))))");
		// Groups the grant alternatives so that the set-grantOccasion alternative still has to
		// satisfy the access test.
		sb.append(" && (" );
		sb.append("(grantOccasion == null && grantEndDate >= grantEndDatePara) || (grantOccasion != null)"); // Either Grant End Date >= Current Date
		sb.append(") && (");// Or Grant Occasion has some value (Not null)
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")" );
		return sb.toString();
	}
	
	// With Category
	private String getWhenUserIdNotEqualToLoginUserIdPastGrantQuery(long userId, long loginUserId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes){
		// Past-grant counterpart: same access string, then the single null-grantOccasion and
		// earlier-end-date test.
		StringBuilder sb = new StringBuilder();
		sb.append("(((this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "')");
		sb.append(" || (this.collaboratorIds.matches("+ super.getLikeFieldMatcher(loginUserId) +") && ");// OR Login user is collaborator
		sb.append(" (this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))))");
		sb.append(" && (grantOccasion == null && grantEndDate < grantEndDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")" );
		return sb.toString();
	}
	/******************** End of User id != Login User id **********************************/

	
	/******************** Start of User id = Login User id **********************************/
	// Without Category
	private String getWhenUserIdEqualToLoginUserIdQuery(long userId, 
			List<SystemEntityType> systemEntityTypes) {
		// The only access rule is that userId is the creator or matches collaboratorIds. There is
		// no PUBLIC or viewer check, so every security level passes.
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && (");
		sb.append(getSystemEntityTypesQuery(systemEntityTypes));
		sb.append(")");
		return sb.toString();
	}
	
	// With Category
	private String getWhenUserIdEqualToLoginUserIdQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		// Category-aware form of the own-list builder. Its structure is identical apart from the
		// type clause.
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Own-list access test, then eventDate >= eventDatePara, then the category clause.
	 */
	private String getWhenUserIdEqualToLoginUserIdSoonEventsQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && (eventDate >= eventDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Own-list access test, then the strict eventDate < eventDatePara test, then the category
	 * clause.
	 */
	private String getWhenUserIdEqualToLoginUserIdPastEventsQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && (eventDate < eventDatePara) ");
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Own-list access test, then the grouped two-way grant condition, then the category clause.
	 */
	private String getWhenUserIdEqualToLoginUserIdGrantQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && (" );
		sb.append("(grantOccasion == null && grantEndDate >= grantEndDatePara) || (grantOccasion != null)"); // Either Grant End Date >= Current Date
		sb.append(") && (");// Or Grant Occasion has some value (Not null)
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")" );
		
		return sb.toString();
	}
	
	/**
	 * Own-list access test, then the null-grantOccasion past-grant test, then the category clause.
	 */
	private String getWhenUserIdEqualToLoginUserIdPastGrantQuery(long userId, 
			Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && (grantOccasion == null && grantEndDate < grantEndDatePara) " );
		sb.append(" && (");
		sb.append(getSystemEntityTypesWithCategoryQuery(systemCategoryTypes));
		sb.append(")" );
		return sb.toString();
	}
	/******************** End of User id = Login User id **********************************/
	
	
	/******************** Start of Common functions **********************************/
	private String getWhenNoLoginUserQuery(long userId, 
			List<SystemEntityType> systemEntityTypes) {
		// Type-list form of the no-login builder: PUBLIC only, with a plain entityType clause
		// instead of categories.
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && this.securityLevel=='" + SecurityLevel.PUBLIC + "'");
		sb.append(" && (");
		sb.append(getSystemEntityTypesQuery(systemEntityTypes));
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Joins one entityType=='T' test per list element with ||, in list order. For types A and B
	 * the result is entityType=='A' || entityType=='B'. Repeated types only repeat a test and do
	 * not change which rows match.
	 */
	private String getSystemEntityTypesQuery(List<SystemEntityType> systemEntityTypes) {
		StringBuilder sb = new StringBuilder();
		if(systemEntityTypes != null && systemEntityTypes.size() > 0) {
			for(int index = 0; index < systemEntityTypes.size(); index++){
				if(index == 0){
					sb.append("entityType=='" + systemEntityTypes.get(index) + "'");
				}else{
					sb.append(" || entityType=='" + systemEntityTypes.get(index) + "'");
				}
			}
		}
		// With no types the builder returns !true, a constant false. Callers wrap it in && (...),
		// so the whole filter then matches nothing instead of holding empty parentheses.
		return sb.length() > 0 ? sb.toString() : "!true";
	}
	
	/**
	 * Builds one parenthesized group per map key and joins the groups with ||. Example: key A with
	 * categories of ids 3 and 5, and key B with no list, give (entityType=='A' &&
	 * (category.matches(m3) || category.matches(m5))) || (entityType=='B'). Here m3 and m5 are the
	 * matcher strings for those ids.
	 */
	private String getSystemEntityTypesWithCategoryQuery(Map<SystemEntityType, List<CategoryType>> systemCategoryTypes) {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		if(systemCategoryTypes != null && systemCategoryTypes.size() > 0) {
			// Keys are visited in the map's own iteration order. This changes the order of the
			// groups in the text but not which rows match.
			Iterator<SystemEntityType> entityTypeIt = systemCategoryTypes.keySet().iterator();
			while(entityTypeIt.hasNext()){
				SystemEntityType entityTypeKey = entityTypeIt.next();
				List<CategoryType> categoryTypes = systemCategoryTypes.get(entityTypeKey);
				// count records how many groups have been written, so only the first group lacks
				// the leading ||.
				if(count == 0){
					sb.append("(");
				}else{
					sb.append(" || (");
				}
				sb.append("entityType=='" + entityTypeKey + "'");// System Entity type
				// A null or empty category list leaves just the entityType test, so every category
				// of that type passes.
				if(categoryTypes != null && categoryTypes.size() > 0) {
					sb.append(" && (");
					for(int index = 0; index < categoryTypes.size(); index++){
						if(index == 0){
							// Each category id goes through getLikeFieldMatcher, the same helper
							// used for the collaboratorIds tests. The category field is therefore
							// matched the same way.
							sb.append("category.matches("+ super.getLikeFieldMatcher(categoryTypes.get(index).getId()) +")");
						}else{
							sb.append(" || category.matches("+ super.getLikeFieldMatcher(categoryTypes.get(index).getId()) +")");
						}
					}
					sb.append(")");
				}
				sb.append(")");
				count++;
			}
		}
		// An empty or null map yields !true, which makes the enclosing && false, so no rows are
		// returned.
		return sb.length() > 0 ? sb.toString() : "!true";
	}
	
	/**
	 * Searches the user's own entities by field criteria per type. Each map key becomes a group
	 * joined by ||, holding its field tests joined by && and ending with the entityType test. No
	 * security level, range or order is applied.
	 */
	public List<EntityMaster> getWhenUserIdEqualToLoginUserId(long userId, 
			Map<SystemEntityType, List<EntitySearchFieldInfo>> searchTerms) {
		
		int count = 0;
		int typeCount = 0;
		StringBuilder sb = new StringBuilder();
		// creator or collaborator - (Does user id or login user is creator or collaborator)
		sb.append("(this.creatorUserId==" + userId + " || " + "this.collaboratorIds.matches("+ super.getLikeFieldMatcher(userId) +"))");
		sb.append(" && (");
		// searchTerms must not be null, because its keySet is read without a check.
		Iterator<SystemEntityType> systemTypeKeys = searchTerms.keySet().iterator();
	    typeCount = 0;
		while(systemTypeKeys.hasNext()){
			SystemEntityType systemEntityType = systemTypeKeys.next();
			List<EntitySearchFieldInfo> fieldNameValList = searchTerms.get(systemEntityType);
			
			if(fieldNameValList != null && fieldNameValList.size()> 0) {
				// typeCount counts every key, including those without criteria, so only the first
				// key's group goes without a leading ||.
				if(typeCount == 0 ){
					sb.append("(");
				}else{
					sb.append(" || (");
				}

		      	count = 0;
		      	// Within one type, the first entry is written without a connector and each later
		      	// entry is prefixed with &&. An entry supplies either one AND field test or a list
		      	// of OR alternatives that getOrOperatorKeywordsQuery turns into a single
		      	// expression.
		      	for(EntitySearchFieldInfo fieldNameVal : fieldNameValList) {
		      		if(count == 0){
		      			// When an entry has both an AND value and OR values, the AND value is used
		      			// and the OR list is ignored.
		      			if(fieldNameVal.getAndEntityFieldValue() != null){
		      				EntityFieldNameValue andInfo = fieldNameVal.getAndEntityFieldValue();
		      				sb.append(super.getPreparedFieldSearchString(andInfo.getFieldName(), 
		      						andInfo.getFieldValue(), andInfo.getOperator()));
		      			}else if(fieldNameVal.getOrEntityFieldValues() != null
		      					&& fieldNameVal.getOrEntityFieldValues().size() > 0){
		      				 sb.append(getOrOperatorKeywordsQuery(fieldNameVal.getOrEntityFieldValues()));
		      			}
		      		}else{
		      			// Start of And operators
		      			if(fieldNameVal.getAndEntityFieldValue() != null){
		      				sb.append(" && ");
		      				EntityFieldNameValue andInfo = fieldNameVal.getAndEntityFieldValue();
		      				sb.append(super.getPreparedFieldSearchString(andInfo.getFieldName(), 
		      						andInfo.getFieldValue(), andInfo.getOperator()));
		      			}else if(fieldNameVal.getOrEntityFieldValues() != null
		      					&& fieldNameVal.getOrEntityFieldValues().size() > 0) {
		      				sb.append(" && ");
		      				sb.append(getOrOperatorKeywordsQuery(fieldNameVal.getOrEntityFieldValues()));
		      			}
		      			// End of And operators
		      		}
		      		count ++;
		      	}
		      	// The type test comes last inside the group and closes its parenthesis. With one
		      	// field on type T the group reads (<field test> && entityType == 'T').
		      	sb.append(" && entityType == '" + systemEntityType+ "')");
			}else{
				// A type with a null or empty criteria list still adds ( entityType == 'T'), so it
				// matches every entity of that type that passes the access test.
				if(typeCount == 0){
					sb.append("( entityType == '" + systemEntityType+ "')");	
				}else{
					sb.append(" || ( entityType == '" + systemEntityType+ "')");	
				}
			}
			
			typeCount ++;
		}
		// Closes the parenthesis opened after the access test, so every type group sits under the
		// creator-or-collaborator &&.
		sb.append(")");
		System.out.println(sb.toString());
		
		// Runs once as an unpaged, unordered list with no parameter map, since the filter declares
		// no parameters.
		Query query = getLinkQuery(EntityMaster.class);
		query.setFilter(sb.toString());
		return listGenerics(query);
	}
	/******************** End of Common functions **********************************/
}
