/*
 * Reads and updates user records keyed by deleteUserId. find and findByUserId use the same id
 * filter, and update copies profile, mail, counter and flag fields from the incoming entity and
 * stamps updateDate with the current time.
 */
package org.elteren.service.accessor.db;

import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteUser;

public class DeleteUserAccessor extends GenericAccessor<DeleteUser> {
	

	@Override
	protected DeleteUser find(PersistenceManager pm, DeleteUser entity) {
		Query query = pm.newQuery(DeleteUser.class);
		query.setFilter("deleteUserId == " + entity.getDeleteUserId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteUser target, DeleteUser entity) {
		target.setAccount(entity.getAccount());
		target.setLangCode(entity.getLangCode());
		target.setName(entity.getName());
		target.setMail(entity.getMail());
		target.setMailStatus(entity.getMailStatus());
		target.setUuid(entity.getUuid());
		target.setUrl(entity.getUrl());
		target.setDescription(entity.getDescription());
		// Download and file counts are overwritten with the incoming values rather than added to
		// the stored ones.
		target.setDownloadCount(entity.getDownloadCount());
		target.setFileCount(entity.getFileCount());
		target.setCreateDate(entity.getCreateDate());
		// Only updateDate is generated here; createDate is copied as given.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	/**
	 * 根据 用户id 查询 DeleteUser 对象
	 * @param id
	 * @return
	 */
	public DeleteUser findByUserId(int id){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUser.class);
		// The int id is written straight into the filter text; example: 42 gives "deleteUserId ==
		// 42".
		query.setFilter("deleteUserId == " + id);
		return uniqueObject(query);
	}

}
