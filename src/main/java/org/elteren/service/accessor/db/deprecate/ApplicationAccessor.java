/*
 * Reads Application records by building JDOQL filter strings and running them through the query
 * helpers inherited from GenericAccessor. Most queries first require an empty deleteFlag, then
 * narrow by id, creator, updater, fork source, security level or collaborator. Visibility follows
 * one recurring pattern: a viewer sees PUBLIC rows, plus their own rows when a user id is given.
 * List methods take a sort field and order plus an Index range, and many overloads only wrap their
 * arguments before handing them to a fuller overload or to the private getApplicationList, which
 * applies filter, order and range in one place. Every public method except
 * getApplicationCountBySecurityLevel is marked deprecated.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;

@Deprecated
public class ApplicationAccessor extends GenericAccessor<Application> {
	@Override
	protected Application find(PersistenceManager pm, Application entity) {
		Query query = pm.newQuery(Application.class);
		query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");
		return this.uniqueObject(query);
	}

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

	@Deprecated
	public Application findById(long appId) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		query.setFilter("id == " + appId + " && this.deleteFlag == ''");
		return this.uniqueObject(query);
	}

	/**
	 * Get Application generic
	 *
	 * @param appId
	 *            id
	 * @param securityLevel
	 *            security level
	 * @return Application generic
	 */
	@Deprecated
	public Application findById(long appId, SecurityLevel securityLevel) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && id == " + appId);
		sb.append(" && this.securityLevel == '" + securityLevel.getValue() + "'");

		query.setFilter(sb.toString());
		return this.uniqueObject(query);
	}

	@Deprecated
	public Application getApplicationById(long appId) {
		return this.getApplicationById(appId, null);
	}

	@Deprecated
	public List<Application> getApplicationList(Index index) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		query.setFilter("this.deleteFlag == ''");
		query.setRange(index);
		return this.listGenerics(query);
	}

	@Deprecated
	public Application getApplicationById(long appId, Long userId) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && id == " + appId);
		sb.append(" && (");
		sb.append(" this.securityLevel == '" + SecurityLevel.PUBLIC.getValue() + "'");
		if (userId != null) {
			sb.append(" || this.creatorId == " + userId);
		}
		sb.append(")");

		query.setFilter(sb.toString());
		return this.uniqueObject(query);
	}

	@Deprecated
	public Application getApplicationById(long appId, Long userId, SecurityLevel securityLevel) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && id == " + appId);
		sb.append(" && (");
		sb.append(" this.securityLevel == '" + securityLevel.getValue() + "'");
		if (userId != null) {
			sb.append(" || this.creatorId == " + userId);
		}
		sb.append(")");

		query.setFilter(sb.toString());
		return this.uniqueObject(query);
	}

	@Deprecated
	public Application getAnyApplicationById(long appId) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && id == " + appId);

		query.setFilter(sb.toString());
		return this.uniqueObject(query);
	}

	@Deprecated
	public List<Application> getAllApplications(SecurityLevel securityLevel, String option, SortOrder sortOrder,
			Index index) {
		org.elteren.service.entity.param.Query query = this.getAllApplicationQuery(securityLevel, option, sortOrder);
		query.setRange(index);
		return this.listGenerics(query);
	}

	@Deprecated
	public org.elteren.service.entity.param.Query getAllApplicationQuery(SecurityLevel securityLevel, String option,
			SortOrder sortOrder) {
		// Create a query instance
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		// Set filter
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && ");
		sb.append(" this.securityLevel == '" + securityLevel.getValue() + "'");
		query.setFilter(sb.toString());

		// Set order
		// order = <expression> {ascending | descending} {, <expression>
		// {ascending | descending} ...}
		query.setOrder("this." + option + " " + sortOrder.getOrder());
		return query;
	}

	@Deprecated
	public int getAllApplicationCount(SecurityLevel securityLevel, String option, SortOrder sortOrder) {
		org.elteren.service.entity.param.Query query = this.getAllApplicationQuery(securityLevel, option, sortOrder);

		// Set result
		query.setResult("count(this)");
		return this.count(query);
	}

	@Deprecated
	public List<Application> getForkedApplicationListById(long appId, Long userId, String option, SortOrder sortOrder,
			Index index) {
		Map<String, SortOrder> optionMap = new LinkedHashMap<>();
		optionMap.put(option, sortOrder);
		return this.getForkedApplicationListById(appId, userId, optionMap, index);
	}

	@Deprecated
	public List<Application> getForkedApplicationListById(long appId, Long userId, Map<String, SortOrder> optionMap,
			Index index) {
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && this.forkId == " + appId);
		sb.append(" && (");
		// public
		sb.append("this.securityLevel == '" + SecurityLevel.PUBLIC.getValue() + "'");

		if (userId != null) {
			sb.append(" || this.creatorId == " + userId);
		}

		sb.append(")");

		return this.getApplicationList(sb.toString(), optionMap, index);
	}

	@Deprecated
	public List<Application> getForkedApplicationList(Index index) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		query.setFilter("this.forkId > 0");
		query.setRange(index);
		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> getApplicationList(String option, SortOrder sortOrder, Index index) {
		return this.getApplicationList(null, option, sortOrder, index);
	}

	@Deprecated
	public List<Application> getApplicationList(Long userId, String option, SortOrder sortOrder, Index index) {
		Map<String, SortOrder> optionMap = new LinkedHashMap<>();
		optionMap.put(option, sortOrder);
		return this.getApplicationList(userId, optionMap, index);
	}

	@Deprecated
	public List<Application> getApplicationList(Long userId, Map<String, SortOrder> optionMap, Index index) {
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && (");
		// public
		sb.append("this.securityLevel == '" + SecurityLevel.PUBLIC.getValue() + "'");

		if (userId != null) {
			sb.append(" || this.creatorId == " + userId);
		}

		sb.append(")");

		return this.getApplicationList(sb.toString(), optionMap, index);
	}

	@Deprecated
	public List<Application> getApplications(List<Long> createdUserIds, String sortingField, SortOrder sortOrder,
			SecurityLevel securityLevel, Index index) {

		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		// Filter
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		if (createdUserIds != null && createdUserIds.size() > 0) {
			sb.append(" && (");
			for (Long creatorUserId : createdUserIds) {
				// The builder ends with "(" only before the first id is written, which tells the
				// loop whether to prefix "||". For ids [3, 8] it produces " && (this.creatorId ==
				// 3 || this.creatorId == 8)".
				if (sb.toString().endsWith("(")) {
					sb.append("this.creatorId == " + creatorUserId);
				} else {
					sb.append(" || this.creatorId == " + creatorUserId);
				}

			}
			sb.append(")");
		}

		sb.append(" && this.securityLevel == '" + securityLevel.getValue() + "'");
		query.setFilter(sb.toString());

		// Order
		query.setOrder(sortingField + " " + sortOrder.getOrder());

		// Range
		query.setRange(index);

		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> getApplications(String sortingField, SortOrder sortOrder, SecurityLevel securityLevel,
			Index index) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		// Filter
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && this.securityLevel == '" + securityLevel.getValue() + "'");
		query.setFilter(sb.toString());

		// Order
		query.setOrder(sortingField + " " + sortOrder.getOrder());

		// Range
		query.setRange(index);

		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> getApplications(long updatorId, String sortingField, SortOrder sortOrder,
			SecurityLevel securityLevel, Index index) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		// Filter
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && this.updaterId == " + updatorId);
		sb.append(" && this.securityLevel == '" + securityLevel.getValue() + "'");
		query.setFilter(sb.toString());

		// Order
		query.setOrder(sortingField + " " + sortOrder.getOrder());

		// Range
		query.setRange(index);

		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> getApplications(long updatorId, String sortingField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		// Filter
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && this.updaterId == " + updatorId);
		query.setFilter(sb.toString());

		// Order
		query.setOrder(sortingField + " " + sortOrder.getOrder());

		// Range
		query.setRange(index);

		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> getUserRecentApplicationList(long appId, Long userId, SortOrder sortOrder, Index index) {
		return this.getUserRecentApplicationList(appId, userId, null, sortOrder, index);
	}

	@Deprecated
	public List<Application> getUserRecentApplicationList(long appId, Long userId, Long loginUserId,
			SortOrder sortOrder, Index index) {
		Map<String, SortOrder> optionMap = new LinkedHashMap<>();
		optionMap.put("updateDate", sortOrder);
		return this.getUserOtherApplicationList(appId, userId, loginUserId, optionMap, index);
	}

	/**
	 * Get user application list except for the one that has id = appId
	 *
	 * @param appId
	 *            except id
	 * @param userId
	 *            user id
	 * @param loginUserId
	 *            login user id
	 * @param optionMap
	 *            option map
	 * @param index
	 *            index
	 * @return list of application except for the one that has id = appId
	 */
	@Deprecated
	public List<Application> getUserOtherApplicationList(long appId, Long userId, Long loginUserId,
			Map<String, SortOrder> optionMap, Index index) {

		// userId must be non-null because equals is called on it. If the owner is viewing, every
		// level is listed; if anyone else or nobody is, only PUBLIC.
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && this.id != " + appId);
		sb.append(" && this.creatorId == " + userId);

		if (!userId.equals(loginUserId)) {
			sb.append(" && this.securityLevel == '" + SecurityLevel.PUBLIC.getValue() + "'");
		}

		return this.getApplicationList(sb.toString(), optionMap, index);
	}

	@Deprecated
	public List<Application> getUserApplicationList(Long userId, String option, SortOrder sortOrder, Index index) {
		return this.getUserApplicationList(userId, null, option, sortOrder, index);
	}

	@Deprecated
	public List<Application> getUserApplicationList(Long userId, Long loginUserId, String option, SortOrder sortOrder,
			Index index) {
		Map<String, SortOrder> optionMap = new LinkedHashMap<>();
		optionMap.put(option, sortOrder);
		return this.getUserApplicationList(userId, loginUserId, optionMap, index);
	}

	@Deprecated
	public List<Application> getUserApplicationList(Long userId, Map<String, SortOrder> optionMap, Index index) {
		return this.getUserApplicationList(userId, null, optionMap, index);
	}

	@Deprecated
	public List<Application> getUserApplicationList(Long userId, Long loginUserId, Map<String, SortOrder> optionMap,
			Index index) {
		// userId must be non-null. The owner viewing their own list sees every level; other
		// viewers see only PUBLIC.
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && this.creatorId == " + userId);

		if (!userId.equals(loginUserId)) {
			sb.append(" && this.securityLevel == '" + SecurityLevel.PUBLIC.getValue() + "'");
		}

		return this.getApplicationList(sb.toString(), optionMap, index);
	}

	@Deprecated
	public List<Application> getApplicationsByIds(List<Long> ids, String sortField, SortOrder sortOrder) {
		return this.getApplicationsByIds(ids, sortField, sortOrder, null, null);
	}

	@Deprecated
	public List<Application> getApplicationsByIds(List<Long> ids, SecurityLevel securityLevel, String sortField,
			SortOrder sortOrder, Index index) {
		return this.getApplicationsByIds(ids, sortField, sortOrder, index, securityLevel);
	}

	@Deprecated
	public List<Application> getApplicationsByIds(List<Long> ids, String sortField, SortOrder sortOrder, Index index,
			SecurityLevel securityLevel) {
		// ids must be non-null; an empty list returns a new empty list without a query, which also
		// keeps the id clause from being an unclosed "(" followed by ")".
		if (ids.isEmpty()) {
			return new ArrayList<>();
		}
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		StringBuilder sb = new StringBuilder();
		// For ids [2, 9] the filter starts "(this.id == 2 || this.id == 9) && this.deleteFlag ==
		// ''". A null securityLevel adds no level test and a null index returns every match.
		for (Long id : ids) {
			if (sb.length() == 0) {
				sb.append("(this.id == " + id.toString());
			} else {
				sb.append(" || this.id == " + id.toString());
			}
		}
		sb.append(") && this.deleteFlag == ''");
		if (securityLevel != null) {
			sb.append(" && this.securityLevel == '" + securityLevel.getValue() + "'");
		}
		query.setFilter(sb.toString());
		query.setOrder(sortField + " " + sortOrder.getOrder());

		if (index != null) {
			query.setRange(index);
		}

		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> getPublicApplicationsByIds(List<Long> ids, String sortField, SortOrder sortOrder) {
		return this.getPublicApplicationsByIds(ids, sortField, sortOrder, null);
	}

	@Deprecated
	public List<Application> getPublicApplicationsByIds(List<Long> ids, String sortField, SortOrder sortOrder,
			Index index) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		// A null or empty id list returns an empty list without running the query; otherwise the
		// result is limited to PUBLIC, non-deleted rows among the ids.
		if (ids != null && !ids.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Long id : ids) {
				if (sb.length() == 0) {
					sb.append("(this.id == " + id.toString());
				} else {
					sb.append(" || this.id == " + id.toString());
				}
			}
			sb.append(") && this.securityLevel == '" + SecurityLevel.PUBLIC.getValue() + "' && this.deleteFlag == ''");
			query.setFilter(sb.toString());
			query.setOrder(sortField + " " + sortOrder.getOrder());
			if (index != null) {
				query.setRange(index);
			}

			return this.listGenerics(query);
		}

		return new ArrayList<>();
	}

	@Deprecated
	public List<Application> getPublicApplicationsByIds(List<Long> ids, SecurityLevel securityLevel, String sortField,
			SortOrder sortOrder, Index index) {
		// ids must be non-null, and an empty list returns early. Here the level in the filter is
		// the securityLevel argument rather than a fixed PUBLIC.
		if (ids.isEmpty()) {
			return new ArrayList<>();
		}
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		StringBuilder sb = new StringBuilder();
		for (Long id : ids) {
			if (sb.length() == 0) {
				sb.append("(this.id == " + id.toString());
			} else {
				sb.append(" || this.id == " + id.toString());
			}
		}
		sb.append(") && this.securityLevel == '" + securityLevel + "' && this.deleteFlag == ''");
		query.setFilter(sb.toString());
		query.setOrder(sortField + " " + sortOrder.getOrder());

		if (index != null) {
			query.setRange(index);
		}

		return this.listGenerics(query);
	}

	@Deprecated
	private List<Application> getApplicationList(String queryString, Map<String, SortOrder> optionMap, Index index) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		StringBuilder sb = new StringBuilder();
		sb.append(queryString);
		query.setFilter(sb.toString());
		if (optionMap != null) {
			StringBuilder sbOption = new StringBuilder();
			for (Map.Entry<String, SortOrder> option : optionMap.entrySet()) {
				// option = <expression> {ascending | descending} {, <expression> {ascending |
				// descending} ...}
				sbOption.append(option.getKey() + " " + option.getValue().getOrder());
				sbOption.append(",");
			}
			sbOption.deleteCharAt(sbOption.length() - 1);
			query.setOrder(sbOption.toString());
		}
		query.setRange(index);
		return this.listGenerics(query);
	}

	public int getApplicationCountBySecurityLevel(String securityLevel) {
		// A null, empty or whitespace-only level returns 0 without querying. Otherwise the string
		// is compared to the stored level as given.
		if (StringUtils.isBlank(securityLevel)) {
			return 0;
		}
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && this.securityLevel == '" + securityLevel + "'");
		query.setFilter(sb.toString());

		query.setResult("count(this)");

		return this.count(query);
	}

	/**
	 * Count all of authorized applications
	 *
	 * @return all of authorized applications
	 */
	@Deprecated
	public int getAuthorizedApplicationListCount(Long creatorId) {

		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		// Filter
		StringBuilder sb = new StringBuilder();
		sb.append("this.deleteFlag == ''");
		sb.append(" && (");
		// public
		sb.append("this.securityLevel == '" + SecurityLevel.PUBLIC.getValue() + "'");
		// creator
		// => when creatorId is "-1", this method will return only PUBLIC list
		if (creatorId != null) {
			sb.append(" || this.creatorId == " + creatorId);
		}
		sb.append(")");
		query.setFilter(sb.toString());

		// Result
		query.setResult("count(this)");

		return this.count(query);
	}

	/**
	 * Count the number of applications forked from the given application.
	 */
	@Deprecated
	public int countForkingWork(long appId) {
		// Counts non-deleted rows whose forkId equals appId. The query result is count(this), so
		// no rows are loaded.
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);
		StringBuilder sb = new StringBuilder();
		sb.append(" this.deleteFlag == '' && ");
		sb.append("this.forkId == " + appId + "");
		query.setFilter(sb.toString());

		// Result
		query.setResult("count(this)");

		return this.count(query);
	}

	@Deprecated
	public List<Application> findCollaboratedApplications(long userId, Index index) {
		// Declaring appuser as an ApplicationUser variable lets the filter require some element of
		// applicationUsers whose user id is userId. Without declareVariables the name appuser
		// would have no type in the filter.
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		StringBuilder sb = new StringBuilder();
		// "appuser" is just variable for the filter.
		sb.append("applicationUsers.contains(appuser) && (appuser.user.id==" + userId + ")");
		sb.append(" && this.deleteFlag == ''");
		query.declareVariables(ApplicationUser.class.getName() + " appuser");
		query.setFilter(sb.toString());

		// Range
		query.setRange(index);

		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> findCollaboratedApplications(long userId, String securityLevel, Index index) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		StringBuilder sb = new StringBuilder();
		// "appuser" is just variable for the filter.
		sb.append("applicationUsers.contains(appuser) && (appuser.user.id==" + userId + ")");
		sb.append(" && this.deleteFlag == ''");
		sb.append(" && this.securityLevel == '" + securityLevel + "'");
		query.declareVariables(ApplicationUser.class.getName() + " appuser");
		query.setFilter(sb.toString());

		// Range
		query.setRange(index);

		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> findCollaboratedApplications(long userId, String securityLevel, Index index,
			String sortField, SortOrder sortOrder) {
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		StringBuilder sb = new StringBuilder();
		// "appuser" is just variable for the filter.
		sb.append("applicationUsers.contains(appuser) && (appuser.user.id==" + userId + ")");
		sb.append(" && this.deleteFlag == ''");
		if (StringUtils.isNotEmpty(securityLevel)) {
			sb.append(" && this.securityLevel == '" + securityLevel + "'");
		}
		query.declareVariables(ApplicationUser.class.getName() + " appuser");
		query.setFilter(sb.toString());

		// Range
		query.setRange(index);
		query.setOrder(sortField + " " + sortOrder.getOrder());

		return this.listGenerics(query);
	}

	@Deprecated
	public List<Application> findCollaboratedApplications(List<Long> ids, Long userId, String securityLevel,
			Index index) {
		if (ids.isEmpty()) {
			return new ArrayList<>();
		}
		org.elteren.service.entity.param.Query query = this.getLinkQuery(Application.class);

		StringBuilder sb = new StringBuilder();
		for (Long id : ids) {
			if (sb.length() == 0) {
				sb.append("(this.id == " + id.toString());
			} else {
				sb.append(" || this.id == " + id.toString());
			}
		}
		// The open parenthesis after "&&" groups the level test with the optional collaborator
		// test, and the ")" appended later closes it, so the OR never escapes the id and
		// deleteFlag conditions.
		sb.append(") && this.deleteFlag == '' " + "&& (this.securityLevel == '" + securityLevel + "'");

		// Also include applications the user collaborates on
		if (userId != null) {
			query.declareVariables(ApplicationUser.class.getName() + " appuser");
			sb.append(" || (applicationUsers.contains(appuser) && (appuser.user.id==" + userId.longValue()
					+ "))");
		}

		sb.append(")");
		query.setFilter(sb.toString());

		// Range
		query.setRange(index);

		return this.listGenerics(query);
	}

}
