/*
 * Stores the per-language names of a work, keyed by work id and language code, in the same way as
 * the description accessor. find resolves the stored row for an entity's key, and update refreshes
 * the name, flag and timestamps. The public methods fetch one name, list names for one or several
 * works, search names with ilike, or delete all names of a work.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkNameAccessor extends GenericAccessor<WorkName> {

	@Override
	protected WorkName find(PersistenceManager pm, WorkName entity) {
		Query query = pm.newQuery(WorkName.class);
		query.setFilter("workId == " + entity.getWorkId() + " && langCode == langCodeParam");
		query.declareParameters("String langCodeParam");
		query.setUnique(true);
		// The language code is bound as a declared String parameter, while the work id is joined
		// into the filter. With setUnique the result is a single WorkName or null, which is why
		// the cast is needed.
		return (WorkName) query.execute(entity.getLangCode());
	}

	@Override
	protected void update(WorkName target, WorkName entity) {
		target.setName(entity.getName());
		target.setCreateDate(entity.getCreateDate());
		// updateDate is stamped with the current time rather than copied, so every update moves it
		// forward.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}
	
	public WorkName findById(long workId, String langCode) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkName.class);
		qb.filter().eq("this.workId", workId).eq("this.langCode", langCode);
		return uniqueObject(qb.getQuery());
	}
	
	public List<WorkName> findByWorkId(long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkName.class);
		qb.filter().eq("this.workId", workId);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkName> findByWorkIds(List<Long> workIds) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkName.class);
		// in matches names for any id in workIds, returning every language of each listed work in
		// one query.
		qb.filter().in("this.workId", workIds);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkName> findBySimilarName(String term, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkName.class);
		qb.filter().ilike("this.name", term);
		qb.addSort("this.name", sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public boolean deleteByWorkId(long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkName.class);
		qb.filter().eq("this.workId", workId);
		return deleteObjects(qb.getQuery());
	}
}
