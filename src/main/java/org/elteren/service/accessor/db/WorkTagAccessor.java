/*
 * Queries and maintains WorkTag links, each pairing a work id with a tag id. find keys on that
 * pair, and the public methods filter on work id, tag id or security level, optionally sort by
 * update date or work id and apply an Index range, then list, count, project or delete the
 * matching links.
 */
package org.elteren.service.accessor.db;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkTagAccessor extends GenericAccessor<WorkTag>
{

	public WorkTagAccessor()
	{
	}

	@Override
	protected WorkTag find(PersistenceManager pm, WorkTag e)
	{
		Query query = pm.newQuery(WorkTag.class);
		// Work id and tag id together identify a link, e.g. work 12 with tag 3 gives "workId == 12
		// && tagId == 3".
		query.setFilter("workId == " + e.getWorkId() + " && tagId == " + e.getTagId());
		return uniqueObject(query);
	}

	@Override
	protected void update(WorkTag p, WorkTag e)
	{
		// no fields to update
	}

	public WorkTag findById(long workId, long tagId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.workId", workId).eq("this.tagId", tagId);
		return uniqueObject(qb.getQuery());
	}

	public List<WorkTag> findByWorkId(long workId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.workId", workId);
		return listGenerics(qb.getQuery());
	}

	public List<WorkTag> findByWorkId(long workId, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.workId", workId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<WorkTag> findByTagId(long tagId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.tagId", tagId);
		return listGenerics(qb.getQuery());
	}

	/**
	 * Removes every link of the work in one query and passes on the boolean from deleteObjects.
	 */
	public boolean deleteByWorkId(long workId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.workId", workId);
		return deleteObjects(qb.getQuery());
	}

	public List<WorkTag> getUpdateOrderedWorkTagByTagId(long tagId, SortOrder sortOrder, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.tagId", tagId);
		qb.addSort("this.updateDate", sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public List<WorkTag> getWorkTagsByTagIds(List<Long> ids, SortOrder sortOrder, Index index)
	{
		// A null or empty id list returns a new empty ArrayList without querying, so callers get
		// an empty list rather than null.
		if (ids != null && ids.size() > 0)
		{
			LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
			qb.filter().in("this.tagId", ids);
			qb.addSort("this.updateDate", sortOrder);
			qb.setRange(index);
			return listGenerics(qb.getQuery());
		}
		return new ArrayList<WorkTag>();
	}

	public List<WorkTag> getWorkTagByTagId(long tagId, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.tagId", tagId);
		// Highest work ids come first, e.g. links to works 3, 9 and 5 come back as 9, 5, 3, before
		// the Index page is cut.
		qb.addSort("this.workId", SortOrder.DESCENDING);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	public void mergeAll(List<WorkTag> workTags)
	{
		// Hands the whole list to makePersistentAll in a single call rather than saving each link
		// separately.
		this.makePersistentAll(workTags);
	}
	
	@Deprecated
	public int getWorkCountByTagId(long tagId)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.tagId", tagId);
		// Projects a count of the matching work ids instead of returning the rows.
		qb.setResult("count(this.workId)");
		return count(qb.getQuery());
	}

	public List<Object> getDistinctTagIdBySecurityLevel(String securityLevel, Index index)
	{
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkTag.class);
		qb.filter().eq("this.securityLevel", securityLevel);
		// Returns each tag id once among links at that security level; the Index range pages over
		// these distinct ids, not over links.
		qb.setResult("distinct tagId");
		qb.setRange(index);
		return listObject(qb.getQuery());
	}

}
