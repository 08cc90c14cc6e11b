/*
 * Reads and writes AppTag records through JDOQL filter strings on top of GenericAccessor. Every
 * query it builds includes the deleteFlag condition. The public lookups get a link query, set the
 * filter and optional range, then pass it to uniqueObject or listGenerics. find and update
 * override the base class, and escapeLiteral keeps caller text inside quoted literals.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.JDOQLLogicalOperator;
import org.elteren.service.entity.type.SortOrder;

public class AppTagAccessor extends GenericAccessor<AppTag> {

	@Override
	protected AppTag find(PersistenceManager pm, AppTag t) {
		
		Query q = pm.newQuery(AppTag.class);
		// The id is concatenated as a number, so no quoting or escaping is needed here.
		q.setFilter("id == " + t.getId() + " && this.deleteFlag == ''");
		return uniqueObject(q);
	}

	@Override
	protected void update(AppTag dbTag, AppTag entity) {
		// Copies every field except the id from the incoming entity onto the stored tag, so the
		// stored tag keeps its identity.
		dbTag.setName(entity.getName()); 
		dbTag.setCount(entity.getCount());
		dbTag.setCreateDate(entity.getCreateDate());
		dbTag.setCreatorId(entity.getCreatorId());
		dbTag.setDeleteFlag(entity.getDeleteFlag());
		dbTag.setUpdateDate(entity.getUpdateDate());
		dbTag.setUpdaterId(entity.getUpdaterId());
		
	}

	public AppTag findById(long tagId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(AppTag.class);
    	query.setFilter("id == " + tagId + " && this.deleteFlag == ''");
    	return uniqueObject(query);
	}
	

	public AppTag findByTagName(String tagName) {
		org.elteren.service.entity.param.Query query = getLinkQuery(AppTag.class);
    	// The name goes inside single quotes, so it is escaped first; a name like it's becomes
    	// it\'s.
    	query.setFilter("name == '" + escapeLiteral(tagName) + "' && this.deleteFlag == ''");
    	return uniqueObject(query);
	}

	/**
	 * Case-insensitive search for tags whose name contains the given term.
	 */
	public List<AppTag> findByTagListTerm(String term, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(AppTag.class);
    	// Dots are escaped before escapeLiteral so they match literally. For example, a.b becomes
    	// a\.b and then a\\.b inside the quoted literal. (?i) makes the match case-insensitive.
    	query.setFilter("this.name.matches('(?i).*" + escapeLiteral(term.replace(".", "\\.")) + ".*') && this.deleteFlag == ''");
    	query.setRange(index);
    	
    	return listGenerics(query);
	}

	/**
	 * Case-insensitive search for tags matching the terms, joined by the given operator.
	 * Returns null when no terms are given.
	 */
	public List<AppTag> findByTagListTerm(List<String> terms, JDOQLLogicalOperator operator, Index index) {
		if (terms != null && terms.size() > 0) {
    		org.elteren.service.entity.param.Query query = getLinkQuery(AppTag.class);
    		
    		StringBuilder sb = new StringBuilder();
    		
    		// The first term has no operator prefix. Each later term is prefixed by
    		// operator.getValue(), and the outer parentheses make the deleteFlag condition apply
    		// to the whole group. For example, terms x and y become (match x, operator value,
    		// match y) && deleteFlag.
    		sb.append("(this.name.matches('(?i).*" + escapeLiteral(terms.get(0).replace(".", "\\.")) + ".*') ");
    		for (int i = 1; i < terms.size(); i++) {
    			sb.append(operator.getValue() + " this.name.matches('(?i).*"  + escapeLiteral(terms.get(i).replace(".", "\\.")) + ".*') ");
    		}
    		sb.append(") && this.deleteFlag == ''");

    		query.setFilter(sb.toString());
    		
    		query.setRange(index);

    		return listGenerics(query);
    	}
    	
    	return null;
	}

	public List<AppTag> getTagList(Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(AppTag.class);
    	query.setFilter("this.deleteFlag == ''");
    	query.setRange(index);
    	
    	return listGenerics(query);
	}

	public List<AppTag> getTagList(String sortField, SortOrder sortOrder, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(AppTag.class);
    	query.setFilter("this.deleteFlag == ''");
    	// The order clause is the field name, a space, and the sort order's string.
    	query.setOrder(sortField + " " + sortOrder.getOrder());
    	query.setRange(index);
    	
    	return listGenerics(query);
	}

	/**
	 * Returns null when no ids are given.
	 */
	public List<AppTag> findByTagIds(List<Long> tagsIds) {
		org.elteren.service.entity.param.Query query = getLinkQuery(AppTag.class);
    	
		if (tagsIds != null && tagsIds.size() > 0) {
    		StringBuilder sb = new StringBuilder();
    		sb.append("this.deleteFlag == '' && (");
    		for (Long tagId : tagsIds) {
    			// A trailing "(" marks the first id, which gets no ||. For example, ids 3 and 7
    			// give this.deleteFlag == '' && (this.id == 3 || this.id == 7).
    			if (sb.toString().endsWith("(")) {
    				sb.append("this.id == " + tagId);
    			}
    			else {
    				sb.append(" || this.id == " + tagId);
    			}
    		}
    		sb.append(")");
    		query.setFilter(sb.toString());

    		return listGenerics(query);
    	}
    	
    	return null;
	}

	public List<AppTag> mergeAll(List<AppTag> nonStorableTags) {
    	List<AppTag> tagsList = new ArrayList<AppTag>();
    	// Merges one tag at a time and keeps the input order, so result index i matches input
    	// index i.
    	for (AppTag tag : nonStorableTags) {
    		AppTag t = merge(tag);
    		tagsList.add(t);
    	}
		
		return tagsList;
	}

	/** Escapes backslashes and single quotes so the value stays inside a quoted JDOQL literal. */
	private static String escapeLiteral(String value) {
		// Backslashes are doubled before quotes are escaped; the reverse order would double the
		// backslash that was just added for a quote.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
