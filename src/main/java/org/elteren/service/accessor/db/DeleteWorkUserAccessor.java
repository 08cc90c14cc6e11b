/*
 * Reads deleted work-user rows. The find override matches by the row's own workUserId, while
 * findById looks up by the workId and userId pair, so the two lookups use different keys. update
 * is empty, so merging onto an existing row changes none of its fields. findByWorkId and
 * findByUserId list rows from either side of the link.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteWorkUser;

/**
 * Accessor for delete work-user relationship table
 *
 */
public class DeleteWorkUserAccessor extends GenericAccessor<DeleteWorkUser> {

	@Override
	protected DeleteWorkUser find(PersistenceManager pm, DeleteWorkUser entity) {
		Query query = pm.newQuery(DeleteWorkUser.class);
		query.setFilter("workUserId == " + entity.getWorkUserId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWorkUser target, DeleteWorkUser entity) {
	}

	public DeleteWorkUser findById(long workId, long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkUser.class);
		query.setFilter("workId == " + workId +
				" && userId == " + userId);
		return uniqueObject(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkUser> findByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkUser.class);
		query.setFilter("workId == " + workId);
		return listGenerics(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkUser> findByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkUser.class);
		query.setFilter("userId == " + userId);
		return listGenerics(query);
	}
}
