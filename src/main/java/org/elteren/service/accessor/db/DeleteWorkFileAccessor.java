/*
 * Stores and finds deleted work file rows identified by workId, fileName and fileType, with every
 * query here also requiring deleteFlag to equal an empty string. The find override and findById
 * use the same three-key filter, and update copies resource, creator, creation date, download
 * count, license, version and delete flag onto the matched row. findByFileName and
 * deleteByFileName both build their query through getFindByFileNameQuery, so the delete acts on
 * exactly the rows the list call returns, which is every file type under that name.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteWorkFile;

public class DeleteWorkFileAccessor extends GenericAccessor<DeleteWorkFile> {

	@Override
	protected DeleteWorkFile find(PersistenceManager pm, DeleteWorkFile entity) {
		Query query = pm.newQuery(DeleteWorkFile.class);
		// fileName and fileType both sit inside single quotes, so both are escaped; a name such as
		// a'b.txt appears as a\'b.txt in the filter.
		query.setFilter(
				"this.workId == " + entity.getWorkId() + 
				" && this.fileName == '" + quote(entity.getFileName()) + "'" +
				" && this.fileType =='" + quote(entity.getFileType()) + "' && this.deleteFlag == ''");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWorkFile target, DeleteWorkFile entity) {
		target.setResource(entity.getResource());
		target.setCreateDate(entity.getCreateDate());
		target.setCreatorId(entity.getCreatorId());
		target.setDeleteFlag(entity.getDeleteFlag());
		target.setDownloadCount(entity.getDownloadCount());
		target.setLicenseId(entity.getLicenseId());
		target.setVersion(entity.getVersion());
	}

	public DeleteWorkFile findById(long workId, String fileName, String fileType) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkFile.class);
		// Same filter as find, written on one line; the two must change together or a merge and a
		// lookup would match different rows.
		query.setFilter("this.workId == " + workId + " && this.fileName == '" + quote(fileName) + "'" + " && this.fileType =='" + quote(fileType) + "' && this.deleteFlag == ''");
		return uniqueObject(query);
	}
	
	@SuppressWarnings("unchecked")
	public List<DeleteWorkFile> findByWorkId(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkFile.class);
		// Lists every name and type for the work, still limited to rows whose deleteFlag is empty.
		query.setFilter("this.workId == " + workId + " && this.deleteFlag == ''");
		return listGenerics(query);
	}

	@SuppressWarnings("unchecked")
	public List<DeleteWorkFile> findByFileName(long workId, String fileName) {
		org.elteren.service.entity.param.Query query = getFindByFileNameQuery(workId, fileName);
		return listGenerics(query);
	}

	public boolean deleteByFileName(long workId, String fileName) {
		org.elteren.service.entity.param.Query query = getFindByFileNameQuery(workId, fileName);
		return deleteObjects(query);
	}

	/**
	 * Leaves fileType out of the filter, so one name can match several rows of different types.
	 */
	private org.elteren.service.entity.param.Query getFindByFileNameQuery(long workId, String fileName) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkFile.class);
		query.setFilter("this.workId == " + workId + " && this.fileName == '" + quote(fileName) + "' && this.deleteFlag == ''");
		return query;
	}

	/**
	 * Escapes backslashes before quotes so the added escape characters are not doubled.
	 */
	private static String quote(String value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}
}
