/*
 * Links works to tags, one row per workId and tagId pair. find and findById match on both ids, and
 * update copies nothing, so merging a pair that already exists leaves the stored row as it was.
 * Lookups by workId or by tagId return lists, and deleteByWorkId removes all tag rows of one work
 * using the same filter findByWorkId uses.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteWorkTag;

public class DeleteWorkTagAccessor extends GenericAccessor<DeleteWorkTag> {

	@Override
	protected DeleteWorkTag find(PersistenceManager pm, DeleteWorkTag entity) {
		Query query = pm.newQuery(DeleteWorkTag.class);
		query.setFilter("workId == " + entity.getWorkId() + " && tagId == " + entity.getTagId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWorkTag target, DeleteWorkTag entity) {
	}

	public DeleteWorkTag findById(long workId, long tagId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkTag.class);
		query.setFilter("workId == " + workId +
				" && tagId == " + tagId);
		return uniqueObject(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkTag> findByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkTag.class);
		query.setFilter("workId == " + workId);
		return listGenerics(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkTag> findByTagId(long tagId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkTag.class);
		query.setFilter("tagId == " + tagId);
		return listGenerics(query);
	}

	public boolean deleteByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkTag.class);
		query.setFilter("workId == " + workId);
		return deleteObjects(query);
	}	
}
