/*
 * Maps IdeaItemText records for GenericAccessor. The find override matches by id through a JDO
 * query on the caller's PersistenceManager. The update override copies the shared item fields plus
 * the text from newObj onto the stored object. The findIdeaItemText overloads build id filters on
 * the Query from getLinkQuery and return the single result of uniqueObject; the two-argument form
 * adds the owning idea's id.
 */
package org.elteren.service.accessor.db.deprecate.idea.item;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.idea.item.IdeaItemText;

public class IdeaItemTextAccessor extends GenericAccessor<IdeaItemText>{
	@Override
	protected void update(IdeaItemText fromDb, IdeaItemText newObj) {
		fromDb.setCreateDate(newObj.getCreateDate());
		fromDb.setCreatorId(newObj.getCreatorId());
		fromDb.setDescription(newObj.getDescription());
		fromDb.setId(newObj.getId());
		fromDb.setIdea(newObj.getIdea());
		fromDb.setShowOrder(newObj.getShowOrder());
		fromDb.setStatus(newObj.getStatus());
		fromDb.setUpdateDate(newObj.getUpdateDate());
		fromDb.setUpdatorId(newObj.getUpdatorId());
		
		fromDb.setText(newObj.getText());
	}

	@Override
	protected IdeaItemText find(PersistenceManager pm, IdeaItemText itemText) {
		Query query = pm.newQuery(IdeaItemText.class);
		query.setFilter("id == "+itemText.getId()+"");
		return uniqueObject(query);
		
	}
	
	public IdeaItemText findIdeaItemText(long ideaItemTextId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemText.class);
		query.setFilter("id == "+ideaItemTextId+"");
		return uniqueObject(query);
	}
	
	public IdeaItemText findIdeaItemText(long ideaId, long ideaItemTextId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(IdeaItemText.class);
		StringBuilder filterBuilder = new StringBuilder();
		// The id clause here is written this.id rather than id; for ideaId 3 and ideaItemTextId 9
		// the filter is this.idea.id == 3 && this.id == 9.
		filterBuilder.append("this.idea.id == "+ideaId+"");
		filterBuilder.append(" && this.id == "+ideaItemTextId+"");
		query.setFilter(filterBuilder.toString());
		return uniqueObject(query);
	}
	
	
}
