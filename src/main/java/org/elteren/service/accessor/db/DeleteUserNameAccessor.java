/*
 * Reads, matches and removes per-language user name rows keyed by a numeric userId and a langCode
 * string, using JDOQL filter text built by concatenation. The find override and findById apply the
 * same userId-plus-langCode filter, so a stored row and a lookup key are matched the same way, and
 * update then copies the name, creation date and delete flag onto the matched row. Each string
 * placed in a filter passes through quote first.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteUserName;

public class DeleteUserNameAccessor extends GenericAccessor<DeleteUserName> {

	@Override
	protected DeleteUserName find(PersistenceManager pm, DeleteUserName entity) {
		Query query = pm.newQuery(DeleteUserName.class);
		// langCode sits inside single quotes, so it is escaped; userId is a long and goes in as
		// plain digits.
		query.setFilter("userId == " + entity.getUserId() + " && langCode == '" + quote(entity.getLangCode()) + "'");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteUserName target,	DeleteUserName entity) {
		target.setName(entity.getName());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public DeleteUserName findById(long userId, String langCode) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserName.class);
		query.setFilter("userId == " + userId +
				" && langCode == '" + quote(langCode) + "'");
		return uniqueObject(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteUserName> findByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserName.class);
		query.setFilter("userId == " + userId);
		return listGenerics(query);
	}

	public boolean deleteByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserName.class);
		query.setFilter("userId == " + userId);
		return deleteObjects(query);
	}

	/**
	 * Escapes backslashes first and quotes after, so the backslashes added for quotes are not
	 * doubled again; for example it's becomes it\'s. A null value becomes the text null through
	 * String.valueOf, so the filter compares against the literal string null.
	 */
	private static String quote(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}
}
