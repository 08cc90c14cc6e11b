/*
 * Reads WorkUser links between a work and a user, matched through the ids of the linked work and
 * user objects. find keys on that id pair and update copies no fields. The finders filter by work
 * id or user id, optionally sort on a caller-named property and page with an Index.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkUserAccessor extends GenericAccessor<WorkUser>
{
	@Override
	protected WorkUser find(PersistenceManager pm, WorkUser e)
	{
		Query query = pm.newQuery(WorkUser.class);
		query.setFilter("work.id == " + e.getWork().getId() + " && user.id == " + e.getUser().getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(WorkUser p, WorkUser e)
	{
	}

	public WorkUser findById(long workId, long userId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkUser.class);
		qb.filter().eq("this.work.id", workId).eq("this.user.id", userId);

		return uniqueObject(qb.getQuery());
	}

	public List<WorkUser> findByWorkId(long workId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkUser.class);
		qb.filter().eq("this.work.id", workId);

		return listGenerics(qb.getQuery());
	}

	public List<WorkUser> findByWorkId(long workId, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkUser.class);
		qb.filter().eq("this.work.id", workId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<WorkUser> findByUserId(long userId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkUser.class);
		qb.filter().eq("this.user.id", userId);
		return listGenerics(qb.getQuery());
	}

	/**
	 * Unlike the other overload, this one projects the work id of every link held by any listed
	 * user; with no distinct, a work shared by two listed users appears twice.
	 */
	public List<Long> findByUserId(List<Long> userIdList)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkUser.class);
		qb.filter().in("this.user.id", userIdList);
		qb.setResult("this.work.id");
		return listLong(qb.getQuery());
	}
	
	public List<WorkUser> getWorkUserList(String orderField, SortOrder sortOrder,Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkUser.class);
		// The field name gets a "this." prefix, e.g. "id" sorts on "this.id", and the Index page
		// is taken from the sorted list.
		qb.addSort("this."+orderField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<WorkUser> findWorkUserListByUserId(long userId, String orderField, SortOrder sortOrder, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkUser.class);
		qb.filter().eq("this.user.id", userId);
		qb.addSort("this." + orderField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());	}

}
