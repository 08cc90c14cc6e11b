/*
 * Reads and updates IdeaItemMovie records, idea items that carry a URL, a movie type, a title and
 * a thumbnail URL. update copies the shared item fields plus those four onto a stored record, and
 * find locates that record by id for GenericAccessor. The findItemMovie overloads fetch one movie
 * by id alone or by id within a given idea.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemMovie;

public class IdeaItemMovieAccessor extends GenericAccessor <IdeaItemMovie> {

	@Override
	protected void update (IdeaItemMovie target, IdeaItemMovie entity) {
		target.setCreateDate (entity.getCreateDate ());
		target.setCreatorId (entity.getCreatorId ());
		target.setDescription (entity.getDescription ());
		target.setId (entity.getId ());
		target.setIdea (entity.getIdea ());
		target.setShowOrder (entity.getShowOrder ());
		target.setStatus (entity.getStatus ());
		target.setUpdateDate (entity.getUpdateDate ());
		target.setUpdatorId (entity.getUpdatorId ());
		target.setUrl (entity.getUrl ());
		target.setMovieType (entity.getMovieType ());
		target.setTitle (entity.getTitle ());
		// url, movieType, title and thumbnailUrl are the four fields beyond the shared idea-item
		// set.
		target.setThumbnailUrl (entity.getThumbnailUrl ());
	}

	@Override
	protected IdeaItemMovie find (PersistenceManager pm, IdeaItemMovie entity) {
		Query query = pm.newQuery (IdeaItemMovie.class);
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject (query);
	}
	
	public IdeaItemMovie findItemMovie (long ideaItemMovieId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemMovie.class);
		query.setFilter ("id == " + ideaItemMovieId + "");
		return uniqueObject (query);
	}
	
	public IdeaItemMovie findItemMovie (long ideaId, long ideaItemMovieId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemMovie.class);
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + " && ");
		// The bare id refers to the candidate record, so a match needs this id and membership in
		// ideaId; the one-argument overload skips the idea check.
		sb.append ("id == " + ideaItemMovieId + "");
		query.setFilter (sb.toString ());
		return uniqueObject (query);
	}
}
