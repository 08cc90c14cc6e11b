/*
 * Manages the rows linking an application to a work through a file name, along with a select flag,
 * a tag and a creation date. The queries cover work files per app, app ids per work and work ids
 * per apps; the id-list methods project "distinct appId" or "distinct workId" so listLong gets one
 * value per different id. Methods taking a list of ids or names return early when the list is null
 * or empty, and never build a query in that case.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationWorkFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationWorkFileAccessor extends GenericAccessor<ApplicationWorkFile> {
	
	@Override
	protected ApplicationWorkFile find(PersistenceManager pm,	ApplicationWorkFile entity) {
		Query query = pm.newQuery(ApplicationWorkFile.class);
		// The ids are concatenated as numbers, while the file name goes in as the declared String
		// parameter fileNameParam and is bound when execute is called.
		query.setFilter("appId == " + entity.getAppId() + " && workId == " 
		                            + entity.getWorkId() + " && fileName == fileNameParam");
		query.declareParameters("String fileNameParam");
		// Query.execute returns Object in JDO, hence the unchecked cast to the typed list.
		@SuppressWarnings("unchecked")
		List<ApplicationWorkFile> results =
			(List<ApplicationWorkFile>) query.execute(entity.getFileName());
		// No match, or a null result, gives null; when several rows share the same appId, workId
		// and fileName, the first one returned is used.
		return (results == null || results.isEmpty()) ? null : results.get(0);
	}

	@Override
	protected void update(ApplicationWorkFile target, ApplicationWorkFile entity) {
		target.setSelectFlag(entity.isSelectFlag());
		target.setTag(entity.getTag());
		target.setCreateDate(entity.getCreateDate());
	}
	
	public List<ApplicationWorkFile> getWorkFileListByAppId(long appId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().eq("this.appId", appId);
		// A range of Index.DEFAULT_MAXIMUM_LIMIT caps the list even though the caller gives no
		// Index.
		qb.setRange(new Index(Index.DEFAULT_MAXIMUM_LIMIT));
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationWorkFile> getWorkFileListByAppId(
		long appId, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().eq("this.appId", appId);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationWorkFile> getWorkFileListByAppIds(
			List<Long> appIds, String sortField, SortOrder sortOrder, 
			Index index) {
			LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
			qb.filter().in("this.appId", appIds);
			qb.addSort("this." + sortField, sortOrder);
			qb.setRange(index);
			return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationWorkFile> getWorkFileListByAppId(
		long appId, boolean isSelected, String sortField, SortOrder sortOrder, 
		Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().eq("this.appId", appId)
		           .eq("this.selectFlag", isSelected);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationWorkFile> getWorkFileListByAppIdAndWorkId(
			long appId, long workId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().eq("this.appId", appId)
		.eq("this.workId", workId);
		return listGenerics(qb.getQuery());
	}
	
	public List<Long> getApplicationIdListByWorkId(long workId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().eq("this.workId", workId);
		// The JDOQL result clause returns distinct appId values instead of entities, so an app
		// linked to a work through several files appears once.
		qb.setResult("distinct appId");
		qb.setRange(index);
		
		return listLong(qb.getQuery());
	}
	
	public List<Long> getWorkIdListByAppIds(List<Long> appIds, Index index) {
		// A null or empty list skips the query and gives listLong a null query, so the result is
		// whatever listLong yields for that.
		if (appIds == null || appIds.isEmpty()) {
			return listLong(null);
		}
		
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().in("this.appId", appIds);
		qb.setResult("distinct workId");
		qb.setRange(index);
		
		return listLong(qb.getQuery());
	}
	
	public List<Long> getApplicationIdListByWorkId(long workId, String sortingField, 
			SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().eq("this.workId", workId);
		qb.setResult("distinct appId");
		qb.addSort("this." + sortingField, sortOrder);
		qb.setRange(index);
		
		return listLong(qb.getQuery());
	}
	
	public List<Long> getApplicationIdListByWorkIdList(List<Long> workIdList, Index index) {
		if (workIdList == null || workIdList.isEmpty()) {
			return listLong(null);
		}
		
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().in("this.workId", workIdList);
		qb.setResult("distinct appId");
		qb.setRange(index);
		
		return listLong(qb.getQuery());
	}
	
	public List<ApplicationWorkFile> findByFilesNames(List<String> fileNames, Index index) {
		// Same early return as the id-list methods, but through listGenerics.
		if (fileNames == null || fileNames.isEmpty()) {
			return listGenerics(null);
		}
		
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		qb.filter().in("this.fileName", fileNames);
		
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationWorkFile> getApplicationWorkFileList(Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWorkFile.class);
		// This is the only method that conditions on workId against 0, and the only condition on
		// the query.
		qb.filter().gt("this.workId", 0);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
}
