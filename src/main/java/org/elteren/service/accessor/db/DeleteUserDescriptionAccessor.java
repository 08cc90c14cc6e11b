package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteUserDescription;

public class DeleteUserDescriptionAccessor extends GenericAccessor<DeleteUserDescription> {
	@Override
	protected DeleteUserDescription find(PersistenceManager pm, DeleteUserDescription entity) {
		Query query = pm.newQuery(DeleteUserDescription.class);
		query.setFilter("userId == " + entity.getUserId() + " && langCode == '" + escapeLiteral(entity.getLangCode())+"'");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteUserDescription target, DeleteUserDescription entity) {
		target.setDescription(entity.getDescription());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	/**
	 * 根据 userId 和 langCode 查询 DeleteUserDescription 对象
	 * @param userId
	 * @param langCode
	 * @return
	 */
	public DeleteUserDescription findById(long userId,String langCode){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserDescription.class);
		query.setFilter("userId == " + userId + " && langCode == '" + escapeLiteral(langCode)+"'");
		return uniqueObject(query);
	}
	
	/**
	 * 根据 userId 获取 DeleteUserDescription 对象列表
	 * @param userId
	 * @return
	 */
	public List<DeleteUserDescription> findByUserId(long userId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserDescription.class);
		query.setFilter("userId == " + userId);
		return listGenerics(query);
	}

	/**
	 * 根据 userId 删除
	 * @param userId
	 * @return
	 */
	public boolean deleteByUserId(long userId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserDescription.class);
		query.setFilter("userId == " + userId);
		return deleteObjects(query);
	}

	/** Escapes backslashes and single quotes so the value stays inside a JDOQL string literal. */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
