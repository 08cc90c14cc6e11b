/*
 * Stores and queries IdeaItemUrlApp rows through JDO, each item tied to an idea and an app id. The
 * update and find overrides copy fields and look rows up by id for GenericAccessor. The finders
 * combine conditions on status, app id, creator id and the owning idea's security level. Most of
 * them take a sort field name, a SortOrder and an Index, which bounds the result range through
 * setRange. Two queries instead group on the idea id and fix the status to APPROVE.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlApp;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemUrlAppAccessor extends GenericAccessor<IdeaItemUrlApp> {

	@Override
	protected void update(IdeaItemUrlApp target, IdeaItemUrlApp entity) {
		// Copies the common item fields and then the app url, the id included, from entity onto
		// target.
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
		target.setAppUrl(entity.getAppUrl());
	}

	@Override
	protected IdeaItemUrlApp find(PersistenceManager pm, IdeaItemUrlApp entity) {
		Query query = pm.newQuery(IdeaItemUrlApp.class);
		// The id is concatenated into the JDOQL text, so id 7 gives "id == 7".
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject(query);
	}

	public IdeaItemUrlApp findIdeaItemUrlApp(long ideaItemUrlId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlApp.class);
		qb.filter().eq("this.id", ideaItemUrlId);
		return uniqueObject(qb.getQuery());
	}

	public IdeaItemUrlApp findIdeaItemUrlApp(long ideaId, long ideaItemUrlId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlApp.class);
		qb.filter().eq("this.id", ideaItemUrlId).eq("this.idea.id", ideaId);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlApp List
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppList(SecurityLevel ideaSecurityLevel, IdeaItemStatus itemStatus,
			String sortField, SortOrder sortOrder, Index index) {
		// Lists items of every app that share one status and whose idea has the given security
		// level.
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlApp.class);

		qb.filter().eq("this.status", itemStatus).eq("this.idea.securityLevel", ideaSecurityLevel);
		// The caller's field name gets the prefix "this.", so "showOrder" sorts on
		// "this.showOrder". It must therefore name a field of IdeaItemUrlApp.
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlApp By App Id
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppOfDistinctIdeaByAppId(long appId, SecurityLevel securityLevel,
			Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlApp.class);

		// The status is fixed to APPROVE rather than taken from the caller.
		qb.filter().eq("this.appId", appId).eq("this.status", IdeaItemStatus.APPROVE).eq("this.idea.securityLevel",
				securityLevel);
		// Groups on the owning idea's id, and the method name ties this to one row per idea. No
		// sort is set, so the order inside the range is left to the store.
		qb.setGrouping("this.idea.id");
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlApp by Creator Id
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppByCreatorId(long creatorId, SecurityLevel securityLevel,
			IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlApp.class);

		// Matches on the creator of the item itself, not of the idea.
		qb.filter().eq("this.creatorId", creatorId).eq("this.status", itemStatus).eq("this.idea.securityLevel",
				securityLevel);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	public List<IdeaItemUrlApp> findIdeaItemUrlAppByCreatorId(long creatorId, IdeaItemStatus itemStatus,
			String sortField, SortOrder sortOrder, Index index) {
		// This overload leaves out the security-level condition, so it returns matching items on
		// ideas of any level.
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlApp.class);

		qb.filter().eq("this.creatorId", creatorId).eq("this.status", itemStatus);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * Find IdeaItemUrlApp List By App Id
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppsByAppId(long appId, SecurityLevel securityLevel,
			IdeaItemStatus status, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrlApp.class);

		// Unlike the grouped query above, the status is taken from the caller and each item is
		// returned rather than one per idea.
		qb.filter().eq("this.appId", appId).eq("this.status", status).eq("this.idea.securityLevel", securityLevel);

		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

}
