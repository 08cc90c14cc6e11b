/*
 * Reads and batch-merges AppTag entities. Every query here, including find, also requires an empty
 * deleteFlag, so tags with any other flag value are never returned. Finders build a
 * LinkQueryBuilder, add filters, sorting or an Index range, and hand the query to the inherited
 * uniqueObject or listGenerics helpers.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.AppTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class AppTagAccessor extends GenericAccessor<AppTag>{

	/**
	 * The inherited delete uses this to locate the stored tag. A tag whose deleteFlag is not empty
	 * yields null, so delete returns false for it.
	 */
	@Override
	protected AppTag find(PersistenceManager pm, AppTag entity) {
		
		Query query = pm.newQuery(AppTag.class);
		query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");
		
		return uniqueObject(query);
	}

	/**
	 * Copies every field except id onto the stored tag, including the deleteFlag, which decides
	 * whether later queries can still see it.
	 */
	@Override
	protected void update(AppTag target, AppTag entity) {
		
		target.setName(entity.getName());
		target.setCount(entity.getCount());
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDeleteFlag(entity.getDeleteFlag());
		target.setUpdateDate(entity.getUpdateDate());
		target.setUpdaterId(entity.getUpdaterId());
	}

	/**
	 * find tag by id
	 * @param tagId
	 * @return
	 */
	public AppTag findById(long tagId){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(AppTag.class);
		// Both conditions must match. An id that exists but has a non-empty deleteFlag gives null.
		qb.filter().eq("this.id", tagId).eq("this.deleteFlag", "");
		
		return uniqueObject(qb.getQuery());
	}

	/**
	 * find tag by tag name
	 * @param name
	 * @return
	 */
	public AppTag findByTagName(String name) {

		LinkQueryBuilder qb = getLinkQueryBuilber(AppTag.class);
		// When several tags share a name, uniqueObject returns only the first row.
		qb.filter().eq("this.name", name).eq("this.deleteFlag", "");
		
		return uniqueObject(qb.getQuery());
	}

	/**
	 * find tags by tag term
	 * @param term
	 * @param index
	 * @return
	 */
	public List<AppTag> findByTagListTerm(String term, Index index) {
		
		LinkQueryBuilder qb = getLinkQueryBuilber(AppTag.class);
		// Pattern match on name through ilike, combined with the deleteFlag condition and then
		// paged by index.
		qb.filter().ilike("this.name", term).eq("this.deleteFlag", "");
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * get all tag list
	 * 
	 * @param index
	 * @return
	 */
	public List<AppTag> getTagList(Index index){
		
		LinkQueryBuilder qb = getLinkQueryBuilber(AppTag.class);
		qb.filter().eq("this.deleteFlag", "");
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());
	}
	
	public List<AppTag> getTagList(String option, SortOrder order, Index index) {

		LinkQueryBuilder qb = getLinkQueryBuilber(AppTag.class);
		qb.filter().eq("this.deleteFlag", "");
		// The option is a bare property name such as "name" and becomes "this.name" for sorting.
		qb.addSort("this." + option, order);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());
	}

	public List<AppTag> findByTagIds(List<Long> tagsIds) {
		
		// A null or empty id list skips the query and returns listGenerics(null), a new empty
		// list, so no in-clause is built with nothing in it.
		if(tagsIds == null || tagsIds.isEmpty()) return listGenerics(null);

		LinkQueryBuilder qb = getLinkQueryBuilber(AppTag.class);
		qb.filter().in("this.id", tagsIds).eq("this.deleteFlag", "");

		return listGenerics(qb.getQuery());
	}

	/**
	 * Merges each tag in turn through the inherited merge and returns the results in input order.
	 * A null list throws NullPointerException in the loop.
	 */
	public List<AppTag> mergeAll(List<AppTag> tags) {
		List<AppTag> list = new ArrayList<AppTag>();
		for (AppTag tag : tags) {
			AppTag t = merge(tag);
			list.add(t);
		}

		return list;
	}
}
