/*
 * Stores the per-language descriptions of a work, keyed by work id plus language code. find
 * resolves the stored row for an entity's key, and update refreshes its text, flag and timestamps.
 * The public methods fetch one description, list or delete all of a work's descriptions, or search
 * descriptions against a term through ilike, sorted and paged.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkDescription;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkDescriptionAccessor extends GenericAccessor<WorkDescription> {

	@Override
	protected WorkDescription find(PersistenceManager pm, WorkDescription entity) {
		Query query = pm.newQuery(WorkDescription.class);
		// The work id is joined into the filter, while the language code is a declared String
		// parameter bound by execute. setUnique makes execute return a single object or null
		// instead of a collection, which is why the result is cast.
		query.setFilter("workId == " + entity.getWorkId() + " && langCode == langCodeParam");
		query.declareParameters("String langCodeParam");
		query.setUnique(true);
		return (WorkDescription) query.execute(entity.getLangCode());
	}

	@Override
	protected void update(WorkDescription target, WorkDescription entity) {
		target.setDescription(entity.getDescription());
		target.setCreateDate(entity.getCreateDate());
		// updateDate is stamped with the current time and not copied, whereas createDate is taken
		// from the incoming entity.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}
	
	public WorkDescription findById(long workId, String langCode) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDescription.class);
		qb.filter().eq("this.workId", workId).eq("this.langCode", langCode);
		return uniqueObject(qb.getQuery());
	}
	
	public List<WorkDescription> findByWorkId(long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDescription.class);
		qb.filter().eq("this.workId", workId);
		return listGenerics(qb.getQuery());
	}
	
	public boolean deleteByWorkId(long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDescription.class);
		qb.filter().eq("this.workId", workId);
		return deleteObjects(qb.getQuery());
	}
	
	public List<WorkDescription> findByWorkDescription(String term, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkDescription.class);
		qb.filter().ilike("this.description", term);
		qb.addSort("this.description", sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
}
