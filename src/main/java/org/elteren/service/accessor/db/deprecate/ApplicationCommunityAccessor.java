/*
 * Stores links between applications and communities, each with a category, status, security level
 * and popularity, and queries them by community, category, application, status and security level.
 * The overridden find and update let the inherited GenericAccessor locate a row by id and copy all
 * other fields onto it. The status-named list methods fix a status and delegate to
 * getPublicApplicationCommunityListByStatus. That method fixes SecurityLevel.PUBLIC and calls
 * getApplicationCommunityList, where each null argument drops its condition. A parallel chain
 * ending in getDistinctApplicationCommunityList adds a JDOQL grouping, defaulting to this.appId.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationCommunity;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;

public class ApplicationCommunityAccessor extends GenericAccessor<ApplicationCommunity> {

	@Override
	protected ApplicationCommunity find(PersistenceManager pm,
			ApplicationCommunity obj) {
		Query query = pm.newQuery(ApplicationCommunity.class);
		// Matches by id only, so the incoming object must carry the stored row's id.
		query.setFilter("id == " + obj.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationCommunity updatingObj, ApplicationCommunity obj) {
		// Copies all fields except id, including creator and create date, from the incoming
		// object.
		updatingObj.setAppId(obj.getAppId());
		updatingObj.setCommunityId(obj.getCommunityId());
		updatingObj.setCommunityCategoryId(obj.getCommunityCategoryId());
		updatingObj.setStatus(obj.getStatus());
		updatingObj.setSecurityLevel(obj.getSecurityLevel());
		updatingObj.setPopularity(obj.getPopularity());
		updatingObj.setCreatorId(obj.getCreatorId());
		updatingObj.setCreateDate(obj.getCreateDate());
		updatingObj.setUpdaterId(obj.getUpdaterId());
		updatingObj.setUpdateDate(obj.getUpdateDate());
	}
	
	public ApplicationCommunity findById(long id) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationCommunity.class);
		query.setFilter("id == " + id);
		return uniqueObject(query);
	}
	
	public ApplicationCommunity getApplicationCommunity(long communityId,
			long communityCategoryId, long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationCommunity.class);
		// The three ids together are expected to identify at most one link row, since uniqueObject
		// returns a single result.
		query.setFilter("this.appId == " + appId
				+ " && this.communityId == " + communityId
				+ " && this.communityCategoryId == " + communityCategoryId);
		return uniqueObject(query);
	}
	
	public List<ApplicationCommunity> getApplicationCommunityListByCommunityId(long communityId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationCommunity.class);
		query.setFilter("this.communityId == " + communityId);
		query.setRange(index);
		return listGenerics(query);
	}
	
	/**
	 * The first parameter is a community id even though the name mentions only the category; both
	 * ids must match.
	 */
	public List<ApplicationCommunity> getApplicationCommunityListByCommunityCategoryId(long communityId,
			long communityCategoryId,Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationCommunity.class);
		query.setFilter("this.communityId == " + communityId
				+ " && this.communityCategoryId == " + communityCategoryId);
		query.setRange(index);
		return listGenerics(query);
	}
	
	public List<ApplicationCommunity> getApplicationCommunityListByAppId(long appId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationCommunity.class);
		query.setFilter("this.appId == " + appId);
		query.setRange(index);
		return listGenerics(query);
	}
	
	/**
	 * Passes no community and no status, yet the result is still limited to public rows because
	 * the delegate fixes SecurityLevel.PUBLIC; only Index bounds the rows.
	 */
	public List<ApplicationCommunity> getApplicationCommunityList(Index index) {
		return getPublicApplicationCommunityListByStatus(null, null, index);
	}
	/**
	 * Builds the approved, public filter inline rather than through getApplicationCommunityList,
	 * and adds the appId condition to it.
	 */
	public List<ApplicationCommunity> getApprovedApplicationCommunityListByAppId(Long communityId, long appId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationCommunity.class);
		query.setFilter("this.communityId == " + communityId
				+ " && this.appId == " + appId
				+ " && this.status == '" + AppCommunityStatus.APPROVED.toString() + "'"
				+ " && this.securityLevel == '" + SecurityLevel.PUBLIC.toString() + "'");
		query.setRange(index);
		return listGenerics(query);
	}
	
	/**
	 * The two-argument overloads leave the category unfiltered; the three-argument overloads below
	 * also filter by communityCategoryId when it is not null.
	 */
	public List<ApplicationCommunity> getApprovedApplicationCommunityList(Long communityId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, AppCommunityStatus.APPROVED, index);
	}

	public List<ApplicationCommunity> getPendingApplicationCommunityList(Long communityId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, AppCommunityStatus.PENDING, index);
	}
	
	public List<ApplicationCommunity> getDeniedApplicationCommunityList(Long communityId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, AppCommunityStatus.DENIED, index);
	}
	
	/**
	 * Delegates with a null category, so only communityId when not null, status when not null and
	 * the public security level filter the rows.
	 */
	public List<ApplicationCommunity> getPublicApplicationCommunityListByStatus(Long communityId, AppCommunityStatus status,
			Index index) {
		return getApplicationCommunityList(communityId, null, status, SecurityLevel.PUBLIC, index);
	}
	
	public List<ApplicationCommunity> getApprovedApplicationCommunityList(Long communityId,
			Long communityCategoryId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, communityCategoryId, AppCommunityStatus.APPROVED, index);
	}

	public List<ApplicationCommunity> getPendingApplicationCommunityList(Long communityId,
			Long communityCategoryId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, communityCategoryId, AppCommunityStatus.PENDING, index);
	}
	
	public List<ApplicationCommunity> getDeniedApplicationCommunityList(Long communityId,
			Long communityCategoryId, Index index) {
		return getPublicApplicationCommunityListByStatus(communityId, communityCategoryId, AppCommunityStatus.DENIED, index);
	}
	
	public List<ApplicationCommunity> getPublicApplicationCommunityListByStatus(Long communityId,
			Long communityCategoryId, AppCommunityStatus status, Index index) {
		return getApplicationCommunityList(communityId,communityCategoryId,status, SecurityLevel.PUBLIC, index);
	}
	
	/**
	 * General filter builder: each non-null argument adds one equality condition and all
	 * conditions are joined by &&. If every filter argument is null, the filter is set to null and
	 * only the range applies.
	 */
	public List<ApplicationCommunity> getApplicationCommunityList(
			Long communityId, Long communityCategoryId,
			AppCommunityStatus status, SecurityLevel securityLevel, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationCommunity.class);
		StringBuilder sb = new StringBuilder();
		// Each condition starts with " && "; a null argument adds none, and the first " && " is cut.
		if (communityId != null) {
			sb.append(" && this.communityId == " + communityId);
		}
		if (communityCategoryId != null) {
			sb.append(" && this.communityCategoryId == " + communityCategoryId);
		}
		if (status != null) {
			sb.append(" && this.status == '" + status.toString() + "'");
		}
		if (securityLevel != null) {
			sb.append(" && this.securityLevel == '" + securityLevel.toString() + "'");
		}
		// For communityId 5 and status APPROVED only, sb holds && this.communityId == 5 &&
		// this.status == 'APPROVED' with a leading space, and substring(4) drops the
		// four-character prefix.
		query.setFilter(sb.length() > 0 ? sb.substring(4) : null);
		query.setRange(index);
		return listGenerics(query);
	}
	
	public List<ApplicationCommunity> getDistinctApprovedApplicationCommunityList(
			Long communityId, Index index) {
		// Uses this.appId as the grouping expression over the approved, public rows of the
		// community.
		return getDistinctPublicApplicationCommunityListByStatus(communityId, "this.appId", AppCommunityStatus.APPROVED, index);
	}
	
	public List<ApplicationCommunity> getDistinctApprovedApplicationCommunityList(Long communityId,
			String grouping, Index index) {
		return getDistinctPublicApplicationCommunityListByStatus(communityId, grouping, AppCommunityStatus.APPROVED, index);
	}
	
	public List<ApplicationCommunity> getDistinctPublicApplicationCommunityListByStatus(
			Long communityId, String grouping, AppCommunityStatus status,
			Index index) {
		return getDistinctApplicationCommunityList(communityId, grouping, status, SecurityLevel.PUBLIC, index);
	}
	
	public List<ApplicationCommunity> getDistinctApplicationCommunityList(
			Long communityId, String grouping, AppCommunityStatus status,
			SecurityLevel securityLevel, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationCommunity.class);
		StringBuilder sb = new StringBuilder();
		// Unlike getApplicationCommunityList, communityId is always written into this filter; only
		// status and securityLevel are optional.
		sb.append("this.communityId == " + communityId);
		if (status != null) {
			sb.append(" && this.status == '" + status.toString() + "'");
		}
		if (securityLevel != null) {
			sb.append(" && this.securityLevel == '" + securityLevel.toString() + "'");
		}
		query.setFilter(sb.toString());
		query.setRange(index);
		// grouping is passed to setGrouping as given, so it must be a valid JDOQL grouping
		// expression such as this.appId.
		query.setGrouping(grouping);
		return listGenerics(query);
	}

}
