/*
 * Stores per-language names of an app, keyed by appId and langCode, in the same shape as the
 * description accessor: lookups by the pair, a list of all languages of one app, and deletion of
 * them together.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationName;

public class DeleteApplicationNameAccessor extends GenericAccessor<DeleteApplicationName> {
	@Override
	protected DeleteApplicationName find(PersistenceManager pm, DeleteApplicationName entity) {
		Query query = pm.newQuery(DeleteApplicationName.class);
		// Example: appId 12 and langCode fr give "appId == 12 && langCode == 'fr'"; uniqueObject
		// expects one row per pair.
		query.setFilter("appId == " + entity.getAppId() + " && langCode == '" + entity.getLangCode()+"'");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteApplicationName target, DeleteApplicationName entity) {
		target.setName(entity.getName());
		target.setCreateDate(entity.getCreateDate());
		// The update time is set to now whatever the incoming entity holds; createDate and
		// deleteFlag are copied as given.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public DeleteApplicationName findById(long appId, String langCode){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationName.class);
		query.setFilter("appId == " + appId + " && langCode == '" + langCode + "'");
		return uniqueObject(query);
	}
	
	public List<DeleteApplicationName> findByApplicationId(long appId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationName.class);
		query.setFilter("appId == " + appId);
		return listGenerics(query);
	}
	
	/**
	 * 根据 ApplicationId 删除
	 * @param appId
	 * @return
	 */
	public boolean deleteByApplicationId(long appId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationName.class);
		query.setFilter("appId == " + appId);
		// Removes every language row of the app at once; the result is whatever deleteObjects
		// reports.
		return deleteObjects(query);
	}
	
}
