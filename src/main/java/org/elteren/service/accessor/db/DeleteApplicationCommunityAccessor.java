/*
 * Reads DeleteApplicationCommunity rows, which link an app to a community with a status and
 * security level, through JDOQL filter strings built by concatenation. Lookups by id or by the app
 * and community pair return one object, and the list lookups take an Index for paging. The
 * approved, pending, denied and unrestricted list methods all go through
 * getPublicDeleteApplicationCommunityListByStatus, which fixes the security level to PUBLIC and
 * hands off to the four-argument getDeleteApplicationCommunityList that assembles the filter. find
 * and update are the GenericAccessor hooks: find matches a stored row by id, and update copies the
 * business fields from the incoming entity onto it.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationCommunity;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;

public class DeleteApplicationCommunityAccessor extends GenericAccessor<DeleteApplicationCommunity> {
	@Override
	protected DeleteApplicationCommunity find(PersistenceManager pm, DeleteApplicationCommunity entity) {
		Query query = pm.newQuery(DeleteApplicationCommunity.class);
		// find builds its query on the raw PersistenceManager, unlike the public lookups, which
		// all go through getLinkQuery.
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteApplicationCommunity target, DeleteApplicationCommunity entity) {
		// Creator and create date are copied too, so the incoming entity must carry the original
		// values or the stored ones are replaced.
		target.setAppId(entity.getAppId());
		target.setCommunityId(entity.getCommunityId());
		target.setStatus(entity.getStatus());
		target.setSecurityLevel(entity.getSecurityLevel());
		target.setCreatorId(entity.getCreatorId());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdaterId(entity.getUpdaterId());
		target.setUpdateDate(entity.getUpdateDate());
	}

	public DeleteApplicationCommunity findById(long id){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationCommunity.class);
		query.setFilter("id == " + id);
		return uniqueObject(query);
	}
	
	/**
	 * 根据应用Id和社群id查询 DeleteApplicationCommunity 对象
	 * @param communityId
	 * @param appId
	 * @return
	 */
	public DeleteApplicationCommunity getDeleteApplicationCommunity(long communityId, long appId){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationCommunity.class);
		// Example: appId 7 and communityId 3 give "this.appId == 7 && this.communityId == 3";
		// uniqueObject is used, so one row per pair is expected.
		query.setFilter("this.appId == " + appId + " && this.communityId == " + communityId);
		return uniqueObject(query);
	}
	
	/**
	 * 根据社群Id查询 DeleteApplicationCommunity 对象列表
	 * @param communityId
	 * @param index
	 * @return
	 */
	public List<DeleteApplicationCommunity> getDeleteApplicationCommunityListByCommunityId(long communityId, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationCommunity.class);
		query.setFilter("this.communityId == " + communityId);
		query.setRange(index);
		return listGenerics(query);
	}
	
	/**
	 * 根据appId查询 应用对象列表
	 * @param appId
	 * @param index
	 * @return
	 */
	public List<DeleteApplicationCommunity> getDeleteApplicationCommunityListByAppId(long appId, Index index){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationCommunity.class);
		query.setFilter("this.appId == " + appId);
		query.setRange(index);
		return listGenerics(query);
	}
	
	/**
	 * 根据社群Id查询 已批准 AppCommunity 对象列表
	 * @param communityId
	 * @param index
	 * @return
	 */
	public List<DeleteApplicationCommunity> getApprovedDeleteApplicationCommunityList(Long communityId, Index index) {
		return getPublicDeleteApplicationCommunityListByStatus(communityId, AppCommunityStatus.APPROVED, index);
	}

	/**
	 * 根据社群Id查询 待发布AppCommunity  对象列表
	 * @param communityId
	 * @param index
	 * @return
	 */
	public List<DeleteApplicationCommunity> getPendingDeleteApplicationCommunityList(Long communityId, Index index) {
		return getPublicDeleteApplicationCommunityListByStatus(communityId, AppCommunityStatus.PENDING, index);
	}

	/**
	 * 根据社群Id查询 被否决 AppCommunity  对象列表
	 * @param communityId
	 * @param index
	 * @return
	 */
	public List<DeleteApplicationCommunity> getDeniedDeleteApplicationCommunityList(Long communityId, Index index) {
		return getPublicDeleteApplicationCommunityListByStatus(communityId, AppCommunityStatus.DENIED, index);
	}

	/**
	 * 根据社群id分页查询 应用列表（不限状态）
	 * @param communityId
	 * @param index
	 * @return
	 */
	public List<DeleteApplicationCommunity> getDeleteApplicationCommunityList(long communityId, Index index){
		// A null status drops the status clause, but PUBLIC is still applied, so "any status" here
		// still excludes rows at other security levels.
		return getPublicDeleteApplicationCommunityListByStatus(communityId,null,index);
	}
	
	public List<DeleteApplicationCommunity> getPublicDeleteApplicationCommunityListByStatus(Long communityId, AppCommunityStatus status, Index index) {
		// Fixes the security level to PUBLIC; every status-based list method above reaches the
		// filter builder through here.
		return getDeleteApplicationCommunityList(communityId, status, SecurityLevel.PUBLIC, index);
	}

	public List<DeleteApplicationCommunity> getDeleteApplicationCommunityList(Long communityId, AppCommunityStatus status, SecurityLevel securityLevel, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationCommunity.class);
		StringBuilder sb = new StringBuilder();
		// communityId is a Long; if it is null, concatenation writes "this.communityId == null"
		// into the filter.
		sb.append("this.communityId == " + communityId);

		// Each optional clause is appended only when its argument is non-null, so a null status or
		// securityLevel widens the result instead of matching nothing. Example: communityId 5 with
		// both set gives "this.communityId == 5 && this.status == '…' && this.securityLevel ==
		// '…'", each enum's toString() inside the quotes.
		if (status != null) {
			sb.append(" && this.status == '" + status.toString() + "'");
		}
		if (securityLevel != null ) {
			sb.append(" && this.securityLevel == '" + securityLevel.toString() + "'");
		}
		query.setFilter(sb.toString());
		// Paging from index is applied to the finished filter before listGenerics runs the query.
		query.setRange(index);
		return listGenerics(query);
	}
}
