/*
 * Lets the generic accessor base load and update IdeaItem rows through JDO, and answers listing
 * and lookup queries over them. update copies an incoming entity's fields onto a target, and find
 * locates the stored copy by its id. Each public finder starts from the builder returned by
 * getLinkQueryBuilber and adds filter conditions. Some conditions are on the item's own fields,
 * and others go through its idea link, such as this.idea.id or this.idea.securityLevel. The finder
 * then optionally adds a sort on a caller-chosen field and an Index range, and passes the built
 * query to uniqueObject, count or listGenerics.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.db.idea.item.IdeaItemDiscriminatorTypes;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemAccessor extends GenericAccessor<IdeaItem> {

	/**
	 * Copies nine fields from entity onto target one setter at a time, including the id and the
	 * idea link, so target ends up with entity's identity as well as its values; any IdeaItem
	 * field without a setter call here is not copied.
	 */
	@Override
	protected void update(IdeaItem target, IdeaItem entity) {
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
	}

	@Override
	protected IdeaItem find(PersistenceManager pm, IdeaItem entity) {
		Query query = pm.newQuery(IdeaItem.class);
		// The id is concatenated into the JDOQL filter text, so an entity with id 42 gives "id ==
		// 42"; in JDOQL the unqualified name resolves to the candidate IdeaItem's own field, the
		// same as the this.id used by the sibling accessors.
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject(query);
	}

	/**
	 * Matches only when the item's id equals ideaItemId and its idea link points to ideaId, so a
	 * real item id paired with another idea's id does not match.
	 */
	public IdeaItem findIdeaItem(long ideaId, long ideaItemId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.id", ideaItemId)
                .eq("this.idea.id", ideaId);
        return uniqueObject(qb.getQuery());
    }

    /**
     * Replaces the entity result with the aggregate max(this.showOrder) over the idea's items and
     * reads that single value back as an int through count; findMinShowOrder below does the same
     * with min.
     */
    public int findMaxShowOrder(long ideaId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId);
        qb.setResult("max(this.showOrder)");
        return count(qb.getQuery());
    }

    public int findMinShowOrder(long ideaId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId);
        qb.setResult("min(this.showOrder)");
        return count(qb.getQuery());
    }

    /**
     * sortField is a bare field name that receives the this. prefix, so passing showOrder sorts on
     * this.showOrder; this overload returns every item of the idea with no Index range.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId);
        qb.addSort("this." + sortField, sortOrder);
        return listGenerics(qb.getQuery());
    }

    /**
     * Same filter and sort as the overload above, with setRange limiting the sorted list to the
     * window given by index.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * Adds a status equality, so only the idea's items whose status equals itemStatus are listed.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder, IdeaItemStatus itemStatus, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .eq("this.status", itemStatus);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * On top of the idea and status conditions, drops every item whose id appears in
     * ideaItemIdList; for example, ids [3, 7] leave those two items out of the page.
     */
    public List<IdeaItem> findIdeaItemsNotInIdList(long ideaId, List<Long> ideaItemIdList, String sortField, SortOrder sortOrder, IdeaItemStatus itemStatus, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .eq("this.status", itemStatus)
                .notIn("this.id", ideaItemIdList);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * The gt condition is strict, so with itemId 10 only items with id 11 and above qualify and
     * the item passed in is never part of the result; the idea and status conditions still apply.
     */
    public List<IdeaItem> findLatestIdeaItems(long itemId, long ideaId, String sortField, SortOrder sortOrder, IdeaItemStatus itemStatus, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .gt("this.id", itemId)
                .eq("this.idea.id", ideaId)
                .eq("this.status", itemStatus);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }
    
    /**
     * Here the status is an exclusion: ne drops items whose status equals excludeItemStatus, and
     * the remaining items are limited to those whose creatorId equals ideaItemCreatorId.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder, IdeaItemStatus excludeItemStatus, long ideaItemCreatorId, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .ne("this.status", excludeItemStatus)
                .eq("this.creatorId", ideaItemCreatorId);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }
    
    /**
     * Same idea and creator filter as above, but without any status condition.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, String sortField, SortOrder sortOrder, long ideaItemCreatorId, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .eq("this.creatorId", ideaItemCreatorId);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * Matches the idea's items whose showOrder is one of the values in showOrderList; the result
     * is sorted but not limited by an Index range.
     */
    public List<IdeaItem> findIdeaItems(long ideaId, List<Long> showOrderList, String sortField, SortOrder sortOrder) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .in("this.showOrder", showOrderList);
        qb.addSort("this." + sortField, sortOrder);
        return listGenerics(qb.getQuery());
    }

    /**
     * This overload and the two after it do not restrict by idea; they span items of the given
     * itemType and status across all ideas, paged by index.
     */
    public List<IdeaItem> findIdeaItems(IdeaItemDiscriminatorTypes itemType, IdeaItemStatus itemStatus, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.itemType", itemType)
                .eq("this.status", itemStatus);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * Adds a condition reached through the idea link, keeping only items whose idea has the given
     * securityLevel.
     */
    public List<IdeaItem> findIdeaItems(IdeaItemDiscriminatorTypes itemType, SecurityLevel ideaSecurityLevel, IdeaItemStatus itemStatus, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.itemType", itemType)
                .eq("this.status", itemStatus)
                .eq("this.idea.securityLevel", ideaSecurityLevel);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }

    /**
     * Same filter as the overload above, plus a sort on this.sortField applied before the Index
     * range.
     */
    public List<IdeaItem> findIdeaItems(IdeaItemDiscriminatorTypes itemType, SecurityLevel ideaSecurityLevel, IdeaItemStatus itemStatus, String sortField, SortOrder sortOrder, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItem.class);
        qb.filter()
                .eq("this.itemType", itemType)
                .eq("this.status", itemStatus)
                .eq("this.idea.securityLevel", ideaSecurityLevel);
        qb.addSort("this." + sortField, sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }
}
