/*
 * Keeps one base64 image string per app, keyed by appId. findByAppId reads it after clearing the
 * factory's datastore cache, and merge(long, String) wraps the id and string in a new entity
 * before passing it to the inherited merge.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.datastore.DataStoreCache;

import org.elteren.service.entity.db.DeleteApplicationImage;

public class DeleteApplicationImageAccessor extends GenericAccessor<DeleteApplicationImage> {
	@Override
	protected DeleteApplicationImage find(PersistenceManager pm, DeleteApplicationImage entity) {
		Query query = pm.newQuery(DeleteApplicationImage.class);
		// find matches on appId alone, so at most one stored image is expected for each app.
		query.setFilter("appId == " + entity.getAppId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteApplicationImage target, DeleteApplicationImage entity) {
		target.setImage(entity.getImage());
	}
	
	

	/**
	 * 通过appId进行单条查询（查询前清空数据存储缓存）
	 * @param id
	 * @return
	 */
	public DeleteApplicationImage findByAppId(long id){
		DataStoreCache cache = getPersistenceManagerFactory().getDataStoreCache();
		// evictAll empties the level-two cache of the whole PersistenceManagerFactory, for every
		// persistent class, so the query below reads from the datastore instead of cached copies.
		cache.evictAll();
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteApplicationImage.class);
		query.setFilter("appId == " + id);
		return uniqueObject(query);
	}
	

	
	/**
	 * 插入或修改图片的base64格式字符串
	 * @param id
	 * @param imgBase64String
	 */
	public void merge(long id,String imgBase64String){
		// The new entity carries only appId and image; update copies just the image onto a stored
		// match.
		DeleteApplicationImage applicationImage = new DeleteApplicationImage();
		applicationImage.setAppId(id);
		applicationImage.setImage(imgBase64String);
		merge(applicationImage);
	}
}
