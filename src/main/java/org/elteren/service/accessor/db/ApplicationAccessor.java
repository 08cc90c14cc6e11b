/*
 * Reads and counts Application entities for the service layer through JDO. Nearly every public
 * method gets a LinkQueryBuilder for Application from the inherited getLinkQueryBuilber, adds
 * conditions on id, creator, updater, fork parent, security level, delete flag, collaborator links
 * (ApplicationUser) or preferences (ApplicationPreference), then adds a sort and a range from
 * Index. The built query goes to the inherited uniqueObject, listGenerics or count. Short
 * overloads fill in defaults and call longer ones. The count methods reuse the same builders with
 * the result set to "count(this)". The find and update overrides supply GenericAccessor with a
 * lookup and a field copy for Application.
 */
package org.elteren.service.accessor.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;
import org.elteren.service.util.query.filter.FilterRestriction;

@SuppressWarnings("unchecked")
public class ApplicationAccessor extends GenericAccessor<Application> {

	/**
	 * Builds its JDOQL filter as a raw string rather than through LinkQueryBuilder, with the
	 * entity's id concatenated in. For id 42 the filter reads "id == 42 && this.deleteFlag == ''".
	 * A row matches only when its deleteFlag equals the empty string.
	 */
	@Override
	protected Application find(PersistenceManager pm, Application entity) {
		Query query = pm.newQuery(Application.class);
		query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");
		return uniqueObject(query);
	}

	/**
	 * Copies values from entity onto target one setter at a time. The id is not set here, so
	 * target keeps its identity. Counters, dates and deleteFlag are all overwritten with entity's
	 * values. An entity carrying older counts therefore replaces the counts held by target.
	 */
	@Override
	protected void update(Application target, Application entity) {
		target.setImageFile(entity.getImageFile());
		target.setLicenseId(entity.getLicenseId());
		target.setOtherLicense(entity.getOtherLicense());
		target.setInitialCost(entity.getInitialCost());
		target.setAnnualCost(entity.getAnnualCost());
		target.setForkId(entity.getForkId());
		target.setRunCount(entity.getRunCount());
		target.setForkedCount(entity.getForkedCount());
		target.setLikeCount(entity.getLikeCount());
		target.setUnlikeCount(entity.getUnlikeCount());
		target.setPopularity(entity.getPopularity());
		target.setCustomUrl(entity.getCustomUrl());
		target.setSecurityLevel(entity.getSecurityLevel());
		target.setApiVersion(entity.getApiVersion());
		target.setCreatorId(entity.getCreatorId());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdaterId(entity.getUpdaterId());
		target.setUpdateDate(entity.getUpdateDate());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public Application findById(long appId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.id", appId)
				.eq("this.deleteFlag", "");
		return uniqueObject(qb.getQuery());
	}

	/**
	 * Matches the security level through securityLevel.getValue(). A null securityLevel throws a
	 * NullPointerException before any query runs.
	 */
	public Application findById(long appId, SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.id", appId)
				.eq("this.securityLevel", securityLevel.getValue())
				.eq("this.deleteFlag", "");
		return uniqueObject(qb.getQuery());
	}
	
	/**
	 * Passes a null userId. The next overload then supplies SecurityLevel.PUBLIC, so this matches
	 * only on id, delete flag and the public level.
	 */
	public Application getApplicationById(long appId) {
		return getApplicationById(appId, null);
	}

	/**
	 * Adds no sort, so the order of the page cut by index is whatever the query returns without
	 * one.
	 */
	public List<Application> getApplicationList(Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.deleteFlag", "");
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public Application getApplicationById(long appId, Long userId) {
		return getApplicationById(appId, userId, SecurityLevel.PUBLIC);
	}
	
	/**
	 * The id and deleteFlag conditions are always added. The security level and the creator are
	 * each added through their own disjunction() call, and only when the matching argument is
	 * non-null. With both null, the lookup reduces to id and delete flag.
	 */
	public Application getApplicationById(long appId, Long userId, SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.id", appId)
				.eq("this.deleteFlag", "");
		if (securityLevel != null) {
			qb.filter().disjunction()
					.eq("this.securityLevel", securityLevel.getValue());
		}
		if (userId != null) {
			qb.filter().disjunction()
					.eq("this.creatorId", userId.longValue());
		}
		
		return uniqueObject(qb.getQuery());
	}

	/**
	 * Builds the same filter as findById(long), with no security level or creator condition.
	 */
	public Application getAnyApplicationById(long appId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.id", appId)
				.eq("this.deleteFlag", "");
		return uniqueObject(qb.getQuery());
	}

	public List<Application> getAllApplications(SecurityLevel securityLevel,
			String option, SortOrder sortOrder, Index index) {

		// Written with the full package name because javax.jdo.Query is also imported under the
		// simple name Query.
		org.elteren.service.entity.param.Query query = getAllApplicationQuery(securityLevel, option, sortOrder);
		query.setRange(index);
		return listGenerics(query);
	}

	/**
	 * The sort key is "this." plus option, so an option of "popularity" sorts on
	 * "this.popularity". securityLevel must be non-null because getValue() is called on it. The
	 * query is returned without a range, so callers can page it or turn it into a count.
	 */
	public org.elteren.service.entity.param.Query getAllApplicationQuery(SecurityLevel securityLevel,
			String option, SortOrder sortOrder) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.securityLevel", securityLevel.getValue())
				.eq("this.deleteFlag", "");
		qb.addSort("this." + option, sortOrder);
		return qb.getQuery();
	}

	public int getAllApplicationCount(SecurityLevel securityLevel,
			String option, SortOrder sortOrder) {
		org.elteren.service.entity.param.Query query = getAllApplicationQuery(securityLevel, option, sortOrder);
		// Overwrites the result of the shared query so it returns a count instead of entities. The
		// sort from getAllApplicationQuery is still part of this query.
		query.setResult("count(this)");
		return count(query);
	}

	/**
	 * Unlike getApplicationList(Long, String, ...), this puts option into the map without a
	 * "this." prefix. The caller must pass the full sort path.
	 */
	public List<Application> getForkedApplicationListById(long appId, Long userId, String option,
			SortOrder sortOrder, Index index) {

		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		optionMap.put(option, sortOrder);
		return getForkedApplicationListById(appId, userId, optionMap, index);
	}

	/**
	 * Selects the children of appId, meaning rows whose forkId equals appId. The PUBLIC level is
	 * always added through disjunction(). The creator condition is added the same way only when
	 * userId is non-null.
	 */
	public List<Application> getForkedApplicationListById(long appId, Long userId, Map<String, SortOrder> optionMap, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.forkId", appId)
				.eq("this.deleteFlag", "");

		qb.filter().disjunction()
				.eq("this.securityLevel", SecurityLevel.PUBLIC.getValue());
		if (userId != null) {
			qb.filter().disjunction()
					.eq("this.creatorId", userId.longValue());
		}

		return getApplicationList(qb, optionMap, index);
	}

	/**
	 * Applies only the forkId and deleteFlag conditions, with no security or creator check. As
	 * with the other forked-list overload, option is used as the sort key with no prefix.
	 */
	public List<Application> getAllForkedApplicationListById(long appId,
			String option, SortOrder sortOrder, Index index) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.forkId", appId)
				.eq("this.deleteFlag", "");
		
		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		optionMap.put(option, sortOrder);
		
		return getApplicationList(qb, optionMap, index);
	}

	/**
	 * The only condition is forkId greater than 0, so an application with forkId 0 is not
	 * returned.
	 */
	public List<Application> getForkedApplicationList(Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.gt("this.forkId", 0);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<Application> getApplicationList(String option,
			SortOrder sortOrder, Index index) {
		return getApplicationList(null, option, sortOrder, index);
	}
	
	/**
	 * Prefixes option with "this.". For example, "updateDate" sorts on "this.updateDate" in the
	 * order given by sortOrder.
	 */
	public List<Application> getApplicationList(Long userId, String option,
			SortOrder sortOrder, Index index) {
		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		optionMap.put("this." + option, sortOrder);
		return getApplicationList(userId, optionMap, index);
	}
	
	/**
	 * Applies the same PUBLIC-or-creator pattern as the forked list, but across all non-deleted
	 * applications rather than one fork parent. With a null userId, only the PUBLIC disjunction()
	 * condition is added.
	 */
	public List<Application> getApplicationList(Long userId, Map<String, SortOrder> optionMap, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.deleteFlag", "");
		qb.filter().disjunction()
				.eq("this.securityLevel", SecurityLevel.PUBLIC.getValue());
		if (userId != null) {
			qb.filter().disjunction()
					.eq("this.creatorId", userId.longValue());
		}
		return getApplicationList(qb, optionMap, index);
		
	}
	
	/**
	 * Get a list of Application objects with various conditions.
	 * @param securityLevel SecurityLevel
	 * @param sortField String
	 * @param sortOrder SortOrder
	 * @param index Index
	 * @return List of Application objects
	 */
	public List<Application> getApplications(SecurityLevel securityLevel,
			String sortField, SortOrder sortOrder, Index index) {
		// securityLevel must be non-null because getValue() is called on it. sortField is prefixed
		// with "this." before it reaches addSort.
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
        qb.filter().eq("this.securityLevel", securityLevel.getValue())
        		   .eq("this.deleteFlag", "");
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Filters on updaterId, the last updater, not on creatorId.
	 */
	public List<Application> getApplications(long updatorId,
			SecurityLevel securityLevel, String sortField, SortOrder sortOrder,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
        qb.filter().eq("this.updaterId", updatorId)
        		   .eq("this.securityLevel", securityLevel.getValue())
        		   .eq("this.deleteFlag", "");
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<Application> getApplications(long updatorId,
			String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
        qb.filter().eq("this.updaterId", updatorId)
        		   .eq("this.deleteFlag", "");
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<Application> getApplications(List<Long> createdUserIds, SecurityLevel securityLevel,
			String sortField, SortOrder sortOrder, Index index) {
		// A null or empty id list skips the builder entirely and hands listGenerics a null query,
		// so no empty in() condition is ever built.
		if (createdUserIds == null || createdUserIds.isEmpty()) {
			return listGenerics(null);
		} else {
			LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
	        qb.filter().in("this.creatorId", createdUserIds)
        		   	   .eq("this.securityLevel", securityLevel.getValue())
        		   	   .eq("this.deleteFlag", "");
	        qb.addSort("this." + sortField, sortOrder);
	        qb.setRange(index);
			return listGenerics(qb.getQuery());
		}
	}

	public List<Application> getUserRecentApplicationList(long appId, Long userId,
			SortOrder sortOrder, Index index) {
		// Passes a null loginUserId. Because userId never equals null, the next overload then
		// restricts the result to PUBLIC applications.
		return getUserRecentApplicationList(appId, userId, null, sortOrder, index);
	}
	
	public List<Application> getUserRecentApplicationList(long appId, Long userId, Long loginUserId,
			SortOrder sortOrder, Index index) {
		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		// Always sorts on updateDate, with only the direction chosen by the caller.
		optionMap.put("this.updateDate", sortOrder);
		
		return getUserOtherApplicationList(appId, userId, loginUserId, optionMap, index);
	}
	
	/**
	 * Lists the applications userId created, leaving out appId itself. userId must be non-null,
	 * since longValue() and equals() are called on it.
	 */
	public List<Application> getUserOtherApplicationList(long appId, Long userId, Long loginUserId,
			Map<String, SortOrder> optionMap, Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.ne("this.id", appId)
				.eq("this.creatorId", userId.longValue())
				.eq("this.deleteFlag", "");
		// The PUBLIC restriction is dropped only when the viewer is the creator. For userId 5 and
		// loginUserId 5, every non-deleted application of user 5 except appId is returned. For
		// loginUserId 7 or null, only the public ones are returned.
		if (!userId.equals(loginUserId)) {
			qb.filter().eq("this.securityLevel", SecurityLevel.PUBLIC.getValue());
		}

		return getApplicationList(qb, optionMap, index);
	}

	public List<Application> getUserApplicationList(Long userId, 
			String option, SortOrder sortOrder, Index index) {
		return getUserApplicationList(userId, null, option, sortOrder, index);
	}
	
	public List<Application> getUserApplicationList(Long userId, Long loginUserId, 
			String option, SortOrder sortOrder, Index index) {

		Map<String, SortOrder> optionMap = new LinkedHashMap<String, SortOrder>();
		optionMap.put("this." + option, sortOrder);

		return getUserApplicationList(userId, loginUserId, optionMap, index);
	}

	public List<Application> getUserApplicationList(Long userId, Map<String, SortOrder> optionMap, Index index) {
		return getUserApplicationList(userId, null, optionMap, index);
	}
	
	/**
	 * Uses the same owner-or-public rule as getUserOtherApplicationList but does not exclude any
	 * id. userId must be non-null.
	 */
	public List<Application> getUserApplicationList(Long userId, Long loginUserId, Map<String, SortOrder> optionMap, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter()
				.eq("this.creatorId", userId.longValue())
				.eq("this.deleteFlag", "");
		if (!userId.equals(loginUserId)) {
			qb.filter().eq("this.securityLevel", SecurityLevel.PUBLIC.getValue());
		}

		return getApplicationList(qb, optionMap, index);
	}

	/**
	 * Passes a null security level and a null index, so the only conditions are the ids and the
	 * delete flag.
	 */
	public List<Application> getApplicationsByIds(List<Long> ids, String sortField, SortOrder sortOrder) {
		return getApplicationsByIds(ids, null, sortField, sortOrder, null);
	}

	public List<Application> getApplicationsByIds(List<Long> ids, String sortField,
			SortOrder sortOrder, Index index) {
		return getApplicationsByIds(ids, null, sortField, sortOrder, index);
	}
	/**
	 * Get a list of Application objects with various conditions.
	 * @param ids List of Long objects
	 * @param securityLevel SecurityLevel
	 * @param sortField String
	 * @param sortOrder SortOrder
	 * @param index Index
	 * @return List of Application objects
	 */
	public List<Application> getApplicationsByIds(List<Long> ids, SecurityLevel securityLevel, String sortField,
			SortOrder sortOrder, Index index) {
		// Returns through listGenerics(null) on a null or empty list, before the in() condition is
		// built.
		if (ids == null || ids.isEmpty()) {
			return listGenerics(null);
		} else {
			LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
	        qb.filter().in("this.id", ids)
            		   .eq("this.deleteFlag", "");
	        // The security condition is optional here, unlike in getPublicApplicationsByIds, where
	        // getValue() is called unconditionally.
	        if (securityLevel != null) {
	        	qb.filter().eq("this.securityLevel", securityLevel.getValue());
	        }
	        qb.addSort("this." + sortField, sortOrder);
	        qb.setRange(index);
			return listGenerics(qb.getQuery());
		}
	}

	public List<Application> getPublicApplicationsByIds(List<Long> ids, String sortField,
			SortOrder sortOrder) {
		return getPublicApplicationsByIds(ids, sortField, sortOrder, null);
	}
	
	/**
	 * Fixes the level at SecurityLevel.PUBLIC. The three-argument overload also passes a null
	 * index.
	 */
	public List<Application> getPublicApplicationsByIds(List<Long> ids, String sortField,
			SortOrder sortOrder, Index index) {
		return getPublicApplicationsByIds(ids, SecurityLevel.PUBLIC, sortField, sortOrder, index);
	}
	
	/**
	 * Get a list of Application objects with various conditions.
	 * @param ids List of Long objects
	 * @param securityLevel SecurityLevel
	 * @param sortField String
	 * @param sortOrder SortOrder
	 * @param index Index
	 * @return List of Application objects
	 */
	public List<Application> getPublicApplicationsByIds(List<Long> ids, SecurityLevel securityLevel, String sortField, 
		   SortOrder sortOrder, Index index) {
		// Shares the empty-list shortcut of getApplicationsByIds. A null securityLevel is not
		// accepted, because getValue() is called on it.
		if (ids == null || ids.isEmpty()) {
			return listGenerics(null);
		} else {
			LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
	        qb.filter().in("this.id", ids)
    		   		   .eq("this.securityLevel", securityLevel.getValue())
	                   .eq("this.deleteFlag", "");
	        qb.addSort("this." + sortField, sortOrder);
	        qb.setRange(index);
			return listGenerics(qb.getQuery());
		}
	}

	/**
	 * Shared tail for the map-based list methods. It adds each sort entry, sets the range and runs
	 * the query.
	 */
	private List<Application> getApplicationList(
			LinkQueryBuilder qb,
			Map<String, SortOrder> optionMap,
			Index index) {
		
		// A null map means the query runs with no sort. Entries are added in the map's iteration
		// order, which for the LinkedHashMaps built in this class is the order they were put in.
		if (optionMap != null) {
			for (Map.Entry<String, SortOrder> option : optionMap.entrySet()) {
				qb.addSort(option.getKey(), option.getValue());
			}
		}

		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Takes the raw stored level string instead of a SecurityLevel. It is compared directly with
	 * this.securityLevel.
	 */
	public int getApplicationCountBySecurityLevel(String securityLevel) {
		// A null, empty or whitespace-only level returns 0 without querying.
		if (StringUtils.isBlank(securityLevel)) {
			return 0;
		} else {
			LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
			qb.filter().eq("this.securityLevel", securityLevel)
					   .eq("this.deleteFlag", "");
	        qb.setResult("count(this)");
			org.elteren.service.entity.param.Query query = qb.getQuery();
			return count(query);
		}
	}
	
	/**
	 * Counts with the same PUBLIC-or-creator pattern as getApplicationList(Long, Map, Index), but
	 * without a sort or range.
	 */
	public int getAuthorizedApplicationListCount(Long creatorId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter().eq("this.deleteFlag", "");
		qb.filter().disjunction()
				.eq("this.securityLevel", SecurityLevel.PUBLIC.getValue());
		if (creatorId != null) {
			qb.filter().disjunction().eq("this.creatorId", creatorId.longValue());
		}
        
        qb.setResult("count(this)");
		return count(qb.getQuery());
	}
	
	/**
	 * Counts the non-deleted applications whose forkId equals appId.
	 */
	public int countForkingWork(long appId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter().eq("this.forkId", appId)
				   .eq("this.deleteFlag", "");
	    qb.setResult("count(this)");
		return count(qb.getQuery());
	}
	
	public List<Application> findCollaboratedApplications(long userId, Index index) {
		return findCollaboratedApplications(userId, null, null, null, index);
	}
	
	public List<Application> findCollaboratedApplications(long userId, String securityLevel, Index index) {
		return findCollaboratedApplications(userId, securityLevel, null, null, index);
	}
	
	/**
	 * Finds the applications in which userId appears through an ApplicationUser link. The declared
	 * variable "appuser" ties the contains() test to the user-id test, so both must hold for the
	 * same link.
	 */
	public List<Application> findCollaboratedApplications(long userId,
			String securityLevel, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.declare(ApplicationUser.class, "appuser");
		qb.filter().eq("this.deleteFlag", "");
		qb.filter().contains("this.applicationUsers", "appuser")
				   .eq("appuser.user.id", userId);
        // A blank level string adds no security condition, so every level is matched.
        if (StringUtils.isNotBlank(securityLevel)) {
        	qb.filter().eq("this.securityLevel", securityLevel);
        }
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);

		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Adds no sort, only a range. Returns through listGenerics(null) for a null or empty id list.
	 */
	public List<Application> findCollaboratedApplications(List<Long> ids, Long userId, 
			String securityLevel, Index index) {
		if (ids == null || ids.isEmpty()) {
			return listGenerics(null);
		}
		
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.filter().in("this.id", ids)
				   .eq("this.deleteFlag", "");
		// securityLevel is a raw string here. It is passed to eq() even when it is null.
		qb.filter().disjunction()
				.eq("this.securityLevel", securityLevel);
		// The ApplicationUser variable is declared only on this branch, which is the only place
		// the membership test that uses it is added.
		if (userId != null) {
			qb.declare(ApplicationUser.class, "appuser");
			qb.filter().disjunction()
				   .contains("this.applicationUsers", "appuser")
				   .eq("appuser.user.id", userId.longValue());
		}
        qb.setRange(index);

		return listGenerics(qb.getQuery());
	}
	
	public List<Application> getCreatedAndCollaboratedApplications(long userId, 
			String sortField, SortOrder sortOrder, Index index) {
		
		// Uses the builder that adds only the creator-or-member or() restriction, then adds the
		// caller's sort and range.
		LinkQueryBuilder qb = getLinkQueryBuilderForCreatedAndCollaboratedApplications(userId);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);

		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Counts with the same builder as the list above, so the count and the list match one another
	 * apart from paging.
	 */
	public int getCreatedAndCollaboratedApplicationsCount(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilderForCreatedAndCollaboratedApplications(userId);
        qb.setResult("count(this)");
		return count(qb.getQuery());
	}
	
	public List<Application> getCreatedAndCollaboratedApplications(long userId,
			SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilderForCreatedAndCollaboratedApplications(userId, securityLevel);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);

		return listGenerics(qb.getQuery());
	}
	

	public int getCreatedAndCollaboratedApplicationsCount(long userId, SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilderForCreatedAndCollaboratedApplications(userId, securityLevel);
        qb.setResult("count(this)");
		return count(qb.getQuery());
	}
	
	
	
	/**
	 * Combines the authorized-application builder (public, creator or member) with an in() over
	 * ids and the delete flag. ids is passed to in() without a null or empty check.
	 */
	public List<Application> getUserAuthorizedApplicationsByIds(List<Long> ids, long userId, String sortField, 
			SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilderForUserAuthorizedApplications(userId);
		qb.filter().in("this.id", ids)
				   .eq("this.deleteFlag", "");
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Uses the three-variable builder, which relates the user being viewed to the logged-in
	 * viewer. The count below uses the same builder.
	 */
	public List<Application> getCreatedAndCollaboratedApplications(long userId, long loginUserId,
			SecurityLevel securityLevel, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilderForCreatedAndCollaboratedApplications(userId, loginUserId, securityLevel);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public int getCreatedAndCollaboratedApplicationsCount(long userId, long loginUserId, SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilderForCreatedAndCollaboratedApplications(userId, loginUserId, securityLevel);
        qb.setResult("count(this)");
		return count(qb.getQuery());
	}
	
	public List<Application> getUserPreferredApplications(long userId, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilderForUserPreferredApplications(userId);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public int getUserPreferredApplicationsCount(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilderForUserPreferredApplications(userId);
        qb.setResult("count(this)");
		return count(qb.getQuery());
	}

	public List<Application> getUserPreferredApplications(long userId, SecurityLevel securityLevel, String sortField,
			SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilderForUserPreferredApplications(userId, securityLevel);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public int getUserPreferredApplicationsCount(long userId, SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilderForUserPreferredApplications(userId, securityLevel);
        qb.setResult("count(this)");
		return count(qb.getQuery());
	}
	
	public List<Application> getUserPreferredApplications(long userId, long loginUserId, SecurityLevel securityLevel,
			String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilderForUserPreferredApplications(userId, loginUserId, securityLevel);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public int getUserPreferredApplicationsCount(long userId, long loginUserId, SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilderForUserPreferredApplications(userId, loginUserId, securityLevel);
        qb.setResult("count(this)");
		return count(qb.getQuery());
	}
	
	/**
	 * Matches the applications that have an ApplicationPreference whose user id equals userId,
	 * through the declared variable "ap".
	 */
	private LinkQueryBuilder getLinkQueryBuilderForUserPreferredApplications(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
        qb.declare(ApplicationPreference.class, "ap");
        qb.filter().contains("this.applicationPreferences", "ap")
        		   .eq("ap.user.id", userId);
        
        return qb;
	}
	
	/**
	 * Adds the security level in the same filter() chain as the preference test. securityLevel
	 * must be non-null.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForUserPreferredApplications(long userId, SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
        qb.declare(ApplicationPreference.class, "ap");
        qb.filter().eq("this.securityLevel", securityLevel.getValue())
        		   .contains("this.applicationPreferences", "ap")
        		   .eq("ap.user.id", userId);
        
        return qb;
	}
	
	/**
	 * Declares two ApplicationPreference variables so each disjunction() group binds its own
	 * preference. The first group pairs loginUserId as creator with a preference of userId. The
	 * second pairs the security level with a preference of userId.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForUserPreferredApplications(long userId, long loginUserId, SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
        qb.declare(ApplicationPreference.class, "ap", "ap1");
        qb.filter().disjunction()
                   .eq("this.creatorId", loginUserId)
        		   .contains("this.applicationPreferences", "ap")
        		   .eq("ap.user.id", userId);
        qb.filter().disjunction()
        		   .eq("this.securityLevel", securityLevel.getValue())
        		   .contains("this.applicationPreferences", "ap1")
        		   .eq("ap1.user.id", userId);
        return qb;
	}
	
	/**
	 * Passes three restrictions to or(): the PUBLIC level, userId as creator, and an
	 * ApplicationUser link through "ac" whose user id is userId. The caller then adds the id and
	 * delete-flag conditions.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForUserAuthorizedApplications(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.declare(ApplicationUser.class, "ac");
		qb.filter().or(
				FilterRestriction.eq("this.securityLevel", SecurityLevel.PUBLIC.getValue()),
				FilterRestriction.eq("this.creatorId", userId),
				FilterRestriction.contains("this.applicationUsers", "ac")
								 .eq("ac.user.id", userId));
		return qb;
	}

	/**
	 * Passes two restrictions to or(): userId as creator, or an ApplicationUser link through "ac"
	 * whose user id is userId.
	 */
	private LinkQueryBuilder getLinkQueryBuilderForCreatedAndCollaboratedApplications(long userId) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.declare(ApplicationUser.class, "ac");
        qb.filter().or(
        		FilterRestriction.eq("this.creatorId", userId),
        		FilterRestriction.contains("this.applicationUsers", "ac")
        						 .eq("ac.user.id", userId));
        return qb;
	}

	private LinkQueryBuilder getLinkQueryBuilderForCreatedAndCollaboratedApplications(long userId,
			SecurityLevel securityLevel) {
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		qb.declare(ApplicationUser.class, "ac");
        // The first group combines the security level with an ApplicationUser link of userId. The
        // second combines userId as creator with the same level. securityLevel must be non-null
        // because getValue() is called twice.
        qb.filter().disjunction()
        		   .eq("this.securityLevel", securityLevel.getValue())
        		   .contains("this.applicationUsers", "ac")
        		   .eq("ac.user.id", userId);
        qb.filter().disjunction()
        		   .eq("this.creatorId", userId)
        		   .eq("this.securityLevel", securityLevel.getValue());
        return qb;
	}
	
	private LinkQueryBuilder getLinkQueryBuilderForCreatedAndCollaboratedApplications(long userId, long loginUserId,
			SecurityLevel securityLevel) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(Application.class);
		// Declares three ApplicationUser variables so each of the three groups that test
		// membership binds its own link. The groups pair loginUserId as creator with a link of
		// userId, userId as creator with a link of loginUserId, and the level with a link of
		// userId. A fourth group pairs userId as creator with the level.
		qb.declare(ApplicationUser.class, "ac", "ac1", "ac2");
        qb.filter().disjunction()
                   .eq("this.creatorId", loginUserId)
        		   .contains("this.applicationUsers", "ac")
        		   .eq("ac.user.id", userId);
        qb.filter().disjunction()
				   .eq("this.creatorId", userId)
				   .contains("this.applicationUsers", "ac1")
				   .eq("ac1.user.id", loginUserId);
        qb.filter().disjunction()
        		   .eq("this.securityLevel", securityLevel.getValue())
        		   .contains("this.applicationUsers", "ac2")
        		   .eq("ac2.user.id", userId);
        qb.filter().disjunction()
        		   .eq("this.creatorId", userId)
        		   .eq("this.securityLevel", securityLevel.getValue());
        return qb;
	}
}
