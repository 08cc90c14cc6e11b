/*
 * Queries update patches of an app, identified by appId, a numeric version and a type string.
 * Every query here, find included, adds the same deleteFlag condition, so rows failing it are
 * invisible to this accessor. Single lookups use uniqueObject, and the list lookups sort by
 * version descending, one of them also paging through an Index.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationPatch;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

public class DeleteApplicationPatchAccessor extends GenericAccessor<DeleteApplicationPatch> {
	@Override
	protected DeleteApplicationPatch find(PersistenceManager pm, DeleteApplicationPatch entity) {
		Query query = pm.newQuery(DeleteApplicationPatch.class);
		// Because of the deleteFlag condition, a stored row that fails it is not found by id here.
		query.setFilter("id == " + entity.getId() + " && this.deleteFlag == ''");
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteApplicationPatch target, DeleteApplicationPatch entity) {
		// Every field, deleteFlag included, is copied from the incoming entity onto the stored
		// one.
		target.setAppId(entity.getAppId());
		target.setVersion(entity.getVersion());
		target.setType(entity.getType());
		target.setPatch(entity.getPatch());
		target.setCreatorId(entity.getCreatorId());
		target.setCreateDate(entity.getCreateDate());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	public DeleteApplicationPatch findById(long id){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPatch.class);
		query.setFilter("id == " + id + " && this.deleteFlag == ''");
		return uniqueObject(query);
	}
	
	/**
	 * 根据 appId 、 version 和 type 查询 应用更新补丁
	 * @param appId
	 * @param version
	 * @param type
	 * @return
	 */
	public DeleteApplicationPatch findApplicationPatchByVersionAndType(long appId, long version,String type){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPatch.class);
		// Example: appId 4, version 2 and type "full" give "this.appId == 4 && this.version == 2
		// && this.type == 'full'" followed by the deleteFlag condition.
		query.setFilter("this.appId == " + appId + " && this.version == " + version + " && this.type == '" + type
				+ "' && this.deleteFlag == ''");
		return uniqueObject(query);
	}
	
	/**
	 * 根据 appId 和 type 查询 最新的应用更新补丁
	 * @param appId
	 * @param type
	 * @return
	 */
	public DeleteApplicationPatch findLatestApplicationPatchByType(long appId,String type){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPatch.class);
		query.setFilter("this.appId == " + appId + " && this.type == '" + type + "' && this.deleteFlag == ''");
		// Sorting by version with the descending keyword from SortOrder puts the highest version
		// first for the uniqueObject call.
		query.setOrder("this.version " + SortOrder.DESCENDING.getOrder());
		return uniqueObject(query);
	}
	
	/**
	 * 根据 起始版本号 查询 该版本号及以上的应用补丁信息
	 * @param appId
	 * @param version
	 * @param type
	 * @return
	 */
	public List<DeleteApplicationPatch> findApplicationPatchListByVersionAndType(long appId, long version, String type){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPatch.class);
		// Uses >= so the starting version itself is included; with version 3 and stored versions 1
		// to 5, versions 5, 4 and 3 come back in that order.
		query.setFilter("this.appId == " + appId + " && this.version >= " + version + " && this.type == '" + type
				+ "' && this.deleteFlag == ''");
		query.setOrder("this.version " + SortOrder.DESCENDING.getOrder());
		return listGenerics(query);
	}
	
	/**
	 * 根据 appId 和 type 查询 应用补丁信息列表，按照version 降序查询
	 * @param appId
	 * @param type
	 * @param index
	 * @return
	 */
	public List<DeleteApplicationPatch> findApplicationPatchByType(long appId, String type,Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationPatch.class);
		query.setFilter("this.appId == " + appId + " && this.type == '" + type
				+ "' && this.deleteFlag == ''");
		// Both the range from index and the descending order are set on the query before
		// listGenerics runs it.
		query.setRange(index);
		query.setOrder("this.version " + SortOrder.DESCENDING.getOrder());
		return listGenerics(query);
	}
}
