/*
 * Manages per-language description rows for a work, keyed by workId and langCode. The find
 * override and findById share the same workId-plus-langCode filter, and update copies description,
 * creation date and delete flag while stamping updateDate with the current time. findByWorkId and
 * deleteByWorkId use the same workId-only filter, so deleteByWorkId removes exactly the rows
 * findByWorkId lists, across all languages.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteWorkDescription;

public class DeleteWorkDescriptionAccessor extends GenericAccessor<DeleteWorkDescription> {

	@Override
	protected DeleteWorkDescription find(PersistenceManager pm, DeleteWorkDescription entity) {
		Query query = pm.newQuery(DeleteWorkDescription.class);
		// langCode is quoted and escaped; a null langCode turns into the text null inside quote.
		query.setFilter("workId == " + entity.getWorkId() + " && langCode == '" + quote(entity.getLangCode()) + "'");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWorkDescription target,
			DeleteWorkDescription entity) {
		target.setDescription(entity.getDescription());
		target.setCreateDate(entity.getCreateDate());
		// The time comes from the clock at update, so merging the same entity twice gives two
		// different updateDate values.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public DeleteWorkDescription findById(long workId, String langCode) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkDescription.class);
		query.setFilter("workId == " + workId + " && langCode == '" + quote(langCode) + "'");
		return uniqueObject(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkDescription> findByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkDescription.class);
		query.setFilter("workId == " + workId);
		return listGenerics(query);
	}

	/**
	 * Returns whatever deleteObjects reports for the workId-only filter.
	 */
	public boolean deleteByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkDescription.class);
		query.setFilter("workId == " + workId);
		return deleteObjects(query);
	}	

	/**
	 * Backslashes first, then single and double quotes, so added escape characters are not escaped
	 * again.
	 */
	private static String quote(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}
}
