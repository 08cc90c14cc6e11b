package org.elteren.service.accessor.db.deprecate.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlData;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;

public class IdeaItemUrlDataAccessor extends GenericAccessor<IdeaItemUrlData> {
	@Override
	protected void update(IdeaItemUrlData fromDb, IdeaItemUrlData newObj) {
		fromDb.setCreateDate(newObj.getCreateDate());
		fromDb.setCreatorId(newObj.getCreatorId());
		fromDb.setDescription(newObj.getDescription());
		fromDb.setId(newObj.getId());
		fromDb.setIdea(newObj.getIdea());
		fromDb.setShowOrder(newObj.getShowOrder());
		fromDb.setStatus(newObj.getStatus());
		fromDb.setUpdateDate(newObj.getUpdateDate());
		fromDb.setUpdatorId(newObj.getUpdatorId());
		// dataUrl is the only field copied beyond the shared item fields.
		fromDb.setDataUrl(newObj.getDataUrl());
	}

	@Override
	protected IdeaItemUrlData find(PersistenceManager pm, IdeaItemUrlData itemUrl) {
		// A JDO query from the PersistenceManager the caller supplies, unlike the public finders,
		// which use the query from getLinkQuery.
		Query query = pm.newQuery(IdeaItemUrlData.class);
		query.setFilter("id == " + itemUrl.getId() + "");
		return uniqueObject(query);

	}

	/**
	 * Matches on id alone, without checking which idea owns the item.
	 */
	public IdeaItemUrlData findIdeaItemUrlData(long ideaItemUrlId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		query.setFilter("id == " + ideaItemUrlId + "");
		return uniqueObject(query);
	}
	/**
	 * Builds a status and idea security level filter, with both values quoted as their string
	 * form, and leaves sorting and paging to listGenerics.
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataList(SecurityLevel ideaSecurityLevel, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.status == '" + itemStatus + "' && ");
		filterBuilder.append("this.idea.securityLevel == '" + ideaSecurityLevel + "'");
		
		return listGenerics(query, filterBuilder.toString(), sortField, sortOrder, index);
	}

	/**
	 * For ideaId 2 and ideaItemUrlId 15 the filter reads this.idea.id == 2 && id == 15, and
	 * uniqueObject gives the single match.
	 */
	public IdeaItemUrlData findIdeaItemUrlData(long ideaId, long ideaItemUrlId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.idea.id == " + ideaId + " && ");
		filterBuilder.append("id == " + ideaItemUrlId + "");

		query.setFilter(filterBuilder.toString());
		return uniqueObject(query);
	}

	/**
	 * Sets no order or range, so the base listGenerics gets every item of the idea that has the
	 * given status.
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlData(long ideaId, IdeaItemStatus itemStatus) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.idea.id == " + ideaId + " && ");
		filterBuilder.append("this.status == '" + itemStatus + "'");
		
		query.setFilter(filterBuilder.toString());
		
		return listGenerics(query);
	}

	/**
	 * The status is fixed to APPROVE. Grouping on this.idea.id folds items that share an idea.
	 * index is passed to setRange directly, not through the private helper.
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataOfDistinctIdeaByWorkId(long workId, SecurityLevel securityLevel, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.workId == " + workId + " && ");
		filterBuilder.append("this.status == '" + IdeaItemStatus.APPROVE + "' && ");
		filterBuilder.append("this.idea.securityLevel == '" + securityLevel + "'");

		query.setFilter(filterBuilder.toString());
		query.setRange(index);
		query.setGrouping("this.idea.id");
		
		return listGenerics(query);
	}
	
	/**
	 * Same clause layout as the creator finder below, with workId in place of creatorId, for
	 * example this.workId == 8 && this.status == ... && this.idea.securityLevel == ...
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataByWorkId(long workId, SecurityLevel securityLevel, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.workId == " + workId + " && ");
		filterBuilder.append("this.status == '" + itemStatus + "' && ");
		filterBuilder.append("this.idea.securityLevel == '" + securityLevel + "'");
		
		return listGenerics(query, filterBuilder.toString(), sortField, sortOrder, index);
	}
	
	public List<IdeaItemUrlData> findIdeaItemUrlDataByCreatorId(long creatorId, SecurityLevel securityLevel, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.creatorId == " + creatorId + " && ");
		filterBuilder.append("this.status == '" + itemStatus + "' && ");
		filterBuilder.append("this.idea.securityLevel == '" + securityLevel + "'");
		
		return listGenerics(query, filterBuilder.toString(), sortField, sortOrder, index);
	}

	/**
	 * Drops the security level clause, so the idea's level does not restrict the result.
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataByCreatorId(long creatorId, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.creatorId == " + creatorId + " && ");
		filterBuilder.append("this.status == '" + itemStatus + "'");
		
		return listGenerics(query, filterBuilder.toString(), sortField, sortOrder, index);
	}
	
	/**
	 * Same grouping and APPROVE-only filter as the overload above, without the security level
	 * clause, so ideas at any level can appear.
	 */
	public List<IdeaItemUrlData> findIdeaItemUrlDataOfDistinctIdeaByWorkId(long workId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrlData.class);
		StringBuilder filterBuilder = new StringBuilder();
		filterBuilder.append("this.workId == " + workId + " && ");
		filterBuilder.append("this.status == '" + IdeaItemStatus.APPROVE + "'");

		query.setFilter(filterBuilder.toString());
		query.setRange(index);
		query.setGrouping("this.idea.id");
		
		return listGenerics(query);
	}
	
	/**
	 * Applies only the parts the caller gave. A blank filter is skipped. Order needs both a
	 * non-blank sortField and a non-null sortOrder, and is written as sortField, a space, then
	 * sortOrder.getOrder(). A null index leaves the range unset before the base listGenerics runs
	 * the query.
	 */
	private List<IdeaItemUrlData> listGenerics(org.elteren.service.entity.param.Query query, String filter, String sortField, SortOrder sortOrder, Index index) {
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
