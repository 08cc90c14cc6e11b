/*
 * Manages per-language name rows for a work, keyed by workId and langCode. The find override and
 * findById share the workId-plus-langCode filter, and update copies name, creation date and delete
 * flag while stamping updateDate with the current time. findByWorkId and deleteByWorkId use the
 * same workId-only filter, so the delete removes exactly the rows the list returns, every language
 * included.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteWorkName;

public class DeleteWorkNameAccessor extends GenericAccessor<DeleteWorkName> {

	@Override
	protected DeleteWorkName find(PersistenceManager pm, DeleteWorkName entity) {
		Query query = pm.newQuery(DeleteWorkName.class);
		// langCode is quoted and escaped; workId is a long and needs no quoting.
		query.setFilter("workId == " + entity.getWorkId() + " && langCode == '" + quote(entity.getLangCode()) + "'");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWorkName target, DeleteWorkName entity) {
		target.setName(entity.getName());
		target.setCreateDate(entity.getCreateDate());
		// updateDate is set from the clock, not copied, whereas createDate keeps the incoming
		// entity's value.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public DeleteWorkName findById(long workId, String langCode) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkName.class);
		query.setFilter("workId == " + workId + " && langCode == '" + quote(langCode) + "'");
		return uniqueObject(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkName> findByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkName.class);
		query.setFilter("workId == " + workId);
		return listGenerics(query);
	}

	/**
	 * Removes names in all languages of the work and returns the result of deleteObjects.
	 */
	public boolean deleteByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkName.class);
		query.setFilter("workId == " + workId);
		return deleteObjects(query);
	}	

	/**
	 * Backslashes are escaped first so the escape characters added for quotes are not escaped
	 * again.
	 */
	private static String quote(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}
}
