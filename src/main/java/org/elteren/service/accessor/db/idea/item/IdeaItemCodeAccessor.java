/*
 * Lets GenericAccessor load and update IdeaItemCode rows through JDO. update mirrors an incoming
 * entity onto a target, and find fetches the stored row by id. The finders look codes up by id, by
 * id within an idea, or list them by idea and status.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemCode;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemCodeAccessor extends GenericAccessor<IdeaItemCode> {

	/**
	 * Copies the shared item fields and then codeSegment, which is specific to code items; id is
	 * copied as well, so target takes entity's identity.
	 */
	@Override
	protected void update(IdeaItemCode target, IdeaItemCode entity) {
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
		target.setCodeSegment(entity.getCodeSegment());

	}

	@Override
	protected IdeaItemCode find(PersistenceManager pm, IdeaItemCode entity) {
        Query query = pm.newQuery(IdeaItemCode.class);
        // For an entity with id 42, the concatenated filter reads "this.id == 42".
        query.setFilter("this.id == " + entity.getId() + "");
        return uniqueObject(query);
	}

	public IdeaItemCode findIdeaItemCode(long itemCodeId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemCode.class);
        qb.filter().eq("this.id", itemCodeId);
        return uniqueObject(qb.getQuery());
    }

    /**
     * Requires both the code's id and its idea link to match, so a code id paired with another
     * idea's id does not match.
     */
    public IdeaItemCode findIdeaItemCode(long ideaId, long ideaItemCodeId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemCode.class);
        qb.filter()
                .eq("this.id", ideaItemCodeId)
                .eq("this.idea.id", ideaId);
        return uniqueObject(qb.getQuery());
    }
    
    /**
     * Lists every code of the idea with the given status, with no sort or Index range, so JDO
     * leaves the order unspecified.
     */
    public List<IdeaItemCode> findIdeaItemCodes(long ideaId, IdeaItemStatus itemStatus) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemCode.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .eq("this.status", itemStatus);
        return listGenerics(qb.getQuery());
    }
}
