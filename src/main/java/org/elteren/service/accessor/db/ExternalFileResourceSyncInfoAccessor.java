/*
 * Reads, deletes and merges ExternalFileResourceSyncInfo records by overriding the base accessor's
 * find and update. findById, findExternalFileResources and delete each build their own query with
 * the base class's link-query helpers.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ExternalFileResourceSyncInfo;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SyncStatus;
import org.elteren.service.util.query.LinkQueryBuilder;

@Deprecated
public class ExternalFileResourceSyncInfoAccessor extends GenericAccessor<ExternalFileResourceSyncInfo> {

	/**
	 * Looks up the stored row whose id equals the given entity's id. The id is concatenated into
	 * the filter text, so id 42 gives the filter "id == 42".
	 */
	@Override
	protected ExternalFileResourceSyncInfo find(PersistenceManager pm, ExternalFileResourceSyncInfo entity) {
		Query query = pm.newQuery(ExternalFileResourceSyncInfo.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}
	
	/**
	 * Copies the five mutable fields from entity onto target. The id is not copied, so target
	 * keeps its own identity.
	 */
	@Override
	protected void update(ExternalFileResourceSyncInfo target, ExternalFileResourceSyncInfo entity) {
		target.setErrInfo(entity.getErrInfo());
		target.setFileName(entity.getFileName());
		target.setSyncStatus(entity.getSyncStatus());
		target.setUpdateDate(entity.getUpdateDate());
		target.setWorkId(entity.getWorkId());
	}
	
	public ExternalFileResourceSyncInfo findById(long id) {
		org.elteren.service.entity.param.Query query = getLinkQuery(ExternalFileResourceSyncInfo.class);
		query.setFilter("id == " + id);

		return uniqueObject(query);
	}

	/**
	 * Matches both fileName and workId, then applies the index as the result range.
	 */
	public List<ExternalFileResourceSyncInfo> findExternalFileResources(String fileName, long workId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ExternalFileResourceSyncInfo.class);
		qb.filter().eq("this.fileName", fileName).eq("this.workId", workId);
		
		org.elteren.service.entity.param.Query query = qb.getQuery();
		query.setRange(index);

		return listGenerics(query);
	}


	
	/**
	 * syncStatus.name() is called while the filter is built, so a null status throws
	 * NullPointerException before any delete runs. The enum is matched by its name string.
	 */
	public boolean delete(String fileName, long workId, SyncStatus syncStatus) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ExternalFileResourceSyncInfo.class);
		qb.filter().eq("this.fileName", fileName).eq("this.workId", workId).eq("this.syncStatus", syncStatus.name());
		
		return deleteObjects(qb.getQuery());
	}
}
