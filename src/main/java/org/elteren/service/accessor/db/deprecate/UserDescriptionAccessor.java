/*
 * Stores one description per user and language code, keyed by the pair (userId, langCode). The
 * base merge uses find to locate that pair and update to copy the text and flags. Other methods
 * list or delete all of a user's descriptions and run case-insensitive regex searches over the
 * description text for one term or for several terms joined by a logical operator.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.type.JDOQLLogicalOperator;

public class UserDescriptionAccessor extends GenericAccessor<UserDescription> {

	@Override
	protected UserDescription find(PersistenceManager pm, UserDescription entity) {
		Query query = pm.newQuery(UserDescription.class);
		// The lookup matches both userId and langCode, so a user can hold one row per language and
		// merge updates only the matching language.
		query.setFilter("userId == " + entity.getUserId()
				+ " && langCode == '" + escapeLiteral(entity.getLangCode()) + "'");

		return uniqueObject(query);
	}

	@Override
	protected void update(UserDescription target, UserDescription entity) {
		target.setDescription(entity.getDescription());
		target.setCreateDate(entity.getCreateDate());
		// The update date is set to the current time rather than copied from the incoming entity.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public UserDescription findById(long userId, String langCode) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserDescription.class);
		query.setFilter("userId == " + userId + " && langCode == '" + escapeLiteral(langCode)
				+ "'");

		return uniqueObject(query);
	}

	public List<UserDescription> findByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserDescription.class);
		query.setFilter("userId == " + userId);

		return listGenerics(query);
	}

	public boolean deleteByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserDescription.class);
		query.setFilter("userId == " + userId);

		return deleteObjects(query);
	}

	public List<UserDescription> findByUserDescriptionTerm(String term) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserDescription.class);
		// A dot in the term is escaped so that it matches a literal dot, and the (?i) flag ignores
		// case.
		query.setFilter("description.matches('(?i).*" + escapeLiteral(term.replace(".", "\\.")) + ".*')");

		return listGenerics(query);
	}
	
	/**
	 * A null or empty list returns null, not an empty list. The first term opens the filter, and
	 * each later term is prefixed with operator.getValue(). Every clause ends in a space so that
	 * the operator and the next clause stay separated.
	 */
	public List<UserDescription> findByUserDescriptionTerm(List<String> terms, JDOQLLogicalOperator operator) {
		if (terms != null && terms.size() > 0) {
			org.elteren.service.entity.param.Query query = getLinkQuery(UserDescription.class);
			
			StringBuilder sb = new StringBuilder();
			sb.append("description.matches('(?i).*" + escapeLiteral(terms.get(0).replace(".", "\\.")) + ".*') ");
			for (int i = 1; i < terms.size(); i++) {
				sb.append(operator.getValue() + " description.matches('(?i).*" + escapeLiteral(terms.get(i).replace(".", "\\.")) + ".*') ");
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
