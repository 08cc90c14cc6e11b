/*
 * Maintains link rows between applications and tags, each identified by its appId and tagId pair
 * rather than a single id. Lookups, bulk deletion by application, paging by tag and a distinct
 * tag-id projection by security level each build a filter through getLinkQuery and pass it to the
 * inherited helpers.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationAppTag;
import org.elteren.service.entity.param.Index;

@SuppressWarnings("rawtypes")
public class DeleteApplicationAppTagAccessor extends GenericAccessor<DeleteApplicationAppTag> {
	
	/**
	 * The stored copy is matched on both appId and tagId, so the pair acts as the key for the base
	 * accessor.
	 */
	@Override
	protected DeleteApplicationAppTag find(PersistenceManager pm, DeleteApplicationAppTag entity) {
		
	    Query query = pm.newQuery(DeleteApplicationAppTag.class);
        query.setFilter("appId == " + entity.getAppId() + " && tagId == "
				+ entity.getTagId());
        return uniqueObject(query);
	}
	
    /**
     * Only securityLevel and updateDate are copied; an update never changes the pair itself.
     */
    @Override
    protected void update(DeleteApplicationAppTag target, DeleteApplicationAppTag entity) {
    	
		target.setSecurityLevel(entity.getSecurityLevel());
		target.setUpdateDate(entity.getUpdateDate());
	}

    @SuppressWarnings("unchecked")
    public DeleteApplicationAppTag findById(long appId, long tagId) {
    	
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAppTag.class);
        query.setFilter("appId == " + appId + " && tagId == "
				+ tagId);
        
        return uniqueObject(query);
    }
    
    @SuppressWarnings("unchecked")
	public List<DeleteApplicationAppTag> findByApplicationId(long appId) {
		
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAppTag.class);
        query.setFilter("appId == " + appId);
        
        return listGenerics(query);
	}

    /**
     * Removes every tag link of one application in a single query and returns the inherited
     * deleteObjects result.
     */
    @SuppressWarnings("unchecked")
	public boolean deleteByApplicationId(long appId) {
		
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAppTag.class);
        query.setFilter("appId == " + appId);

        return deleteObjects(query);
	}

    @SuppressWarnings("unchecked")
	public List<DeleteApplicationAppTag> findByTagId(long tagId, Index index) {
    	
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAppTag.class);
        query.setFilter("tagId == " + tagId);
        query.setRange(index);
        
        return listGenerics(query);
	}

    /**
     * Projects the tagId column with distinct, so each tag appears once however many applications
     * share it. The rows are raw values, hence List<Object>.
     */
    @SuppressWarnings("unchecked")
	public List<Object> getDistinctTagIdBySecurityLevel(String securityLevel, Index index) {
    	
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAppTag.class);
        query.setFilter("this.securityLevel == \'" + escapeLiteral(securityLevel) + "\'");
		query.setResult("distinct tagId");
        query.setRange(index);
        
        return listObject(query);
	}

    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Deprecated
    @SuppressWarnings("unchecked")
	public int getAppCountByTagId(long tagId) {
    	
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAppTag.class);
        query.setFilter("this.tagId == " + tagId);
        // Counts the tag's link rows through count(this.appId).
        query.setResult("count(this.appId)");
        
        return count(query);
	}
}
