/*
 * Finds and rewrites deleted-work rows by deleteWorkId, with both the find override and findById
 * restricted to rows whose deleteFlag equals an empty string. update copies each listed field from
 * the incoming entity onto the matched row, including both dates, creator, updater and the delete
 * flag, so the values the caller sets are the values that get stored.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteWork;

public class DeleteWorkAccessor extends GenericAccessor<DeleteWork> {

	@Override
	protected DeleteWork find(PersistenceManager pm, DeleteWork entity) {
		Query query = pm.newQuery(DeleteWork.class);
		// A row whose deleteFlag holds anything other than the empty string is not matched by this
		// filter.
		query.setFilter("deleteWorkId == " + entity.getDeleteWorkId() + " && this.deleteFlag == ''");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWork target, DeleteWork entity) {
		target.setName(entity.getName());
		target.setDescription(entity.getDescription());
		target.setImageFile(entity.getImageFile());
		target.setLicenseId(entity.getLicenseId());
		target.setLinkCount(entity.getLinkCount());
		target.setDownloadCount(entity.getDownloadCount());
		target.setInstanceCount(entity.getInstanceCount());
		target.setFileCount(entity.getFileCount());
		target.setLod(entity.isLod());
		target.setSecurityLevel(entity.getSecurityLevel());
		target.setCreatorId(entity.getCreatorId());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdaterId(entity.getUpdaterId());
		// Unlike the name and description accessors, updateDate is copied from the incoming entity
		// rather than set to the current time.
		target.setUpdateDate(entity.getUpdateDate());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	/**
	 * The parameter is named workId but is compared against deleteWorkId.
	 */
	public DeleteWork findById(long workId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWork.class);
		query.setFilter("deleteWorkId == " + workId + " && this.deleteFlag == ''");
		return uniqueObject(query);
	}
}
