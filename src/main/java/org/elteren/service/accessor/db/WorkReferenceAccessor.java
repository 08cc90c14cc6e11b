/*
 * Looks up WorkReference rows, each holding a work id and a reference, either by their own id or
 * by the work they belong to. find matches a stored row by the entity's id, and update copies the
 * work id and reference onto it.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkReference;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkReferenceAccessor extends GenericAccessor<WorkReference>
{

	@Override
	protected WorkReference find(PersistenceManager pm, WorkReference e)
	{
		Query query = pm.newQuery(WorkReference.class);
		query.setFilter("id == " + e.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(WorkReference p, WorkReference e)
	{
		p.setWorkId(e.getWorkId());
		p.setReference(e.getReference());
	}

	public WorkReference findById(long id)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkReference.class);
		qb.filter().eq("this.id", id);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * Returns every reference attached to the work.
	 */
	public List<WorkReference> findByWorkId(long workId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkReference.class);
		qb.filter().eq("this.workId", workId);
		return listGenerics(qb.getQuery());
	}

}
