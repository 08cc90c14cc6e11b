/*
 * Looks up preference records that tie a user to an app with a type. Single records are found by
 * id or by the appId and userId pair, and lists are built for one app or one user. find matches by
 * id, and update copies app, user, dates and type from the incoming entity.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationPreference;

public class DeleteApplicationPreferenceAccessor extends GenericAccessor<DeleteApplicationPreference> {
	@Override
	protected DeleteApplicationPreference find(PersistenceManager pm, DeleteApplicationPreference entity) {
		Query query = pm.newQuery(DeleteApplicationPreference.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteApplicationPreference target,DeleteApplicationPreference entity) {
		target.setAppId(entity.getAppId());
		target.setUserId(entity.getUserId());
		// Both dates are copied from the incoming entity, unlike the name and description
		// accessors, which stamp updateDate with the current time.
		target.setCreateDate(entity.getCreateDate());
		target.setUpdateDate(entity.getUpdateDate());
		target.setType(entity.getType());
	}

	public DeleteApplicationPreference findById(long id){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPreference.class);
		query.setFilter("id == " + id);
		return uniqueObject(query);
	}
	
	/**
	 * 根据 appId 和 userId 查询 DeleteApplicationPreference 对象
	 * @param appId
	 * @param userId
	 * @return
	 */
	public DeleteApplicationPreference findByUserId(long appId, long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPreference.class);
		// Example: appId 9 and userId 21 give "this.appId == 9 && this.userId == 21"; uniqueObject
		// is used, so one record per pair is expected.
		query.setFilter("this.appId == " + appId + " && this.userId == " + userId);
		return uniqueObject(query);
	}
	
	/**
	 * 根据 appId 获取 DeleteApplicationPreference 对象集合
	 * @param appId
	 * @return
	 */
	public List<DeleteApplicationPreference> findListByAppId(long appId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPreference.class);
		query.setFilter("this.appId == " + appId);
		// No range is set, so every preference of the app is loaded.
		return listGenerics(query);
	}
	
	/**
	 * 根据 userId 获取 DeleteApplicationPreference 对象集合
	 * @param userId
	 * @return
	 */
	public List<DeleteApplicationPreference> findListByUserId(long userId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPreference.class);
		query.setFilter("this.userId == " + userId);
		// Also without a range: all preferences of the user across every app are returned.
		return listGenerics(query);
	}
	
}
