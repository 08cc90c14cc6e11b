/*
 * Queries IdeaItemUrlApp records, items that carry an idea link, an appId and an app URL. The find
 * and update overrides serve GenericAccessor: one matches by id on a JDO query from the caller's
 * PersistenceManager, the other copies fields onto the stored object. Every public finder starts
 * from getLinkQuery and builds a filter of clauses joined by && over id, creator, appId, status
 * and the owning idea's security level. Single-item finders end in uniqueObject. List finders that
 * take sort and index arguments route through the private listGenerics, while the distinct-idea
 * finder sets range and grouping itself.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlApp;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;

public class IdeaItemUrlAppAccessor extends GenericAccessor<IdeaItemUrlApp> {
	@Override
	protected void update(IdeaItemUrlApp fromDb, IdeaItemUrlApp newObj) {
		fromDb.setCreateDate(newObj.getCreateDate());
		fromDb.setCreatorId(newObj.getCreatorId());
		fromDb.setDescription(newObj.getDescription());
		fromDb.setId(newObj.getId());
		fromDb.setIdea(newObj.getIdea());
		fromDb.setShowOrder(newObj.getShowOrder());
		fromDb.setStatus(newObj.getStatus());
		fromDb.setUpdateDate(newObj.getUpdateDate());
		fromDb.setUpdatorId(newObj.getUpdatorId());
		// appUrl is the only field copied beyond the shared item fields.
		fromDb.setAppUrl(newObj.getAppUrl());
	}

	@Override
	protected IdeaItemUrlApp find(PersistenceManager pm, IdeaItemUrlApp itemUrl) {
		Query query = pm.newQuery(IdeaItemUrlApp.class);
		query.setFilter("id == " + itemUrl.getId() + "");
		return uniqueObject(query);

	}

	/**
	 * Matches on id alone, so an item is found whichever idea it belongs to.
	 */
	public IdeaItemUrlApp findIdeaItemUrlApp(long ideaItemUrlId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlApp.class);
		query.setFilter("id == " + ideaItemUrlId + "");
		return uniqueObject(query);
	}

	public IdeaItemUrlApp findIdeaItemUrlApp(long ideaId, long ideaItemUrlId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlApp.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.idea.id == " + ideaId + " && ");
		filterBuilder.append("id == " + ideaItemUrlId + "");

		query.setFilter(filterBuilder.toString());
		return uniqueObject(query);
	}
	
	/**
	 * Status and security level are written between single quotes as their string form, giving a
	 * filter shaped like this.status == '<status>' && this.idea.securityLevel == '<level>'.
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppList(SecurityLevel ideaSecurityLevel, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlApp.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.status == '" + itemStatus + "' && ");
		filterBuilder.append("this.idea.securityLevel == '" + ideaSecurityLevel + "'");
		
		return listGenerics(query, filterBuilder.toString(), sortField, sortOrder, index);
	}

	/**
	 * The status clause is fixed to APPROVE whatever the caller passes. Grouping on this.idea.id
	 * folds items of the same idea together. index goes to setRange directly rather than through
	 * listGenerics.
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppOfDistinctIdeaByAppId(long appId, SecurityLevel securityLevel, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlApp.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.appId == " + appId + " && ");
		filterBuilder.append("this.status == '" + IdeaItemStatus.APPROVE + "' && ");
		filterBuilder.append("this.idea.securityLevel == '" + securityLevel + "'");

		query.setFilter(filterBuilder.toString());
		query.setRange(index);
		query.setGrouping("this.idea.id");
		
		return listGenerics(query);
	}
	
	/**
	 * Adds the idea security level clause to the creator and status clauses; for creatorId 5 the
	 * filter starts this.creatorId == 5 && this.status == ...
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppByCreatorId(long creatorId, SecurityLevel securityLevel, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlApp.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.creatorId == " + creatorId + " && ");
		filterBuilder.append("this.status == '" + itemStatus + "' && ");
		filterBuilder.append("this.idea.securityLevel == '" + securityLevel + "'");
		
		return listGenerics(query, filterBuilder.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Leaves out the security level clause, so items are matched whatever level their idea has.
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppByCreatorId(long creatorId, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlApp.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.creatorId == " + creatorId + " && ");
		filterBuilder.append("this.status == '" + itemStatus + "'");
		
		return listGenerics(query, filterBuilder.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Filters on appId, status and the idea's security level, then sorts and pages through
	 * listGenerics.
	 */
	public List<IdeaItemUrlApp> findIdeaItemUrlAppsByAppId(long appId, SecurityLevel securityLevel, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlApp.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.appId == " + appId + " && ");
		filterBuilder.append("this.status == '" + itemStatus + "' && ");
		filterBuilder.append("this.idea.securityLevel == '" + securityLevel + "'");
		
		return listGenerics(query, filterBuilder.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Fills in the query built by the caller. A blank filter is not set. Order is set only when
	 * sortField is non-blank and sortOrder is non-null, as sortField, a space, then
	 * sortOrder.getOrder(), so sortField showOrder yields "showOrder " followed by that value. A
	 * null index leaves the range unset. The base listGenerics then runs the query.
	 */
	private List<IdeaItemUrlApp> listGenerics(org.elteren.service.entity.param.Query query, String filter, String sortField, SortOrder sortOrder, Index index) {
		if(StringUtils.isNotBlank(filter)) {
			query.setFilter(filter);
		}	
		if(StringUtils.isNotBlank(sortField) && sortOrder != null) {
			query.setOrder(sortField + " " + sortOrder.getOrder());
		}
		if(index != null) {
			query.setRange(index);
		}
			
		return listGenerics(query);
	}
	
}
