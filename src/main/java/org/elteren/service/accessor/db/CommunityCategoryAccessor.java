/*
 * Looks up CommunityCategory records through the inherited query helpers: by id, by name within
 * one community, or as a page of a community's categories. Filters follow the community relation
 * as this.community.id, and the category name is escaped before it is quoted.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.CommunityCategory;
import org.elteren.service.entity.param.Index;

@SuppressWarnings("rawtypes")
public class CommunityCategoryAccessor extends AbstractGenericAccessor<CommunityCategory> {

    /**
     * Hook the base accessor uses to locate the stored copy of an entity by its id.
     */
    @Override
    protected CommunityCategory find(PersistenceManager pm, CommunityCategory entity) {
        Query query = pm.newQuery(CommunityCategory.class);
        query.setFilter("id == " + entity.getId());
        return uniqueObject(query);
    }
    
    @SuppressWarnings("unchecked")
    public CommunityCategory findById(long categoryId) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(CommunityCategory.class);
        query.setFilter("id == " + categoryId);
        
        return uniqueObject(query);
    }
    
    @SuppressWarnings("unchecked")
    public CommunityCategory findByName(long communityId, String categoryName) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(CommunityCategory.class);
        // Both conditions must hold, so the same name under two communities resolves to each
        // community's own category.
        query.setFilter("this.community.id == "+communityId+" && this.categoryName == \'"+escapeLiteral(categoryName)+"\'");
        
        return uniqueObject(query);
    }
    
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
    
    @SuppressWarnings("unchecked")
    public List<CommunityCategory> getListByCommunityId(long communityId, Index index) {
        
        org.elteren.service.entity.param.Query query = getLinkQuery(CommunityCategory.class);
        query.setFilter("this.community.id == " + communityId);
        query.setRange(index);
        
        return listGenerics(query);
    }
}
