/*
 * Finds and deletes external interaction logs by workId, fileBaseName, action and status through
 * the base accessor's link-query builder. The overloads differ in whether status is matched
 * exactly, matched against a list, or ignored, and whether action is a single value or a list.
 * Every public overload checks its arguments before building a query. If the check fails, find
 * returns null and delete returns false without touching the store. The find and update overrides
 * work on the same four key fields plus date and extraInfo.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.ExternalInteractionLog;
import org.elteren.service.entity.param.LinkQuery;
import org.elteren.service.entity.type.ExternalyInteractingAction;
import org.elteren.service.entity.type.ExternalyInteractingActionStatus;
import org.elteren.service.util.query.LinkQueryBuilder;

public final class ExternalInteractionLogAccessor  extends GenericAccessor<ExternalInteractionLog> {

	
	/**
	 * Copies all six fields, including the four key fields that find(pm, entity) matches on.
	 * Changing one of those therefore changes which stored log the entity identifies.
	 */
	@Override
	protected void update(ExternalInteractionLog target, ExternalInteractionLog entity) {
		target.setAction(entity.getAction());
		target.setDate(entity.getDate());
		target.setExtraInfo(entity.getExtraInfo());
		target.setStatus(entity.getStatus());
		target.setWorkId(entity.getWorkId());
		target.setFileBaseName(entity.getFileBaseName());
		
	}
	
	/**
	 * Builds the four-field filter with the link builder, takes its filter string, and runs it as
	 * a JDO query on the given PersistenceManager. The cast requires getQuery to return a
	 * LinkQuery; any other type throws ClassCastException.
	 */
	@Override
	protected ExternalInteractionLog find(PersistenceManager pm, ExternalInteractionLog entity) {

		LinkQueryBuilder qb = getLinkQueryBuilber(ExternalInteractionLog.class);
		qb.filter().eq("this.workId", entity.getWorkId()).eq("this.fileBaseName", entity.getFileBaseName()).eq("this.action", entity.getAction()).eq("this.status", entity.getStatus());
		
		return super.uniqueObject(pm.newQuery(ExternalInteractionLog.class, ((LinkQuery) qb.getQuery()).getFilter()));
	}


	/**
	 * The query is skipped if action or status is null, workId is zero or less, or baseFileName is
	 * null, empty or only whitespace. For example, workId 0 returns null at once rather than an
	 * empty list.
	 */
	public List<ExternalInteractionLog> find(long workId, String baseFileName, ExternalyInteractingActionStatus externalActionStatus, ExternalyInteractingAction externalAction) {
		List<ExternalInteractionLog> results = null;
		if(externalAction!=null&&workId>0&&StringUtils.isNotBlank(baseFileName)&&externalActionStatus!=null) {
			LinkQueryBuilder qb = getLinkQueryBuilber(ExternalInteractionLog.class);
			qb.filter().eq("this.workId", workId).eq("this.fileBaseName", baseFileName).eq("this.action", externalAction).eq("this.status", externalActionStatus);
			results = super.listGenerics(qb.getQuery());
		}
		return results;
	}
	
	/**
	 * Uses the same argument check as the matching find. A rejected call returns false, so false
	 * does not tell a caller whether nothing matched or the arguments were refused.
	 */
	public boolean delete(long workId, String baseFileName, ExternalyInteractingActionStatus externalActionStatus, ExternalyInteractingAction externalAction) {
		boolean result = false;
		if(externalAction!=null&&workId>0&&StringUtils.isNotBlank(baseFileName)&&externalActionStatus!=null) {
			LinkQueryBuilder qb = getLinkQueryBuilber(ExternalInteractionLog.class);
			qb.filter().eq("this.workId", workId).eq("this.fileBaseName", baseFileName).eq("this.action", externalAction).eq("this.status", externalActionStatus);
			result = super.deleteObjects(qb.getQuery());
		}
		return result;
	}

	/**
	 * Same as the four-argument find but with no status condition, so logs for that action match
	 * whatever their status.
	 */
	public List<ExternalInteractionLog> find(long workId, String baseFileName, ExternalyInteractingAction externalAction) {
		List<ExternalInteractionLog> results = null;
		if(externalAction!=null&&workId>0&&StringUtils.isNotBlank(baseFileName)) {
			LinkQueryBuilder qb = getLinkQueryBuilber(ExternalInteractionLog.class);
			qb.filter().eq("this.workId", workId).eq("this.fileBaseName", baseFileName).eq("this.action", externalAction);
			results = super.listGenerics(qb.getQuery());
		}
		return results;
	}
	
	/**
	 * Statuses are matched with in(). Only a null list is rejected, so an empty status list still
	 * reaches the query.
	 */
	public List<ExternalInteractionLog> find(long workId, String baseFileName, List<ExternalyInteractingActionStatus> externalActionStatuses, ExternalyInteractingAction externalAction) {
		List<ExternalInteractionLog> results = null;
		if(externalAction!=null&&workId>0&&StringUtils.isNotBlank(baseFileName)&&externalActionStatuses!=null) {
			LinkQueryBuilder qb = getLinkQueryBuilber(ExternalInteractionLog.class);
			qb.filter().eq("this.workId", workId).eq("this.fileBaseName", baseFileName).eq("this.action", externalAction).in("this.status", externalActionStatuses);
			results = super.listGenerics(qb.getQuery());
		}
		return results;
	}

	/**
	 * Only a null status list is refused here too. An empty list is passed on to in() unchanged.
	 */
	public boolean delete(long workId, String baseFileName, List<ExternalyInteractingActionStatus> externalActionStatuses, ExternalyInteractingAction externalAction) {
		boolean result = false;
		if(externalAction!=null&&workId>0&&StringUtils.isNotBlank(baseFileName)&&externalActionStatuses!=null) {
			LinkQueryBuilder qb = getLinkQueryBuilber(ExternalInteractionLog.class);
			qb.filter().eq("this.workId", workId).eq("this.fileBaseName", baseFileName).eq("this.action", externalAction).in("this.status", externalActionStatuses);
			result = super.deleteObjects(qb.getQuery());
		}
		return result;
	}

	/**
	 * Deletes every log for this work, file and action, whatever its status.
	 */
	public boolean delete(long workId, String baseFileName, ExternalyInteractingAction externalAction) {
		boolean result = false;
		if(externalAction!=null&&workId>0&&StringUtils.isNotBlank(baseFileName)) {
			LinkQueryBuilder qb = getLinkQueryBuilber(ExternalInteractionLog.class);
			qb.filter().eq("this.workId", workId).eq("this.fileBaseName", baseFileName).eq("this.action", externalAction);
			result = super.deleteObjects(qb.getQuery());
		}
		return result;
	}


	/**
	 * Unlike the other overloads, this one also rejects an empty action list and returns null. A
	 * log matches if its action is any of those listed.
	 */
	public List<ExternalInteractionLog> find(long workId, String baseFileName, List<ExternalyInteractingAction> externalActions) {
		List<ExternalInteractionLog> results = null;
		if(workId>0&&StringUtils.isNotBlank(baseFileName)&&externalActions!=null&&externalActions.size()>0) {
			LinkQueryBuilder qb = getLinkQueryBuilber(ExternalInteractionLog.class);
			qb.filter().eq("this.workId", workId).eq("this.fileBaseName", baseFileName).in("this.action", externalActions);
			results = super.listGenerics(qb.getQuery());
		}
		return results;
	}
	
}
