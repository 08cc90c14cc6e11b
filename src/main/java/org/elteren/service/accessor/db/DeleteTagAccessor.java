/*
 * Reads tags by deleteTagId, and every query, find included, adds the same deleteFlag condition.
 * update copies name, count, creator, updater, dates and deleteFlag from the incoming entity.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteTag;

public class DeleteTagAccessor extends GenericAccessor<DeleteTag> {
	@Override
	protected DeleteTag find(PersistenceManager pm, DeleteTag entity) {
		Query query = pm.newQuery(DeleteTag.class);
		query.setFilter("deleteTagId == " + entity.getDeleteTagId() + " && this.deleteFlag == ''");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteTag target, DeleteTag entity) {
		target.setName(entity.getName());
		// The stored count is replaced by the incoming value, not added to.
		target.setCount(entity.getCount());
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDeleteFlag(entity.getDeleteFlag());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdaterId(entity.getUpdaterId());
	}

	public DeleteTag findByTagId(long tagId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteTag.class);
		// Filters on deleteTagId with the deleteFlag condition, the same match as find.
		query.setFilter("deleteTagId == " + tagId + " && this.deleteFlag == ''" );
		return uniqueObject(query);
	}
}
