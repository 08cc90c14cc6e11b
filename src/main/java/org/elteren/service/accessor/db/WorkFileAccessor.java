/*
 * Reads and writes the files attached to works, each identified by work id, resource and file
 * type. Every query here except getDistinctWorkId requires deleteFlag to equal the empty string,
 * so rows with any other flag value are left out of both lookups and deletions. Two private
 * helpers build the resource filter and the resource-plus-type filter that the read and delete
 * methods share.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkFileAccessor extends GenericAccessor<WorkFile> {

	@Override
	protected WorkFile find(PersistenceManager pm, WorkFile entity) {
		Query query = pm.newQuery(WorkFile.class);
		// find matches on fileName, whereas the public lookups match on resource. The file name
		// and type are bound as declared String parameters, and setUnique makes execute return one
		// WorkFile or null.
		query.setFilter("this.workId == " + entity.getWorkId() + " && this.fileName == fileNameParam " +
				"&& this.fileType == fileTypeParam" +
				" && this.deleteFlag == ''");
		query.declareParameters("String fileNameParam, String fileTypeParam");
		query.setUnique(true);
		return (WorkFile) query.execute(entity.getFileName(), entity.getFileType());
	}

	@Override
	protected void update(WorkFile target, WorkFile entity) {
		// workId, fileName and fileType are left as they are, while resource is overwritten even
		// though find did not match on it.
		target.setResource(entity.getResource());
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDeleteFlag(entity.getDeleteFlag());
		target.setDownloadCount(entity.getDownloadCount());
		target.setLicenseId(entity.getLicenseId());
		target.setVersion(entity.getVersion());
	}
	
	public WorkFile findById(long workId, String resource, String fileType) {
		LinkQueryBuilder qb = getFindByIdAndTypeQuery(workId, resource, fileType);
		return uniqueObject(qb.getQuery());
	}
	
	public List<WorkFile> findByWorkId(long workId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkFile.class);
		qb.filter().eq("this.workId", workId).eq("this.deleteFlag", "");
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkFile> findWorkFileListByType(long workId, String fileType) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkFile.class);
		qb.filter().eq("this.workId", workId).eq("this.fileType", fileType)
				.eq("this.deleteFlag", "");
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Matches any work id in workIds through in, with the same type and deleteFlag conditions as
	 * the single-work overload.
	 */
	public List<WorkFile> findWorkFileListByType(List<Long> workIds, String fileType) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkFile.class);
		qb.filter().in("this.workId", workIds).eq("this.fileType", fileType)
			.eq("this.deleteFlag", "");
		return listGenerics(qb.getQuery());
	}
	
	public List<WorkFile> findByResource(long workId, String resource) {
		LinkQueryBuilder qb = getFindByResourceQuery(workId, resource);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Returns raw work id values rather than entities, paged by index. Because no flag condition
	 * is applied, it also includes works whose files all carry a non-empty deleteFlag.
	 */
	public List<Object> getDistinctWorkId(Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkFile.class);
		qb.setResult("distinct workId");
		qb.setRange(index);
		return listObject(qb.getQuery());
	}
	
	public boolean deleteByResource(long workId, String resource) {
		LinkQueryBuilder qb = getFindByResourceQuery(workId, resource);
		return deleteObjects(qb.getQuery());
	}
	
	public boolean deleteResourceByType(long workId, String resource, String fileType) {
		LinkQueryBuilder qb = getFindByIdAndTypeQuery(workId, resource, fileType);
		return deleteObjects(qb.getQuery());
	}
	
	private LinkQueryBuilder getFindByIdAndTypeQuery(long workId, String resource, String fileType) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkFile.class);
		qb.filter().eq("this.workId", workId).eq("this.resource", resource).eq("this.fileType", fileType)
					.eq("this.deleteFlag", "");
		return qb;
	}
	
	private LinkQueryBuilder getFindByResourceQuery(long workId, String resource) {
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkFile.class);
		qb.filter().eq("this.workId", workId).eq("this.resource", resource)
				.eq("this.deleteFlag", "");
		return qb;
	}
	
}
