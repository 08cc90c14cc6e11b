/*
 * Reads and updates IdeaItemImage records, idea items that carry a file source and an image type.
 * update copies the shared item fields plus those two onto a stored record, and find locates that
 * record by id for GenericAccessor. The findIdeaItemImage overloads fetch one image by id alone or
 * by id within a given idea.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemImage;

public class IdeaItemImageAccessor extends GenericAccessor <IdeaItemImage> {

	@Override
	protected void update (IdeaItemImage target, IdeaItemImage entity) {
		target.setCreateDate (entity.getCreateDate ());
		target.setCreatorId (entity.getCreatorId ());
		target.setDescription (entity.getDescription ());
		target.setId (entity.getId ());
		target.setIdea (entity.getIdea ());
		target.setShowOrder (entity.getShowOrder ());
		target.setStatus (entity.getStatus ());
		target.setUpdateDate (entity.getUpdateDate ());
		target.setUpdatorId (entity.getUpdatorId ());
		target.setFileSource (entity.getFileSource ());
		// fileSource and imageType are the two fields beyond the shared idea-item set.
		target.setImageType (entity.getImageType ());
	}

	@Override
	protected IdeaItemImage find (PersistenceManager pm, IdeaItemImage entity) {
		Query query = pm.newQuery (IdeaItemImage.class);
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject (query);
	}

	public IdeaItemImage findIdeaItemImage (long ideaItemImageId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemImage.class);
		query.setFilter ("id == " + ideaItemImageId + "");
		return uniqueObject (query);
	}
	
	public IdeaItemImage findIdeaItemImage (long ideaId, long ideaItemImageId) {
		org.elteren.service.entity.param.Query query = getLinkQuery (IdeaItemImage.class);
		StringBuilder sb = new StringBuilder ();
		sb.append ("this.idea.id == " + ideaId + "");
		// The leading space keeps the && apart from the idea id, e.g. ideaId 3 and image id 8 give
		// this.idea.id == 3 && this.id == 8.
		sb.append (" && this.id == " + ideaItemImageId + "");
		query.setFilter (sb.toString ());
		return uniqueObject (query);
	}
}
