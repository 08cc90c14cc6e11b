/*
 * Manages per-language names of applications keyed by appId and langCode. find matches that pair
 * with langCode as a bound parameter, and update copies the name, create date and delete flag and
 * stamps the current time as update date. The public methods look names up for one app or a list
 * of apps, delete all names of an app, and search names by keyword with sorting.
 */
package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationNameAccessor extends GenericAccessor<ApplicationName> {
    
    @Override
    protected ApplicationName find(PersistenceManager pm, ApplicationName entity) {
        Query query = pm.newQuery(ApplicationName.class);
        query.setFilter("appId == " + entity.getAppId()
        		+ " && langCode == langCodeParam");
        query.declareParameters("String langCodeParam");
        query.setUnique(true);
        return (ApplicationName) query.execute(entity.getLangCode());
    }

    @Override
    protected void update(ApplicationName target, ApplicationName entity) {
        target.setName(entity.getName());
        target.setCreateDate(entity.getCreateDate());
        // Any update date on entity is dropped; the stored value becomes the time of this call.
        target.setUpdateDate(new Date());
        target.setDeleteFlag(entity.getDeleteFlag());
    }

    public ApplicationName findById(long appId, String langCode) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationName.class);
    	qb.filter().eq("this.appId", appId).eq("this.langCode", langCode);
        return uniqueObject(qb.getQuery());
    }
    
    public List<ApplicationName> findByApplicationId(long appId) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationName.class);
    	qb.filter().eq("this.appId", appId);
        return listGenerics(qb.getQuery());
    }
    
    /**
     * Fetches the names of all listed applications with one IN filter, so each app can contribute
     * one row per language.
     */
    public List<ApplicationName> findByApplicationIds(List<Long> appIds) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationName.class);
    	qb.filter().in("this.appId", appIds);
        return listGenerics(qb.getQuery());
    }
    
    public boolean deleteByApplicationId(long appId) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationName.class);
    	qb.filter().eq("this.appId", appId);
    	return deleteObjects(qb.getQuery());
    }
    
    /**
     * Sorts by the field path the caller gives and sets no range, so every matching name is
     * returned; the overload below always sorts by name and applies an Index.
     */
    public List<ApplicationName> findByApplicationName(String keyword, SortOrder sortOrder, String sortFieldName) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationName.class);
    	qb.filter().ilike("this.name", keyword);
    	qb.addSort(sortFieldName, sortOrder);
        return listGenerics(qb.getQuery());
    }
    
    public List<ApplicationName> findByApplicationName(String keyword, SortOrder sortOrder, Index index) {
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationName.class);
    	qb.filter().ilike("this.name", keyword);
    	qb.addSort("this.name", sortOrder);
        qb.setRange(index);
        return listGenerics(qb.getQuery());
    }
}
