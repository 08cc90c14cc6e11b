/*
 * Reads and writes application preference rows through JDO, filtering on the id of the linked app
 * or user by navigating the app and user references. Most list methods accept a caller-chosen sort
 * field, which is prefixed with "this." before reaching addSort, and an Index that sets the paging
 * range. No delete flag is checked here, so every stored row is visible to these queries.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationPreference;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationPreferenceAccessor extends GenericAccessor<ApplicationPreference> {
	
	@Override
	protected ApplicationPreference find(PersistenceManager pm,	ApplicationPreference entity) {
		Query query = pm.newQuery(ApplicationPreference.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationPreference target, ApplicationPreference entity) {
		target.setApp(entity.getApp());
		target.setUser(entity.getUser());
		target.setCreateDate(entity.getCreateDate());
		target.setUpdateDate(entity.getUpdateDate());
		target.setType(entity.getType());
	}
	
	public ApplicationPreference findById(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.filter()
		  .eq("this.id", id);
		return uniqueObject(qb.getQuery());
		
	}
	
	/**
	 * Both conditions follow references, "this.app.id" and "this.user.id", so one row is expected
	 * per app and user pair; with several, uniqueObject decides the outcome.
	 */
	public ApplicationPreference findByUserId(long appId, long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.filter()
		  .eq("this.app.id", appId)
		  .eq("this.user.id", userId);
		return uniqueObject(qb.getQuery());
	}
	
	public List<ApplicationPreference> findListByAppId(long appId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.filter()
		  .eq("this.app.id", appId);
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationPreference> findListByAppId(long appId, String type, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.filter()
		  .eq("this.app.id", appId)
		  .eq("this.type", type);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * The option text becomes part of the sort path, so "updateDate" sorts on "this.updateDate";
	 * it must name a field of ApplicationPreference.
	 */
	public List<ApplicationPreference> findListByUserId(long userId, String option, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.filter()
		  .eq("this.user.id", userId);
		qb.addSort("this." + option, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * No condition and no sort are added, so only the range limits the rows and their order is
	 * whatever the datastore returns.
	 */
	public List<ApplicationPreference> getApplicationPreferenceList(Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationPreference> findApplicationPreferences(String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Builds the same query as findListByUserId with the same arguments.
	 */
	public List<ApplicationPreference> findApplicationPreferencesByUser(
			long userId, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.filter()
		  .eq("this.user.id", userId);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public List<ApplicationPreference> findApplicationPreferencesByApp(
			long appId, String sortField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationPreference.class);
		qb.filter()
		  .eq("this.app.id", appId);
		qb.addSort("this." + sortField, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
}
