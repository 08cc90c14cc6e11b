/*
 * Manages per-language descriptions of applications, keyed by appId and langCode and carrying a
 * delete flag. The find override matches that pair; update copies the text, create date and delete
 * flag and stamps the current time. The public methods look up one description, list or delete all
 * of an app's descriptions, and search the text by keyword.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationDescription;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationDescriptionAccessor extends GenericAccessor<ApplicationDescription> {
    
    @Override
    protected ApplicationDescription find(PersistenceManager pm, ApplicationDescription entity) {
        Query query = pm.newQuery(ApplicationDescription.class);
        query.setFilter("appId == " + entity.getAppId()
        		+ " && langCode == langCodeParam");
        query.declareParameters("String langCodeParam");
        query.setUnique(true);
        return (ApplicationDescription) query.execute(entity.getLangCode());
    }

    @Override
    protected void update(ApplicationDescription target, ApplicationDescription entity) {
        target.setDescription(entity.getDescription());
        target.setCreateDate(entity.getCreateDate());
        // The incoming update date is ignored and replaced with the current time on every update.
        target.setUpdateDate(new Date());
        target.setDeleteFlag(entity.getDeleteFlag());
    }

    public ApplicationDescription findById(long appId, String langCode) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationDescription.class);
    	qb.filter().eq("this.appId", appId).eq("this.langCode", langCode);
        return uniqueObject(qb.getQuery());
    }
    
    public List<ApplicationDescription> findByApplicationId(long appId) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationDescription.class);
    	qb.filter().eq("this.appId", appId);
        return listGenerics(qb.getQuery());
    }
    
    public boolean deleteByApplicationId(long appId) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationDescription.class);
    	qb.filter().eq("this.appId", appId);
    	return deleteObjects(qb.getQuery());
    }
    
    /**
     * Filters with the builder's ilike on the description text, then sorts by that same text and
     * cuts the result with the Index range.
     */
    public List<ApplicationDescription> findByApplicationDescription(String keyword, SortOrder sortOrder, Index index) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationDescription.class);
    	qb.filter().ilike("this.description", keyword);
    	qb.addSort("this.description", sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }
}
