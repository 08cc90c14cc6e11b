/*
 * Stores per-language description texts of an app, one row per appId and langCode pair. find and
 * findById both match on that pair, findByApplicationId lists all languages of one app, and
 * deleteByApplicationId removes them together through deleteObjects.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationDescription;

public class DeleteApplicationDescriptionAccessor extends GenericAccessor<DeleteApplicationDescription> {
	@Override
	protected DeleteApplicationDescription find(PersistenceManager pm, DeleteApplicationDescription entity) {
		Query query = pm.newQuery(DeleteApplicationDescription.class);
		// langCode is wrapped in single quotes; example: appId 12 and langCode en give "appId ==
		// 12 && langCode == 'en'".
		query.setFilter("appId == " + entity.getAppId() + " && langCode == '" + entity.getLangCode()+"'");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteApplicationDescription target, DeleteApplicationDescription entity) {
		target.setDescription(entity.getDescription());
		target.setCreateDate(entity.getCreateDate());
		// updateDate is stamped with the current time rather than copied, while createDate is
		// taken from the incoming entity as given.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public DeleteApplicationDescription findById(long appId, String langCode){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationDescription.class);
		query.setFilter("appId == " + appId + " && langCode == '" + langCode + "'");
		return uniqueObject(query);
	}
	
	/**
	 * 根据 applicationId 获取 DeleteApplicationDescription 对象列表
	 * @param appId
	 * @return
	 */
	public List<DeleteApplicationDescription> findByApplicationId(long appId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationDescription.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	}
	
	/**
	 * 根据 ApplicationId 删除
	 * @param appId
	 * @return
	 */
	public boolean deleteByApplicationId(long appId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationDescription.class);
		query.setFilter("appId == " + appId);
		// Every language row of the app matches this filter; the boolean is whatever deleteObjects
		// reports.
		return deleteObjects(query);
	}
	
}
