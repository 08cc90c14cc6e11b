/*
 * Stores one base64-encoded image per application, keyed by appId. The overridden find matches a
 * stored row by appId and update copies only the image. merge(appId, imgBase64String) wraps its
 * arguments in a new ApplicationImage and hands it to the inherited merge.
 */
package org.elteren.service.accessor.db.deprecate;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.datastore.DataStoreCache;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.ApplicationImage;

public class ApplicationImageAccessor extends GenericAccessor<ApplicationImage> {

	@Override
	protected ApplicationImage find(PersistenceManager pm, ApplicationImage obj) {
		Query query = pm.newQuery(ApplicationImage.class);
		query.setFilter("appId == " + obj.getAppId());
		return uniqueObject(query);
	}

	@Override
	protected void update(ApplicationImage updatingObj, ApplicationImage obj) {
		updatingObj.setImage(obj.getImage());
	}

	public ApplicationImage findByAppId(long appId) {
		DataStoreCache dsc = getPersistenceManagerFactory().getDataStoreCache();
		// Evicts every object from the factory's datastore cache, not only images, before the
		// query runs, so the read is not answered from cached copies.
		dsc.evictAll();
		
		org.elteren.service.entity.param.Query query = getLinkQuery(ApplicationImage.class);
		query.setFilter("appId == " + appId);
		return uniqueObject(query);
	}
	
	public void merge(long appId, String imgBase64String) {
		ApplicationImage image = new ApplicationImage();
		image.setAppId(appId);
		image.setImage(imgBase64String);
		merge(image);
	}

}
