/*
 * Reads and writes one stored image string per workId. The find override and findByWorkId both
 * filter on workId alone, and update replaces only the image, so merge(long, String) builds a
 * fresh entity from an id and an image string and hands it to the inherited merge to store.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.datastore.DataStoreCache;

import org.elteren.service.entity.db.DeleteWorkImage;

public class DeleteWorkImageAccessor extends GenericAccessor<DeleteWorkImage> {

	@Override
	protected DeleteWorkImage find(PersistenceManager pm, DeleteWorkImage entity) {
		Query query = pm.newQuery(DeleteWorkImage.class);
		query.setFilter("workId == " + entity.getWorkId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteWorkImage target, DeleteWorkImage entity) {
		target.setImage(entity.getImage());
	}

	public DeleteWorkImage findByWorkId(long id) {
		// Evicting the factory's whole datastore cache before querying makes the lookup read
		// stored data rather than a cached copy; it clears cached objects of every class, not only
		// images.
		DataStoreCache cache = getPersistenceManagerFactory().getDataStoreCache();
		cache.evictAll();
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteWorkImage.class);
		query.setFilter("workId == " + id);
		return uniqueObject(query);
	}

	/**
	 * The new entity carries only workId and image, which are the two fields find and update use.
	 */
	public void merge(long id, String imgBase64String) {
		DeleteWorkImage workImage = new DeleteWorkImage();
		workImage.setWorkId(id);
		workImage.setImage(imgBase64String);
		merge(workImage);
	}
}
