/*
 * Reads and writes IdeaItemSlide records through GenericAccessor. The find override builds a JDO
 * query on the caller's PersistenceManager that matches the slide's id. The update override copies
 * every listed field, id and idea link included, from newObj onto the stored instance. The public
 * findItemSlide overloads build the same id filter on the project's own Query from getLinkQuery,
 * and hand it to uniqueObject; the two-argument form also requires the owning idea's id to match.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemSlide;

public class IdeaItemSlideAccessor extends GenericAccessor<IdeaItemSlide>{
	@Override
	protected void update(IdeaItemSlide fromDb, IdeaItemSlide newObj) {
		fromDb.setCreateDate(newObj.getCreateDate());
		fromDb.setCreatorId(newObj.getCreatorId());
		fromDb.setDescription(newObj.getDescription());
		fromDb.setId(newObj.getId());
		fromDb.setIdea(newObj.getIdea());
		fromDb.setShowOrder(newObj.getShowOrder());
		fromDb.setStatus(newObj.getStatus());
		fromDb.setUpdateDate(newObj.getUpdateDate());
		fromDb.setUpdatorId(newObj.getUpdatorId());
		
		// These three fields belong only to slide items; the block above is the same set of fields
		// the other item accessors copy.
		fromDb.setUrl(newObj.getUrl());
		fromDb.setTitle(newObj.getTitle());
		fromDb.setThumbnailUrl(newObj.getThumbnailUrl());
	}

	@Override
	protected IdeaItemSlide find(PersistenceManager pm, IdeaItemSlide itemSlide) {
		Query query = pm.newQuery(IdeaItemSlide.class);
		query.setFilter("id == "+itemSlide.getId()+"");
		return uniqueObject(query);
	}

	public IdeaItemSlide findItemSlide(long itemSlideId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemSlide.class);
		query.setFilter("id == "+itemSlideId+"");
		return uniqueObject(query);
	}
	
	public IdeaItemSlide findItemSlide(long ideaId, long itemSlideId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemSlide.class);
		StringBuilder filterBuilder = new StringBuilder();
		// For ideaId 7 and itemSlideId 42 the filter reads this.idea.id == 7 && id == 42, so a
		// slide that belongs to another idea is not matched.
		filterBuilder.append("this.idea.id == "+ideaId+" && ");
		filterBuilder.append("id == "+itemSlideId+"");
		
		query.setFilter(filterBuilder.toString());
		return uniqueObject(query);
	}
	
}
