/*
 * Queries the placement of works into communities, where each WorkCommunity ties a work to a
 * category that belongs to a community. Many list methods are thin overloads that fix a status and
 * the PUBLIC security level, then hand off to one of two builders. The five-argument
 * getWorkCommunityList filters by community, category, status and the work's matching domain
 * entry. getDistinctWorkCommunityList applies the same filter without the category and adds a
 * grouping. Every list method pages its result through setRange(index).
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkCommunity;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.WorkCommunityStatus;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkCommunityAccessor extends AbstractGenericAccessor<WorkCommunity> {
	/**
	 * Matches only on the entity's id, which is joined into the filter text; findById below
	 * expresses the same match through the builder.
	 */
	@Override
	protected WorkCommunity find(PersistenceManager pm, WorkCommunity entity) {
		Query query = pm.newQuery(WorkCommunity.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	public WorkCommunity findById(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkCommunity.class);
		qb.filter().eq("this.id", id);
		return uniqueObject(qb.getQuery());
	}
	
	/**
	 * Identifies one placement by three keys: the work, the category, and the community that owns
	 * that category. The community check goes through this.communityCategory.community, so a
	 * category id that belongs to another community yields no match.
	 */
	public WorkCommunity getWorkCommunity(long communityId, long communityCategoryId, long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkCommunity.class);
		qb.filter().eq("this.work.id", workId)
				.eq("this.communityCategory.id", communityCategoryId)
				.eq("this.communityCategory.community.id", communityId);
		return uniqueObject(qb.getQuery());
	}
	
	public List<WorkCommunity> getWorkCommunityListByCommunityId(long communityId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkCommunity.class);
		qb.filter().eq("this.communityCategory.community.id", communityId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * communityId is tested against the category's own community, so it only confirms that the
	 * category belongs to that community; the category id alone picks the rows.
	 */
	public List<WorkCommunity> getWorkCommunityListByCommunityCategoryId(long communityId, long communityCategoryId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkCommunity.class);
		qb.filter().eq("this.communityCategory.id", communityCategoryId)
				.eq("this.communityCategory.community.id", communityId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkCommunity> getWorkCommunityListByWorkId(long workId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkCommunity.class);
		qb.filter().eq("this.work.id", workId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Overload resolution picks the three-argument getPublicWorkCommunityListByStatus by argument
	 * count. A null community id and a null status therefore reach the five-argument
	 * getWorkCommunityList, together with SecurityLevel.PUBLIC.
	 */
	public List<WorkCommunity> getWorkCommunityList(Index index) {
		return getPublicWorkCommunityListByStatus(null, null, index);
	}
	
	/**
	 * Unlike the general builder, this matches a single work, sets APPROVED status and PUBLIC
	 * level inline, and applies no category condition.
	 */
	public List<WorkCommunity> getApprovedWorkCommunityListByWorkId(Long communityId, long workId, Index index){
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkCommunity.class);
		qb.filter().eq("this.communityCategory.community.id", communityId)
				.eq("this.status", WorkCommunityStatus.APPROVED)
				.eq("this.work.id", workId)
				.contains("this.work.workDomainList", "wd")
				.eq("wd.status", WorkDomainStatus.ACCEPT)
				.eq("wd.securityLevel", SecurityLevel.PUBLIC.getValue())
				.on("wd.domain", "this.communityCategory.community.domain");
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkCommunity> getApprovedWorkCommunityList(Long communityId, Index index) {
		return getPublicWorkCommunityListByStatus(communityId, WorkCommunityStatus.APPROVED, index);
	}
	
	public List<WorkCommunity> getPendingWorkCommunityList(Long communityId, Index index) {
		return getPublicWorkCommunityListByStatus(communityId, WorkCommunityStatus.PENDING, index);
	}
	
	public List<WorkCommunity> getDeniedWorkCommunityList(Long communityId, Index index) {
		return getPublicWorkCommunityListByStatus(communityId, WorkCommunityStatus.DENIED, index);
	}
	
	public List<WorkCommunity> getPublicWorkCommunityListByStatus(Long communityId, WorkCommunityStatus status, Index index) {
		return getWorkCommunityList(communityId, null, status, SecurityLevel.PUBLIC, index);
	}
	
	public List<WorkCommunity> getApprovedWorkCommunityList(Long communityId, Long communityCategoryId, Index index) {
		return getPublicWorkCommunityListByStatus(communityId, communityCategoryId, WorkCommunityStatus.APPROVED, index);
	}
	
	public List<WorkCommunity> getPendingWorkCommunityList(Long communityId, Long communityCategoryId, Index index) {
		return getPublicWorkCommunityListByStatus(communityId, communityCategoryId, WorkCommunityStatus.PENDING, index);
	}
	
	public List<WorkCommunity> getDeniedWorkCommunityList(Long communityId, Long communityCategoryId, Index index) {
		return getPublicWorkCommunityListByStatus(communityId, communityCategoryId, WorkCommunityStatus.DENIED, index);
	}
	
	public List<WorkCommunity> getPublicWorkCommunityListByStatus(Long communityId, Long communityCategoryId, WorkCommunityStatus status, Index index) {
		return getWorkCommunityList(communityId, communityCategoryId, status, SecurityLevel.PUBLIC, index);
	}
	
	/**
	 * securityLevel must be non-null, because getValue is called on it unconditionally; the boxed
	 * ids and the status are passed to eq as given, even when null. The security level is tested
	 * on the work's domain entry, not on the placement row.
	 */
	public List<WorkCommunity> getWorkCommunityList(Long communityId, Long communityCategoryId, WorkCommunityStatus status, SecurityLevel securityLevel, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkCommunity.class);
		qb.filter().eq("this.communityCategory.community.id", communityId);
		qb.filter().eq("this.communityCategory.id", communityCategoryId);
		qb.filter().eq("this.status", status);
		qb.filter().contains("this.work.workDomainList", "wd")
			.eq("wd.status", WorkDomainStatus.ACCEPT)
			.eq("wd.securityLevel", securityLevel.getValue())
			.on("wd.domain", "this.communityCategory.community.domain");
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkCommunity> getDistinctApprovedWorkCommunityList(Long communityId, Index index) {
		return getDistinctApprovedWorkCommunityList(communityId, "this.work.id", index);
	}
	
	/**
	 * grouping is a raw field path handed to setGrouping; the one-argument caller supplies
	 * this.work.id so that rows are grouped per work.
	 */
	public List<WorkCommunity> getDistinctApprovedWorkCommunityList(Long communityId, String grouping, Index index) {
		return getDistinctPublicWorkCommunityListByStatus(communityId, grouping, WorkCommunityStatus.APPROVED, index);
	}
	
	public List<WorkCommunity> getDistinctPublicWorkCommunityListByStatus(Long communityId, String grouping, WorkCommunityStatus status, Index index) {			
		return getDistinctWorkCommunityList(communityId, grouping, status, SecurityLevel.PUBLIC, index);
	}
	
	/**
	 * Mirrors the five-argument getWorkCommunityList without the category condition, then adds
	 * grouping on the given field path.
	 */
	public List<WorkCommunity> getDistinctWorkCommunityList(Long communityId, String grouping, WorkCommunityStatus status, SecurityLevel securityLevel, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkCommunity.class);
		qb.filter().eq("this.communityCategory.community.id", communityId);
		qb.filter().eq("this.status", status);
		qb.filter().contains("this.work.workDomainList", "wd")
			.eq("wd.status", WorkDomainStatus.ACCEPT)
			.eq("wd.securityLevel", securityLevel.getValue())
			.on("wd.domain", "this.communityCategory.community.domain");
		qb.setRange(index);
		qb.setGrouping(grouping);
		return listGenerics(qb.getQuery());
	}
	

}
