/*
 * Lets GenericAccessor load and update IdeaItemImage rows through JDO. update mirrors an incoming
 * entity onto a target, and find fetches the stored row by id. The two public finders look an
 * image up by its id, either alone or together with the idea it must belong to.
 */
package org.elteren.service.accessor.db.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemImage;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemImageAccessor extends GenericAccessor<IdeaItemImage> {

	/**
	 * Copies the shared item fields and then fileSource and imageType; id is included, so target
	 * ends up with entity's identity.
	 */
	@Override
	protected void update(IdeaItemImage target, IdeaItemImage entity) {
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
                target.setFileSource(entity.getFileSource());
                target.setImageType(entity.getImageType());

	}

	@Override
	protected IdeaItemImage find(PersistenceManager pm, IdeaItemImage entity) {
        Query query = pm.newQuery(IdeaItemImage.class);
        // An entity with id 42 produces the filter "this.id == 42".
        query.setFilter("this.id == " + entity.getId() + "");
        return uniqueObject(query);
	}

    /**
     * Matches on the id alone; the overload below also requires the image's idea link to equal
     * ideaId, so a mismatched pair does not match.
     */
    public IdeaItemImage findIdeaItemImage(long ideaItemImageId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemImage.class);
        qb.filter().eq("this.id", ideaItemImageId);
        return uniqueObject(qb.getQuery());
    }

    public IdeaItemImage findIdeaItemImage(long ideaId, long ideaItemImageId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemImage.class);
        qb.filter()
                .eq("this.id", ideaItemImageId)
                .eq("this.idea.id", ideaId);
        return uniqueObject(qb.getQuery());
    }
    
}
