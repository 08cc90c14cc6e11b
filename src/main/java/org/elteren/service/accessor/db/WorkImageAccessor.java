/*
 * Keeps one stored image per work, held as a string; find and findByWorkId both locate it by work
 * id alone.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.datastore.DataStoreCache;

import org.elteren.service.entity.db.WorkImage;
import org.elteren.service.util.query.LinkQueryBuilder;

public class WorkImageAccessor extends GenericAccessor<WorkImage> {

	@Override
	protected WorkImage find(PersistenceManager pm, WorkImage entity) {
		Query query = pm.newQuery(WorkImage.class);
		query.setFilter("workId == " + entity.getWorkId());
		return uniqueObject(query);
	}

	@Override
	protected void update(WorkImage target, WorkImage entity) {
		target.setImage(entity.getImage());
	}
	
	public WorkImage findByWorkId(long id) {
		// clear the datastore cache so the stored image is read fresh
		DataStoreCache cache = getPersistenceManagerFactory().getDataStoreCache();
		// evictAll empties the factory's whole datastore cache, dropping cached objects of every
		// class, not only images.
		cache.evictAll();
		LinkQueryBuilder qb = getLinkQueryBuilber(WorkImage.class);
		qb.filter().eq("this.workId", id);
		return uniqueObject(qb.getQuery());
	}
	
	public void merge(long id, String imgBase64String) {
		// Only workId and image are set, which is all that find uses to locate the stored row and
		// all that update copies onto it.
		WorkImage workImage = new WorkImage();
		workImage.setWorkId(id);
		workImage.setImage(imgBase64String);
		merge(workImage);
	}
}
