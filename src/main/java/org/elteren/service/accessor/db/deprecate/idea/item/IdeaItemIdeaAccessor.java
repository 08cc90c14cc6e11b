/*
 * Reads and updates IdeaItemIdea records, idea items that point to another idea through a URL and
 * a referenced idea id. update copies the shared item fields plus ideaUrl and refIdeaId onto a
 * stored record, and find locates it by id for GenericAccessor. The findItemIdea overloads fetch
 * one record by id, optionally restricted to a parent idea.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemIdea;

public class IdeaItemIdeaAccessor extends GenericAccessor <IdeaItemIdea> {

	@Override
	protected void update (IdeaItemIdea target, IdeaItemIdea entity) {
		target.setCreateDate (entity.getCreateDate ());
		target.setCreatorId (entity.getCreatorId ());
		target.setDescription (entity.getDescription ());
		target.setId (entity.getId ());
		target.setIdea (entity.getIdea ());
		target.setShowOrder (entity.getShowOrder ());
		target.setStatus (entity.getStatus ());
		target.setUpdateDate (entity.getUpdateDate ());
		target.setUpdatorId (entity.getUpdatorId ());
		target.setIdeaUrl (entity.getIdeaUrl ());
		// refIdeaId holds the linked idea's id, kept apart from the owning idea set by setIdea
		// above.
		target.setRefIdeaId (entity.getRefIdeaId ());
	}

	@Override
	protected IdeaItemIdea find (PersistenceManager pm, IdeaItemIdea entity) {
		Query query = pm.newQuery (IdeaItemIdea.class);
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject (query);
	}
	
	public IdeaItemIdea findItemIdea (long ideaItemIdeaId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemIdea.class);
		query.setFilter ("id == " + ideaItemIdeaId + "");
		return uniqueObject (query);
	}
	
	public IdeaItemIdea findItemIdea (long ideaId, long ideaItemIdeaId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemIdea.class);
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + " && ");
		// With the idea condition, an id that belongs to a different idea yields no match, where
		// the one-argument overload would return that record.
		sb.append ("id == " + ideaItemIdeaId + "");
		query.setFilter (sb.toString ());
		return uniqueObject (query);
	}
}
