/*
 * Stores application asset images keyed by fileName. The base-accessor hook and findByFileName
 * both match on the escaped file name, while findByAppId lists all assets of one application.
 * update moves an asset to the incoming appId and image.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteApplicationAsset;

@SuppressWarnings("rawtypes")
public class DeleteApplicationAssetAccessor extends GenericAccessor<DeleteApplicationAsset> {
	
	@Override
	protected DeleteApplicationAsset find(PersistenceManager pm, DeleteApplicationAsset entity) {
		
	    Query query = pm.newQuery(DeleteApplicationAsset.class);
        // Because matching uses fileName instead of an id, two entities with the same name resolve
        // to the same stored row.
        query.setFilter("fileName == \'" + escapeLiteral(entity.getFileName()) + "\'");
        return uniqueObject(query);
	}
	
    @Override
    protected void update(DeleteApplicationAsset target, DeleteApplicationAsset entity) {

		target.setAppId(entity.getAppId());
		target.setImage(entity.getImage());
	}

    @SuppressWarnings("unchecked")
    public DeleteApplicationAsset findByFileName(String fileName) {
    	
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAsset.class);
        query.setFilter("fileName == \'" + escapeLiteral(fileName) + "\'");
        
        return uniqueObject(query);
    }
    
    /**
     * Doubles backslashes before escaping quotes, so a'b becomes a\'b and a\b becomes a\\b.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }
    
    @SuppressWarnings("unchecked")
	public List<DeleteApplicationAsset> findByAppId(long appId) {
		
        org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationAsset.class);
        query.setFilter("appId == " + appId);
        
        return listGenerics(query);
	}
}
