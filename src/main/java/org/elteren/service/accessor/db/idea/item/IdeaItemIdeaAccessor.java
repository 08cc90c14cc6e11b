/*
 * Lets GenericAccessor load and update IdeaItemIdea rows through JDO. update mirrors an incoming
 * entity onto a target, and find fetches the stored row by id. The public finders look up one item
 * by id, optionally checked against its idea. They also list an idea's items sorted on a
 * caller-named field and limited by an Index range, with an optional status filter.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemIdeaAccessor extends GenericAccessor<IdeaItemIdea> {

	/**
	 * Copies the shared item fields plus ideaUrl and refIdeaId, the two fields specific to this
	 * item type; id is included, so target takes entity's identity.
	 */
	@Override
	protected void update(IdeaItemIdea target, IdeaItemIdea entity) {
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
		target.setIdeaUrl(entity.getIdeaUrl());
		target.setRefIdeaId(entity.getRefIdeaId());
	}

	@Override
	protected IdeaItemIdea find(PersistenceManager pm, IdeaItemIdea entity) {
        Query query = pm.newQuery(IdeaItemIdea.class);
        // An entity with id 42 produces the filter "this.id == 42".
        query.setFilter("this.id == " + entity.getId() + "");
        return uniqueObject(query);
	}

	/**
	 * Looks up by id alone and does not check which idea the item belongs to; the two-argument
	 * overload below adds that check.
	 */
	public IdeaItemIdea findItemIdea(long ideaItemIdeaId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemIdea.class);
        qb.filter().eq("this.id", ideaItemIdeaId);
        return uniqueObject(qb.getQuery());
    }

    /**
     * ideaItemIdeaId is matched against this.id, and the item must also belong to ideaId.
     */
    public IdeaItemIdea findItemIdea(long ideaId, long ideaItemIdeaId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemIdea.class);
        qb.filter()
                .eq("this.id", ideaItemIdeaId)
                .eq("this.idea.id", ideaId);
        return uniqueObject(qb.getQuery());
    }
    
    /**
     * sortField is prefixed with this., so showOrder sorts on this.showOrder; setRange then
     * applies the Index window to the idea's items of every status.
     */
    public List<IdeaItemIdea> findItemIdeaList(long ideaId, String sortField, SortOrder sortOrder, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemIdea.class);
        qb.filter()
                .eq("this.idea.id", ideaId);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }
    
    /**
     * Same as the overload above, but keeps only items whose status equals itemStatus.
     */
    public List<IdeaItemIdea> findItemIdeaList(long ideaId, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemIdea.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .eq("this.status", itemStatus);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }
    
}
