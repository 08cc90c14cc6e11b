/*
 * Stores one base64 image string per application, keyed by appId. findByAppId clears the data
 * store cache before it reads, and merge(long, String) wraps the two values in a new
 * ApplicationImage and hands it to the inherited merge.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.datastore.DataStoreCache;

import org.elteren.service.entity.db.ApplicationImage;
import org.elteren.service.util.query.LinkQueryBuilder;

public class ApplicationImageAccessor extends GenericAccessor<ApplicationImage> {

    @Override
    protected ApplicationImage find(PersistenceManager pm, ApplicationImage entity) {
        Query query = pm.newQuery(ApplicationImage.class);
        query.setFilter("appId == " + entity.getAppId());
        return uniqueObject(query);
    }

    @Override
    protected void update(ApplicationImage target, ApplicationImage entity) {
        target.setImage(entity.getImage());
    }

    public ApplicationImage findByAppId(long id) {
    	
    	// evictAll empties the factory's whole level-two cache, not only image entries, so the
    	// query below reads from the datastore.
    	DataStoreCache dsCache = getPersistenceManagerFactory().getDataStoreCache();
    	dsCache.evictAll();
    	
		LinkQueryBuilder qb = getLinkQueryBuilber(ApplicationImage.class);
		qb.filter().eq("this.appId", id);
		return uniqueObject(qb.getQuery());
	}
    
	public void merge(long id, String imgBase64String) {
		
		ApplicationImage applicationImage = new ApplicationImage();
		applicationImage.setAppId(id);
		applicationImage.setImage(imgBase64String);
		merge(applicationImage);
	}
}
