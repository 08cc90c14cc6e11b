/*
 * Reads and writes IdeaItemUrl records through GenericAccessor. The find override puts an id
 * filter on a JDO query from the caller's PersistenceManager, and the update override copies the
 * shared item fields and the URL-specific fields from newObj onto the stored instance. The
 * findItemUrl overloads build the same kind of filter on the Query from getLinkQuery and return
 * uniqueObject's result, the two-argument form also checking the owning idea's id.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemUrl;

public class IdeaItemUrlAccessor extends GenericAccessor<IdeaItemUrl> {
	@Override
	protected void update(IdeaItemUrl fromDb, IdeaItemUrl newObj) {
		fromDb.setCreateDate(newObj.getCreateDate());
		fromDb.setCreatorId(newObj.getCreatorId());
		fromDb.setDescription(newObj.getDescription());
		fromDb.setId(newObj.getId());
		fromDb.setIdea(newObj.getIdea());
		fromDb.setShowOrder(newObj.getShowOrder());
		fromDb.setStatus(newObj.getStatus());
		fromDb.setUpdateDate(newObj.getUpdateDate());
		fromDb.setUpdatorId(newObj.getUpdatorId());

		// These five fields are specific to URL items and are overwritten along with the shared
		// ones above, whatever newObj holds.
		fromDb.setImageUrl(newObj.getImageUrl());
		fromDb.setUrl(newObj.getUrl());
		fromDb.setTitle(newObj.getTitle());
		fromDb.setExtractedDescription(newObj.getExtractedDescription());
		fromDb.setCategory(newObj.getCategory());
	}

	@Override
	protected IdeaItemUrl find(PersistenceManager pm, IdeaItemUrl itemUrl) {
		Query query = pm.newQuery(IdeaItemUrl.class);
		query.setFilter("id == " + itemUrl.getId() + "");
		return uniqueObject(query);

	}

	public IdeaItemUrl findItemUrl(long ideaItemUrlId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrl.class);
		query.setFilter("id == " + ideaItemUrlId + "");

		return uniqueObject(query);
	}

	public IdeaItemUrl findItemUrl(long ideaId, long ideaItemUrlId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemUrl.class);
		StringBuilder filterBuilder = new StringBuilder();
		// For ideaId 4 and ideaItemUrlId 11 the combined filter is this.idea.id == 4 && id == 11.
		filterBuilder.append("this.idea.id == " + ideaId + " && ");
		filterBuilder.append("id == " + ideaItemUrlId + "");

		query.setFilter(filterBuilder.toString());
		
		return uniqueObject(query);
	}
}
