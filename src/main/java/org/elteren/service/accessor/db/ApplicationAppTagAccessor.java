/*
 * Reads and writes the link rows that tie an application to a tag, keyed by the appId and tagId
 * pair and carrying a security level and update date. The protected find and update overrides give
 * the base accessor a lookup on that key pair and a copy of the two mutable fields. Each public
 * method builds a LinkQueryBuilder filter, optionally adds a sort and an Index range, and passes
 * the query to the inherited uniqueObject, listGenerics, listObject, deleteObjects or count
 * helper.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.ApplicationAppTag;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationAppTagAccessor extends GenericAccessor<ApplicationAppTag> {

    @Override
    protected ApplicationAppTag find(PersistenceManager pm, ApplicationAppTag entity) {
        Query query = pm.newQuery(ApplicationAppTag.class);
        query.setFilter("appId == " + entity.getAppId() + " && tagId == " + entity.getTagId());
        return uniqueObject(query);
    }

    @Override
    protected void update(ApplicationAppTag target, ApplicationAppTag entity) {
        target.setSecurityLevel(entity.getSecurityLevel());
        target.setUpdateDate(entity.getUpdateDate());
    }

    public ApplicationAppTag findById(long appId, long tagId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAppTag.class);
        qb.filter().eq("appId", appId).eq("tagId", tagId);
        return uniqueObject(qb.getQuery());
    }

    public List<ApplicationAppTag> findByApplicationId(long appId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAppTag.class);
        qb.filter().eq("appId", appId);
        return listGenerics(qb.getQuery());
    }

    public boolean deleteByApplicationId(long appId) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAppTag.class);
        qb.filter().eq("appId", appId);
        return deleteObjects(qb.getQuery());
    }

    /**
     * The Index only limits which slice of the matching rows comes back; no sort is added here.
     */
    public List<ApplicationAppTag> findByTagId(long tagId, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAppTag.class);
        qb.filter().eq("tagId", tagId);
        qb.setRange(index);

        return listGenerics(qb.getQuery());
    }
    
    /**
     * Projects the tagId column alone with distinct, so the list holds raw tag id values rather
     * than ApplicationAppTag entities.
     */
    public List<Object> getDistinctTagIdBySecurityLevel(String securityLevel, Index index) {
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAppTag.class);
        qb.filter().eq("this.securityLevel", securityLevel);
        qb.setResult("distinct tagId");
        qb.setRange(index);

        return listObject(qb.getQuery());
    }

    /**
     * A null or empty list returns listGenerics(null) without building a query, which also keeps
     * an empty IN clause out of the filter. Otherwise rows are ordered by updateDate in the given
     * direction before the Index range is applied.
     */
    public List<ApplicationAppTag> findByTagIds(List<Long> tagIds, SortOrder sortOrder, Index index) {
    	if (tagIds == null || tagIds.isEmpty()) {
    		return listGenerics(null);
    	}
        LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAppTag.class);
        qb.filter().in("this.tagId", tagIds);
        qb.addSort("this.updateDate", sortOrder);
        qb.setRange(index);

        return listGenerics(qb.getQuery());
    }
    
    @Deprecated
    public int getAppCountByTagId(long tagId) {
    	// count(this.appId) counts the link rows for the tag, so three apps each linked once give
    	// 3.
    	LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationAppTag.class);
        qb.filter().eq("tagId", tagId);
        qb.setResult("count(this.appId)");
        return count(qb.getQuery());
    }
}
