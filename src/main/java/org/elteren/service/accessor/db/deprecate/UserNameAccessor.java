/*
 * Stores one display name per user and language code, keyed by the pair (userId, langCode). The
 * base merge uses find to locate the pair and update to copy the name, dates and flag. Other
 * methods list or delete all of a user's names and run case-insensitive regex searches over the
 * name for one term, or for several terms joined by a logical operator.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.type.JDOQLLogicalOperator;

public class UserNameAccessor extends GenericAccessor<UserName> {

	@Override
	protected UserName find(PersistenceManager pm, UserName entity) {
		Query query = pm.newQuery(UserName.class);
		// Matching both userId and langCode keeps one name per language, so merging a new language
		// adds a row rather than overwriting another.
		query.setFilter("userId == " + entity.getUserId()
				+ " && langCode == '" + escapeLiteral(entity.getLangCode()) + "'");

		return uniqueObject(query);
	}

	@Override
	protected void update(UserName target, UserName entity) {
		target.setName(entity.getName());
		target.setCreateDate(entity.getCreateDate());
		// The update date is set to the current time rather than copied from the incoming entity.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public UserName findById(long userId, String langCode) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserName.class);
		query.setFilter("userId == " + userId + " && langCode == '" + escapeLiteral(langCode)
				+ "'");

		return uniqueObject(query);
	}

	public List<UserName> findByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserName.class);
		query.setFilter("userId == " + userId);

		return listGenerics(query);
	}
	
	public boolean deleteByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserName.class);
		query.setFilter("userId == " + userId);

		return deleteObjects(query);
	}

	public List<UserName> findByUserNameTerm(String term) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserName.class);
		// The dot is escaped so that it matches a literal dot; the (?i) flag ignores case, and the
		// term must not be null.
		query.setFilter("name.matches('(?i).*" + escapeLiteral(term.replace(".", "\\.")) + ".*')");

		return listGenerics(query);
	}
	
	/**
	 * A null or empty list returns null. Later terms are prefixed with operator.getValue(), and
	 * the trailing spaces keep the clauses apart.
	 */
	public List<UserName> findByUserNameTerm(List<String> terms, JDOQLLogicalOperator operator) {
		if (terms != null && terms.size() > 0) {
			org.elteren.service.entity.param.Query query = getLinkQuery(UserName.class);
			
			StringBuilder sb = new StringBuilder();
			sb.append("name.matches('(?i).*" + escapeLiteral(terms.get(0).replace(".", "\\.")) + ".*') ");
			for (int i = 1; i < terms.size(); i++) {
				sb.append(operator.getValue() + " name.matches('(?i).*" + escapeLiteral(terms.get(i).replace(".", "\\.")) + ".*') ");
			}
			
			query.setFilter(sb.toString());
			
			return listGenerics(query);
		}
		
		return null;
	}

	/** Escapes backslashes and single quotes for a single-quoted JDOQL literal. */
	private static String escapeLiteral(String value) {
		// Null passes through; backslashes are doubled before quotes are escaped.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
