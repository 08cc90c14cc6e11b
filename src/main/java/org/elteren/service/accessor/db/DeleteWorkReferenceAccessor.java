/*
 * Handles deleted work reference rows, each with its own deleteWorkReferenceId plus a workId and a
 * reference value. The find override and findById match on that id alone, and update copies workId
 * and reference onto the matched row, so a merge can move a reference to another work.
 * findByWorkId and deleteByWorkId share a workId-only filter, so the delete removes exactly the
 * rows the list returns. Only numeric ids enter these filters, so no quoting is needed.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteWorkReference;

public class DeleteWorkReferenceAccessor extends GenericAccessor<DeleteWorkReference> {

	@Override
	protected DeleteWorkReference find(PersistenceManager pm, DeleteWorkReference entity) {
		Query query = pm.newQuery(DeleteWorkReference.class);
		query.setFilter("deleteWorkReferenceId == " + entity.getDeleteWorkReferenceId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWorkReference target,
			DeleteWorkReference entity) {
		target.setWorkId(entity.getWorkId());
		target.setReference(entity.getReference());
	}

	public DeleteWorkReference findById(long id) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkReference.class);
		query.setFilter("deleteWorkReferenceId == " + id);
		return uniqueObject(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkReference> findByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkReference.class);
		query.setFilter("workId == " + workId);
		return listGenerics(query);
	}

	/**
	 * Returns the result of deleteObjects for every reference row of the work.
	 */
	public boolean deleteByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkReference.class);
		query.setFilter("workId == " + workId);
		return deleteObjects(query);
	}	
}
