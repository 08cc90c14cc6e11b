/*
 * Stores and looks up IdeaItemUrl rows through JDO in the same pattern as the other item
 * accessors. The update override copies the common item fields plus the link fields (url, title,
 * image url, extracted description, category). The find override fetches by id through a
 * hand-built JDOQL filter. The finders match by id, by id within an idea, or by idea and status,
 * and return either one object or a list.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemUrl;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemUrlAccessor extends GenericAccessor<IdeaItemUrl> {

	@Override
	protected void update(IdeaItemUrl target, IdeaItemUrl entity) {
		// Every copy is explicit, so a new IdeaItemUrl field needs its own setter call here or
		// updates will drop it.
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
		target.setImageUrl(entity.getImageUrl());
		target.setUrl(entity.getUrl());
		target.setTitle(entity.getTitle());
		target.setExtractedDescription(entity.getExtractedDescription());
		target.setCategory(entity.getCategory());
	}

	@Override
	protected IdeaItemUrl find(PersistenceManager pm, IdeaItemUrl entity) {
		Query query = pm.newQuery(IdeaItemUrl.class);
		// The unqualified "id" names the candidate's own field, the same as "this.id"; id 7 gives
		// "id == 7".
		query.setFilter("id == " + entity.getId() + "");
		return uniqueObject(query);
	}

	public IdeaItemUrl findItemUrl(long ideaItemUrlId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrl.class);
		qb.filter().eq("id", ideaItemUrlId);
		return uniqueObject(qb.getQuery());
	}

	public IdeaItemUrl findItemUrl(long ideaId, long ideaItemUrlId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrl.class);
		// Narrows the id match to items whose idea has the given id.
		qb.filter().eq("id", ideaItemUrlId).eq("this.idea.id", ideaId);
		return uniqueObject(qb.getQuery());
	}

	public List<IdeaItemUrl> findItemUrls(long ideaId, IdeaItemStatus itemStatus) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemUrl.class);
		// The match runs through the idea relation ("this.idea.id") and is combined with one
		// status value.
		qb.filter().eq("this.idea.id", ideaId).eq("this.status", itemStatus);
		return listGenerics(qb.getQuery());
	}

}
