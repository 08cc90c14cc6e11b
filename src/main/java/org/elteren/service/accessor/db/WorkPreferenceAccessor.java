/*
 * Reads and matches WorkPreference records, which link a work to a user with a preference type,
 * through JDO queries. The two overrides serve GenericAccessor: find locates the stored row for an
 * entity by its work and user ids, and update copies the create date, update date and type from
 * one entity onto another. Each public finder starts a fresh LinkQueryBuilder, adds equality or in
 * filters on work id, user id or type, optionally a sort and an Index range, and runs it through
 * uniqueObject, listGenerics or listLong.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkPreference;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.PreferenceType;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkPreferenceAccessor extends GenericAccessor<WorkPreference>
{
	@Override
	protected WorkPreference find(PersistenceManager pm, WorkPreference e)
	{
		Query query = pm.newQuery(WorkPreference.class);
		// The filter text is built from the entity's linked work and user ids, e.g. work 5 and
		// user 7 give "this.work.id == 5 && this.user.id == 7", so that pair acts as the lookup
		// key.
		query.setFilter("this.work.id == " + e.getWork().getId() + " && this.user.id == " + e.getUser().getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(WorkPreference p, WorkPreference e)
	{
		// Only the dates and the type are copied; the work and user links, which find matches on,
		// stay as they are on p.
		p.setCreateDate(e.getCreateDate());
		p.setUpdateDate(e.getUpdateDate());
		p.setType(e.getType());
	}

	public WorkPreference findById(long workId, long userId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().eq("this.work.id", workId).eq("this.user.id", userId);
		return uniqueObject(qb.getQuery());
	}

	public List<WorkPreference> findListByUserId(long userId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().eq("this.user.id", userId);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkPreference> findListByUserId(long userId, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().eq("this.user.id", userId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkPreference> findListByWorkId(long workId, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().eq("this.work.id", workId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkPreference> findListByWorkId(long workId, String type, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().eq("this.work.id", workId).eq("this.type", type);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Projects only the work id of each preference held by any listed user; no distinct is
	 * requested, so a work preferred by two listed users yields its id twice, and the Index range
	 * counts these ids.
	 */
	public List<Long> findWorkIdListByUserId(List<Long> userIdList, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().in("this.user.id", userIdList);
		qb.setResult("this.work.id");
		qb.setRange(index);
		return listLong(qb.getQuery());
	}
	
	/**
	 * Unfiltered and unsorted, so the page is cut from all preferences in whatever order the store
	 * returns them.
	 */
	public List<WorkPreference> getWorkPreferenceList(Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkPreference> findWorkPreferences(String orderField, SortOrder sortOrder, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		// The sort field gets a "this." prefix, so callers pass a bare property name, e.g.
		// "updateDate" becomes "this.updateDate"; the Index range is then applied to the sorted
		// result.
		qb.addSort("this." +orderField, sortOrder);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());
	}

	public List<WorkPreference> findWorkPreferences(String orderField, long userId, SortOrder sortOrder, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().eq("this.user.id", userId);
		qb.addSort("this." + orderField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<WorkPreference> findLikeListByUserId(long userId, String sortProperty, SortOrder sortOrder, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		// Restricts to the user's LIKE entries; findUnlikeListByUserId below runs the same query
		// for UNLIKE.
		qb.filter().eq("this.user.id", userId).eq("this.type", PreferenceType.LIKE);
		qb.addSort("this." + sortProperty, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<WorkPreference> findUnlikeListByUserId(long userId, String sortProperty, SortOrder sortOrder, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().eq("this.user.id", userId).eq("this.type", PreferenceType.UNLIKE);
		qb.addSort("this." + sortProperty, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkPreference> findWorkPreferencesByWork(String orderField, SortOrder sortOrder, Index index, long workId )
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkPreference.class);
		qb.filter().eq("this.work.id", workId);
		qb.addSort("this." + orderField, sortOrder);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());		
	}
}
