/*
 * Lets GenericAccessor load and update IdeaItemMovie rows through JDO. update mirrors an incoming
 * entity onto a target, and find fetches the stored row by id. The finders look a movie up by id,
 * by id within an idea, or list an idea's movies with a given status.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemMovie;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemMovieAccessor extends GenericAccessor<IdeaItemMovie> {

	/**
	 * Copies the shared item fields and then url, movieType, title and thumbnailUrl; id is copied
	 * too, so target takes entity's identity.
	 */
	@Override
	protected void update(IdeaItemMovie target, IdeaItemMovie entity) {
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
                target.setMovieType(entity.getMovieType());
                target.setTitle(entity.getTitle());
                target.setThumbnailUrl(entity.getThumbnailUrl());
	}

	@Override
	protected IdeaItemMovie find(PersistenceManager pm, IdeaItemMovie entity) {
        Query query = pm.newQuery(IdeaItemMovie.class);
        // An entity with id 42 produces the filter "this.id == 42".
        query.setFilter("this.id == " + entity.getId() + "");
        return uniqueObject(query);
	}

	/**
	 * Matches on the id alone; the overload below also requires the movie's idea link to equal
	 * ideaId.
	 */
	public IdeaItemMovie findItemMovie(long ideaItemMovieId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemMovie.class);
        qb.filter().eq("this.id", ideaItemMovieId);
        return uniqueObject(qb.getQuery());
    }

    public IdeaItemMovie findItemMovie(long ideaId, long ideaItemMovieId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemMovie.class);
        qb.filter()
                .eq("this.id", ideaItemMovieId)
                .eq("this.idea.id", ideaId);
        return uniqueObject(qb.getQuery());
    }

    /**
     * Lists all of the idea's movies whose status equals itemStatus, with no sort or Index range,
     * so JDO leaves the order unspecified.
     */
    public List<IdeaItemMovie> findItemMovies(long ideaId, IdeaItemStatus itemStatus) {
        LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemMovie.class);
        qb.filter()
                .eq("this.idea.id", ideaId)
                .eq("this.status", itemStatus);
        return listGenerics(qb.getQuery());
    }

}
