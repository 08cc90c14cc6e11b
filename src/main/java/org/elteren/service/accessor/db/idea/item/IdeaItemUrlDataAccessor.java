/*
 * Stores and queries IdeaItemUrlData rows through JDO, each item tied to an idea and a work id.
 * The update and find overrides copy fields and fetch by id for GenericAccessor. The finders
 * filter by status, work id, creator id and the idea's security level, and they sort and bound
 * results through LinkQueryBuilder. Two queries build visibility conditions: public ideas, ideas
 * the user created, or ideas where the user is among the collaborators. One of them also requires
 * a LIKE preference by that user in the idea's popularity entries.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.IdeaPopularity;
import org.elteren.service.entity.db.idea.IdeaUser;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemUrlDataAccessor extends GenericAccessor<IdeaItemUrlData> {

	/**
	 * Copies the common fields plus the data url and the work id, the id included.
	 */
	@Override
	protected void update(IdeaItemUrlData target, IdeaItemUrlData entity) {
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
		target.setDataUrl(entity.getDataUrl());
		target.setWorkId(entity.getWorkId());
	}

	@Override
	protected IdeaItemUrlData find(PersistenceManager pm, IdeaItemUrlData entity) {
		Query query = pm.newQuery(IdeaItemUrlData.class);
		// The id is concatenated into the JDOQL text, so id 7 gives "id == 7".
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject(query);
	}

	public IdeaItemUrlData findIdeaItemUrlData(long ideaItemUrlId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);
		qb.filter().eq("id", ideaItemUrlId);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlData list
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataList(SecurityLevel ideaSecurityLevel, IdeaItemStatus itemStatus,
			String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);

		// The status is on the item itself, while the security level is read through its idea.
		qb.filter().eq("this.status", itemStatus).eq("this.idea.securityLevel", ideaSecurityLevel);
		// Prefixes the field with "this.", so "createDate" sorts on "this.createDate". The name
		// must be a field of IdeaItemUrlData.
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	public IdeaItemUrlData findIdeaItemUrlData(long ideaId, long ideaItemUrlId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);
		qb.filter().eq("id", ideaItemUrlId).eq("this.idea.id", ideaId);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlData List by Idea Id
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlData(long ideaId, IdeaItemStatus itemStatus) {

		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);
		// No sort or range is set, so every matching item of the idea is returned.
		qb.filter().eq("this.idea.id", ideaId).eq("this.status", itemStatus);
		return listGenerics(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlData of Distinct Idea by Work Id
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataOfDistinctIdeaByWorkId(long workId, SecurityLevel securityLevel,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);

		// The status is fixed to APPROVE here rather than passed in.
		qb.filter().eq("this.workId", workId).eq("this.status", IdeaItemStatus.APPROVE).eq("this.idea.securityLevel",
				securityLevel);
		// Groups on the owning idea's id, which the method name ties to one entry per idea.
		qb.setGrouping("this.idea.id");
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlData by Work Id
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataByWorkId(long workId, SecurityLevel securityLevel,
			IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);

		qb.filter().eq("this.workId", workId).eq("this.status", itemStatus).eq("this.idea.securityLevel",
				securityLevel);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * Find Preferred Ideas By Work Id, User Id Approved Idea Item Url Data
	 */
	public List<IdeaItemUrlData> findPreferredIdeasWithDataEntry(Long workId, Long userId, String sortField,
			SortOrder sortOrder, Index index) {

		// With neither id given, no query is built and a new empty list is returned.
		if (workId == null && userId == null) {
			return new ArrayList<>();
		}

		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);
		// Work id and APPROVE status are added as plain conditions. The PUBLIC level then goes in
		// through disjunction(), the same group the creator and collaborator conditions below
		// join.
		qb.filter().eq("this.workId", workId).eq("this.status", IdeaItemStatus.APPROVE);
		qb.filter().disjunction().eq("this.idea.securityLevel", SecurityLevel.PUBLIC);

		if (userId != null) {
			// Declares variable c of type IdeaUser, so that contains() can bind it to the idea's
			// collaborators and c.user.id can be compared with userId.
			qb.declare(IdeaUser.class, "c");
			qb.filter().disjunction().eq("this.idea.creatorId", userId);
			qb.filter().disjunction().contains("this.idea.collaborators", "c").eq("c.user.id", userId);
		}

		// Declares p of type IdeaPopularity. The query then needs a popularityInfo entry of the
		// idea by this user with preference LIKE, which is what sets this query apart from
		// findApprovedIdeaItemUrlData.
		qb.declare(IdeaPopularity.class, "p");
		qb.filter().contains("this.idea.popularityInfo", "p").eq("p.user.id", userId).eq("p.preferenceType",
				PreferenceType.LIKE);

		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * Find Approved Idea Item Url Data of Work Id visible to the given User
	 */
	public List<IdeaItemUrlData> findApprovedIdeaItemUrlData(Long workId, Long userId, String sortField,
			SortOrder sortOrder, Index index) {

		// Same guard as above: with both ids null, the result is an empty list and nothing is
		// queried.
		if (workId == null && userId == null) {
			return new ArrayList<>();
		}

		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);
		qb.filter().eq("this.workId", workId).eq("this.status", IdeaItemStatus.APPROVE);
		qb.filter().disjunction().eq("this.idea.securityLevel", SecurityLevel.PUBLIC);

		// The creator and collaborator alternatives are only added when a user is given. Otherwise
		// only the PUBLIC condition is in the disjunction group.
		if (userId != null) {
			qb.declare(IdeaUser.class, "c");
			qb.filter().disjunction().eq("this.idea.creatorId", userId);
			qb.filter().disjunction().contains("this.idea.collaborators", "c").eq("c.user.id", userId);
		}

		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlData By Creator Id
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataByCreatorId(long creatorId, SecurityLevel securityLevel,
			IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);

		// Matches the item's own creator, together with status and the idea's security level.
		qb.filter().eq("this.creatorId", creatorId).eq("this.status", itemStatus).eq("this.idea.securityLevel",
				securityLevel);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	public List<IdeaItemUrlData> findIdeaItemUrlDataByCreatorId(long creatorId, IdeaItemStatus itemStatus,
			String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);

		// This overload has no security-level condition, so it covers items on ideas of every
		// level.
		qb.filter().eq("this.creatorId", creatorId).eq("this.status", itemStatus);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * Find Distinct Idea List
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataOfDistinctIdeaByWorkId(long workId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlData.class);

		// Unlike the overload above, there is no security-level condition, so the grouping spans
		// ideas of every level.
		qb.filter().eq("this.workId", workId).eq("this.status", IdeaItemStatus.APPROVE);

		qb.setGrouping("this.idea.id");
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

}
