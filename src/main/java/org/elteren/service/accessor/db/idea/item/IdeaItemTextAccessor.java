/*
 * Stores and looks up IdeaItemText rows through JDO, on top of GenericAccessor. The update
 * override copies every shown field, the id included, from one entity onto another. The find
 * override fetches the stored row by id with a JDOQL filter it builds by hand. The public finders
 * use LinkQueryBuilder to match by item id, by item id within one idea, or by idea and status.
 */
package org.elteren.service.accessor.db.idea.item;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemStatus;
import org.elteren.service.entity.db.idea.item.IdeaItemText;
import org.elteren.service.util.query.LinkQueryBuilder;

public class IdeaItemTextAccessor extends GenericAccessor<IdeaItemText> {
	@Override
	protected void update(IdeaItemText target, IdeaItemText entity) {
		// Fields are copied one setter at a time, so a field added to IdeaItemText is not carried
		// over until a line is added here.
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDescription(entity.getDescription());
		target.setId(entity.getId());
		target.setIdea(entity.getIdea());
		target.setShowOrder(entity.getShowOrder());
		target.setStatus(entity.getStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdatorId(entity.getUpdatorId());
		target.setText(entity.getText());
	}

	@Override
	protected IdeaItemText find(PersistenceManager pm, IdeaItemText entity) {
		Query query = pm.newQuery(IdeaItemText.class);
		// The id is concatenated into the filter text, so id 42 gives "this.id == 42".
		query.setFilter("this.id == " + entity.getId() + "");
		return uniqueObject(query);
	}

	public IdeaItemText findIdeaItemText(long ideaItemTextId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemText.class);
		qb.filter().eq("this.id", ideaItemTextId);

		return uniqueObject(qb.getQuery());
	}

	public IdeaItemText findIdeaItemText(long ideaId, long ideaItemTextId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemText.class);
		// Checks both the item id and the owning idea's id, so an item id that belongs to another
		// idea finds nothing here.
		qb.filter().eq("this.id", ideaItemTextId).eq("this.idea.id", ideaId);

		return uniqueObject(qb.getQuery());
	}

	public List<IdeaItemText> findIdeaItemTexts(long ideaId, IdeaItemStatus itemStatus) {
		LinkQueryBuilder qb = getLinkQueryBuilber(IdeaItemText.class);
		qb.filter().eq("this.idea.id", ideaId).eq("this.status", itemStatus);

		return listGenerics(qb.getQuery());
	}

}
