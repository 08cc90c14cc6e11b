/*
 * Stores the websites linked to an application, one row per appId and website pair, with lookup by
 * row id or appId and deletion by id. Queries are built with LinkQueryBuilder; unlike the patch
 * accessor, no delete flag is filtered on, and deletion goes through deleteObjects on an id query.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationWebsite;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationWebsiteAccessor extends GenericAccessor<ApplicationWebsite> {
	
	@Override
	protected ApplicationWebsite find(PersistenceManager pm, ApplicationWebsite entity) {
		Query query = pm.newQuery(ApplicationWebsite.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationWebsite target, ApplicationWebsite entity) {
		target.setAppId(entity.getAppId());
		target.setWebsite(entity.getWebsite());
	}
	
	public ApplicationWebsite findById(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWebsite.class);
		qb.filter()
		  .eq("this.id", id);

		return uniqueObject(qb.getQuery());
	}
	
	public List<ApplicationWebsite> findByAppId(long appId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWebsite.class);
		qb.filter()
		  .eq("this.appId", appId);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * Reuses the id condition from findById, but passes the query to deleteObjects, whose boolean
	 * is returned unchanged.
	 */
	public boolean deleteById(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationWebsite.class);
		qb.filter()
		  .eq("this.id", id);
		return deleteObjects(qb.getQuery());
	}
}
