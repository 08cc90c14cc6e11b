/*
 * Looks up WorkWebsite rows, each holding a work id and a website, by their own id or by work id.
 * find matches a stored row by id and update copies the work id and website onto it; each finder
 * builds a fresh query per call.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkWebsite;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkWebsiteAccessor extends GenericAccessor<WorkWebsite>
{
	@Override
	protected WorkWebsite find(PersistenceManager pm, WorkWebsite e)
	{
		Query query = pm.newQuery(WorkWebsite.class);
		query.setFilter("id == " + e.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(WorkWebsite p, WorkWebsite e)
	{
		p.setWorkId(e.getWorkId());
		p.setWebsite(e.getWebsite());
	}

	public WorkWebsite findById(long id)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkWebsite.class);
		qb.filter().eq("this.id", id);
		return uniqueObject(qb.getQuery());
	}

	public List<WorkWebsite> findByWorkId(long workId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkWebsite.class);
		qb.filter().eq("this.workId", workId);
		return listGenerics(qb.getQuery());
	}
}
