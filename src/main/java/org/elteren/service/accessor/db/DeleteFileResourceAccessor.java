/*
 * Reads file resource records keyed by workId and fileName. Each place a fileName goes into a
 * JDOQL filter, it first passes through escapeLiteral so quotes and backslashes in the name stay
 * inside the string literal. find and findById match on the same pair, while findByWorkId and
 * findByFileName list by one key each.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteFileResource;

public class DeleteFileResourceAccessor extends GenericAccessor<DeleteFileResource> {
	
	@Override
	protected DeleteFileResource find(PersistenceManager pm, DeleteFileResource entity) {
		Query query = pm.newQuery(DeleteFileResource.class);
		// find and findById build the same filter, so the GenericAccessor hook and the public
		// lookup pick the same row.
		query.setFilter("this.workId == " + entity.getWorkId() + " && this.fileName == '" + escapeLiteral(entity.getFileName()) + "'");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteFileResource target, DeleteFileResource entity) {
		// workId and fileName are not copied; they stay as the key that find matches on.
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setLicense(entity.getLicense());
		target.setVersion(entity.getVersion());
		target.setUrl(entity.getUrl());
	}
	/**
	 * 通过workId和fileName进行单条查询
	 * @param workId
	 * @param fileName
	 * @return
	 */
	public DeleteFileResource findById(long workId, String fileName){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteFileResource.class);
		query.setFilter("this.workId == " + workId + " && this.fileName == '" + escapeLiteral(fileName) + "'");
		return uniqueObject(query);
	}
	
	/**
	 * 根据workId获取FileResource对象集合
	 * @param workId
	 * @return
	 */
	public List<DeleteFileResource> findByWorkId(long workId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteFileResource.class);
		query.setFilter("this.workId == " + workId);
		return listGenerics(query);
	}
	

	/**
	 * 根据fileName获取FileResource对象集合
	 * @param fileName
	 * @return
	 */
	public List<DeleteFileResource> findByFileName(String fileName){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteFileResource.class);
		// Lists records of every work that share this name, with no range set.
		query.setFilter("this.fileName == '" + escapeLiteral(fileName) + "'");
		return listGenerics(query);
	}

	/** Escapes backslashes and single quotes so the value stays inside a JDOQL string literal. */
	private static String escapeLiteral(String value) {
		// Backslashes are doubled before quotes are escaped; the reverse order would double the
		// backslash just added to each quote. Example: O'Neil becomes O\'Neil. A null name returns
		// null, which concatenation turns into the literal 'null'.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
