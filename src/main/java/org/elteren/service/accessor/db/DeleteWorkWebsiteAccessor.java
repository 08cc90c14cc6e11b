/*
 * Handles deleted work website rows, each with its own deleteWorkWebsiteId plus a workId and a
 * website value. The find override and findById match on that id alone, and update copies workId
 * and website onto the matched row, so a merge can reassign a website to another work.
 * findByWorkId and deleteByWorkId share a workId-only filter, so the delete removes exactly the
 * rows the list returns.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteWorkWebsite;

public class DeleteWorkWebsiteAccessor extends GenericAccessor<DeleteWorkWebsite> {

	@Override
	protected DeleteWorkWebsite find(PersistenceManager pm, DeleteWorkWebsite entity) {
		Query query = pm.newQuery(DeleteWorkWebsite.class);
		query.setFilter("deleteWorkWebsiteId == " + entity.getDeleteWorkWebsiteId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWorkWebsite target,
			DeleteWorkWebsite entity) {
		target.setWorkId(entity.getWorkId());
		target.setWebsite(entity.getWebsite());
	}

	public DeleteWorkWebsite findById(long id) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkWebsite.class);
		query.setFilter("deleteWorkWebsiteId == " + id);
		return uniqueObject(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkWebsite> findByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkWebsite.class);
		query.setFilter("workId == " + workId);
		return listGenerics(query);
	}

	/**
	 * Returns the result of deleteObjects for every website row of the work.
	 */
	public boolean deleteByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkWebsite.class);
		query.setFilter("workId == " + workId);
		return deleteObjects(query);
	}	
}
