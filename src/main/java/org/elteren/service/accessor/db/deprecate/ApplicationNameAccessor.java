/*
 * Keeps per-language application names keyed by appId and langCode, with deletion by appId and
 * case-insensitive name search. The overridden find and update let the inherited GenericAccessor
 * match a row by that key and copy name, createDate and deleteFlag, while setting updateDate to
 * the current time. The search overloads wrap each term in a JDOQL matches() call with a
 * (?i).*term.* pattern after escapeLiteral and then apply an ordering. Every overload except the
 * one taking an order string also applies an Index range.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.JDOQLLogicalOperator;
import org.elteren.service.entity.type.SortOrder;

public class ApplicationNameAccessor extends GenericAccessor<ApplicationName> {

	@Override
	protected ApplicationName find(PersistenceManager pm, ApplicationName obj) {
		Query query = pm.newQuery(ApplicationName.class);
		query.setFilter("appId == " + obj.getAppId() + " && langCode == '"
				+ escapeLiteral(obj.getLangCode()) + "'");
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationName updatingObj, ApplicationName obj) {
		updatingObj.setName(obj.getName());
		updatingObj.setCreateDate(obj.getCreateDate());
		// updateDate comes from the clock, not from the incoming object.
		updatingObj.setUpdateDate(new Date());
		updatingObj.setDeleteFlag((obj.getDeleteFlag()));
	}
	
	public ApplicationName findById(long appId, String langCode) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationName.class);
		query.setFilter("appId == " + appId + " && langCode == '" + escapeLiteral(langCode) + "'");
		return uniqueObject(query);
	}

	public List<ApplicationName> findByApplicationId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationName.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	}
	
	public boolean deleteByApplicationId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationName.class);
		query.setFilter("appId == " + appId);
		return deleteObjects(query);
	}
	
	public List<ApplicationName> findByApplicationName(
			String name, SortOrder sortOrder, String order) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationName.class);
		StringBuilder sb = new StringBuilder();
		// name is used as regex text as given, so characters such as . or * keep their pattern
		// meaning; only quotes and backslashes are escaped for the literal.
		sb.append("this.name.matches('(?i).*" + escapeLiteral(name) + ".*')");
		query.setFilter(sb.toString());
		// order is the field expression placed before the direction, so order this.name gives
		// this.name followed by sortOrder's direction; this overload sets no range, so every match
		// is returned.
		query.setOrder(order + " " + sortOrder.getOrder());
		return listGenerics(query);
	}

	public List<ApplicationName> findByApplicationName(String name,
			SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationName.class);
		query.setFilter("name.matches('(?i).*" + escapeLiteral(name) + ".*')");
		query.setOrder("this.name " + sortOrder.getOrder());
		query.setRange(index);
		return listGenerics(query);
	}
	
	public List<ApplicationName> findByApplicationName(
			List<String> names, JDOQLLogicalOperator logicOperator,
			SortOrder sortOrder, Index index) {
		// A null or empty list returns null and no query runs.
		if (names == null || names.size() <= 0) 
			return null;
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationName.class);
		StringBuilder sb = new StringBuilder();
		sb.append("name.matches('(?i).*" + escapeLiteral(names.get(0)) + ".*') ");
		for (int i=0; i < names.size(); i++) {
			sb.append(logicOperator.getValue() + " name.matches('(?i).*" + escapeLiteral(names.get(i)) + ".*') ");
		}
		query.setFilter(sb.toString());
		query.setOrder("this.name " + sortOrder.getOrder());
		query.setRange(index);
		return listGenerics(query);
	}

	/** Escapes backslashes and single quotes so the value stays inside a quoted JDOQL literal. */
	private static String escapeLiteral(String value) {
		// Backslashes are doubled before quotes are escaped, so O'Neil becomes O\'Neil without its
		// new backslash being doubled again.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

}
