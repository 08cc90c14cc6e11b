/*
 * Lets GenericAccessor load and update IdeaItemSlide rows through JDO. update mirrors an incoming
 * entity onto a target, and find fetches the stored row by id. The finders look a slide up by id,
 * by id within an idea, or list an idea's slides with a given status.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemSlide;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemSlideAccessor extends GenericAccessor<IdeaItemSlide> {

	/**
	 * Copies the shared item fields and then url, title and thumbnailUrl; id is included, so
	 * target ends up with entity's identity.
	 */
	@Override
	protected void update(IdeaItemSlide target, IdeaItemSlide entity) {
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
		target.setUrl(entity.getUrl());
                target.setTitle(entity.getTitle());
                target.setThumbnailUrl(entity.getThumbnailUrl());

	}

	@Override
	protected IdeaItemSlide find(PersistenceManager pm, IdeaItemSlide entity) {
        Query query = pm.newQuery(IdeaItemSlide.class);
        // An entity with id 42 produces the filter "this.id == 42".
        query.setFilter("this.id == " + entity.getId() + "");
        return uniqueObject(query);
	}

	/**
	 * Matches on the id alone; the overload below also requires the slide's idea link to equal
	 * ideaId, so a slide id paired with another idea does not match.
	 */
	public IdeaItemSlide findItemSlide(long itemSlideId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemSlide.class);
        qb.filter().eq("this.id", itemSlideId);
        return uniqueObject(qb.getQuery());
    }

    public IdeaItemSlide findItemSlide(long ideaId, long itemSlideId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemSlide.class);
        qb.filter()
                .eq("this.id", itemSlideId)
                .eq("this.idea.id", ideaId);
        return uniqueObject(qb.getQuery());
    }
    
    /**
     * Lists all of the idea's slides whose status equals itemStatus, with no sort or Index range,
     * so JDO leaves the order unspecified.
     */
    public List<IdeaItemSlide> findIdeaItemSlides(long ideaId, IdeaItemStatus itemStatus) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemSlide.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .eq("this.status", itemStatus);
        return listGenerics(qb.getQuery());
    }
}
