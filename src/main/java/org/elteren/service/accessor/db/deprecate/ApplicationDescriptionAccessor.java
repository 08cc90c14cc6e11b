/*
 * Keeps per-language application descriptions keyed by appId and langCode, with deletion by appId
 * and case-insensitive text search. The overridden find and update let the inherited
 * GenericAccessor match a row by that key and copy description, createDate and deleteFlag, while
 * stamping updateDate with the current time. The search methods turn each term into a JDOQL
 * matches() call with a (?i).*term.* pattern, escaping dots for the regex and quotes and
 * backslashes for the string literal. They then order by description and apply the Index range.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.JDOQLLogicalOperator;
import org.elteren.service.entity.type.SortOrder;

public class ApplicationDescriptionAccessor extends
		GenericAccessor<ApplicationDescription> {

	@Override
	protected ApplicationDescription find(PersistenceManager pm,
			ApplicationDescription obj) {
		Query query = pm.newQuery(ApplicationDescription.class);
		query.setFilter("appId == " + obj.getAppId() + " && langCode == '"
				+ escapeLiteral(obj.getLangCode()) + "'");
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationDescription updatingObj,
			ApplicationDescription obj) {
		updatingObj.setDescription(obj.getDescription());
		updatingObj.setCreateDate(obj.getCreateDate());
		// updateDate is taken from the clock, not from the incoming object, so each update records
		// when it was applied.
		updatingObj.setUpdateDate(new Date());
		updatingObj.setDeleteFlag(obj.getDeleteFlag());
	}

	public ApplicationDescription findById(long appId, String langCode) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationDescription.class);
		query.setFilter("appId == " + appId + " && langCode == '" + escapeLiteral(langCode) + "'");
		return uniqueObject(query);
	}

	public List<ApplicationDescription> findByApplicationId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationDescription.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	}

	public boolean deleteByApplicationId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationDescription.class);
		query.setFilter("appId == " + appId);
		return deleteObjects(query);
	}

	public List<ApplicationDescription> findByApplicationDescription(
			String description, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationDescription.class);
		// Dots are escaped first so that escapeLiteral then doubles that backslash along with any
		// others; for v1.2 the pattern is (?i).*v1\.2.* and matches v1.2 anywhere in the text, in
		// any case.
		query.setFilter("description.matches('(?i).*" + escapeLiteral(description.replace(".", "\\.")) + ".*')");
		query.setOrder("this.description " + sortOrder.getOrder());
		query.setRange(index);
		return listGenerics(query);
	}
	
	public List<ApplicationDescription> findByApplicationDescription(
			List<String> descriptions, JDOQLLogicalOperator logicOperator,
			SortOrder sortOrder, Index index) {
		// A null or empty list returns null and no query runs.
		if (descriptions == null || descriptions.size() <= 0) 
			return null;
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationDescription.class);
		StringBuilder sb = new StringBuilder();
		// The first term has no operator, and each later term is prefixed with logicOperator's
		// value; [foo, bar] yields the foo matches() clause, the operator, then the bar clause.
		sb.append("description.matches('(?i).*" + escapeLiteral(descriptions.get(0).replace(".", "\\.")) + ".*') ");
		for (int i=1; i < descriptions.size(); i++) {
			sb.append(logicOperator.getValue() + " description.matches('(?i).*" + escapeLiteral(descriptions.get(i).replace(".", "\\.")) + ".*') ");
		}
		query.setFilter(sb.toString());
		query.setOrder("this.description " + sortOrder.getOrder());
		query.setRange(index);
		return listGenerics(query);
	}

	/** Escapes backslashes and single quotes so the value stays inside a quoted JDOQL literal. */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

}
