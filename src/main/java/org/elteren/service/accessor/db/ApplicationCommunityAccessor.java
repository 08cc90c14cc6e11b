/*
 * Queries and updates the rows that place an application in a community and a community category,
 * with a status, security level and popularity. Most list methods are thin wrappers: the
 * status-named ones fix an AppCommunityStatus and go through
 * getPublicApplicationCommunityListByStatus, which fixes SecurityLevel.PUBLIC and ends in the
 * five-argument getApplicationCommunityList that builds the filter. The distinct variants follow
 * the same chain but add a grouping field, this.appId by default, and leave out the category
 * filter. Null Long arguments reach the builder's eq calls unchanged.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationCommunity;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationCommunityAccessor extends GenericAccessor<ApplicationCommunity> {
	
	@Override
	protected ApplicationCommunity find(PersistenceManager pm, ApplicationCommunity entity) {
		Query query = pm.newQuery(ApplicationCommunity.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationCommunity target, ApplicationCommunity entity) {
		target.setAppId(entity.getAppId());
		target.setCommunityId(entity.getCommunityId());
		target.setCommunityCategoryId(entity.getCommunityCategoryId());
		target.setStatus(entity.getStatus());
		target.setSecurityLevel(entity.getSecurityLevel());
		target.setPopularity(entity.getPopularity());
		target.setCreatorId(entity.getCreatorId());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdaterId(entity.getUpdaterId());
		target.setUpdateDate(entity.getUpdateDate());
	}

	public ApplicationCommunity findById(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationCommunity.class);
		qb.filter().eq("this.id", id);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * The triple of community, category and app is read as a single row through uniqueObject.
	 */
	public ApplicationCommunity getApplicationCommunity(long communityId, long communityCategoryId, long appId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationCommunity.class);
		qb.filter().eq("this.appId", appId).eq("this.communityId", communityId)
				.eq("this.communityCategoryId", communityCategoryId);
		return uniqueObject(qb.getQuery());
	}

	public List<ApplicationCommunity> getApplicationCommunityListByCommunityId(long communityId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationCommunity.class);
		qb.filter().eq("this.communityId", communityId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<ApplicationCommunity> getApplicationCommunityListByCommunityCategoryId(long communityId,
			long communityCategoryId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationCommunity.class);
		qb.filter().eq("this.communityId", communityId).eq("this.communityCategoryId", communityCategoryId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<ApplicationCommunity> getApplicationCommunityListByAppId(long appId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationCommunity.class);
		qb.filter().eq("this.appId", appId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<ApplicationCommunity> getApplicationCommunityList(Index index) {
		// The result is limited to PUBLIC rows, while community and status reach eq as null.
		return getPublicApplicationCommunityListByStatus(null, null, index);
	}

	/**
	 * Unlike the other approved lists, this one also filters by app and builds its query directly,
	 * with status APPROVED and level PUBLIC fixed in the filter.
	 */
	public List<ApplicationCommunity> getApprovedApplicationCommunityListByAppId(Long communityId, long appId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationCommunity.class);
		qb.filter().eq("this.appId", appId).eq("this.communityId", communityId).eq("this.status", AppCommunityStatus.APPROVED).eq("this.securityLevel", SecurityLevel.PUBLIC);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationCommunity> getApprovedApplicationCommunityList(Long communityId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, AppCommunityStatus.APPROVED, index);
	}

	public List<ApplicationCommunity> getPendingApplicationCommunityList(Long communityId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, AppCommunityStatus.PENDING, index);
	}

	public List<ApplicationCommunity> getDeniedApplicationCommunityList(Long communityId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, AppCommunityStatus.DENIED, index);
	}

	public List<ApplicationCommunity> getPublicApplicationCommunityListByStatus(Long communityId,
			AppCommunityStatus status, Index index) {
		return getApplicationCommunityList(communityId, null, status, SecurityLevel.PUBLIC, index);
	}

	/**
	 * Overloads of the two-argument status methods that add a category id and route through the
	 * four-argument getPublicApplicationCommunityListByStatus.
	 */
	public List<ApplicationCommunity> getApprovedApplicationCommunityList(Long communityId, Long communityCategoryId,
			Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, communityCategoryId, AppCommunityStatus.APPROVED,
				index);
	}

	public List<ApplicationCommunity> getPendingApplicationCommunityList(Long communityId, Long communityCategoryId,
			Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, communityCategoryId, AppCommunityStatus.PENDING,
				index);
	}

	public List<ApplicationCommunity> getDeniedApplicationCommunityList(Long communityId, Long communityCategoryId,
			Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, communityCategoryId, AppCommunityStatus.DENIED,
				index);
	}

	public List<ApplicationCommunity> getPublicApplicationCommunityListByStatus(Long communityId,
			Long communityCategoryId, AppCommunityStatus status, Index index) {
		return getApplicationCommunityList(communityId, communityCategoryId, status, SecurityLevel.PUBLIC, index);
	}

	/**
	 * The status-named lists, except the by-app one, end here; each eq is issued through its own
	 * filter() call on the same builder, and the Index range is set last.
	 */
	public List<ApplicationCommunity> getApplicationCommunityList(Long communityId, Long communityCategoryId,
			AppCommunityStatus status, SecurityLevel securityLevel, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationCommunity.class);
		qb.filter().eq("this.communityId", communityId);
		qb.filter().eq("this.communityCategoryId", communityCategoryId);
		qb.filter().eq("this.status", status);
		qb.filter().eq("this.securityLevel", securityLevel);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * Uses this.appId as the grouping field for the approved, public rows of the community.
	 */
	public List<ApplicationCommunity> getDistinctApprovedApplicationCommunityList(Long communityId, Index index) {
		return getDistinctPublicApplicationCommunityListByStatus(communityId, "this.appId", AppCommunityStatus.APPROVED, index);
	}

	public List<ApplicationCommunity> getDistinctApprovedApplicationCommunityList(Long communityId, String grouping, Index index) {
		return getDistinctPublicApplicationCommunityListByStatus(communityId, grouping, AppCommunityStatus.APPROVED, index);
	}

	public List<ApplicationCommunity> getDistinctPublicApplicationCommunityListByStatus(Long communityId, String grouping,
			AppCommunityStatus status, Index index) {
		return getDistinctApplicationCommunityList(communityId, grouping, status, SecurityLevel.PUBLIC, index);
	}

	/**
	 * Filters on community, status and level only, with no category filter, so rows of every
	 * category in the community are grouped by the given field before the Index range applies.
	 */
	public List<ApplicationCommunity> getDistinctApplicationCommunityList(Long communityId, String grouping,
			AppCommunityStatus status, SecurityLevel securityLevel, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationCommunity.class);
		qb.filter().eq("this.communityId", communityId);
		qb.filter().eq("this.status", status);
		qb.filter().eq("this.securityLevel", securityLevel);
		qb.setRange(index);
		qb.setGrouping(grouping);
		return listGenerics(qb.getQuery());
	}

}
