/*
 * Keeps one base64 image string per user, keyed by userId. findByUserId reads it with a plain
 * query, unlike the app image accessor, which evicts the cache first, and merge(long, String)
 * wraps the id and string into a new entity for the inherited merge.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.DeleteUserImage;

public class DeleteUserImageAccessor extends GenericAccessor<DeleteUserImage> {
	@Override
	protected DeleteUserImage find(PersistenceManager pm, DeleteUserImage entity) {
		Query query = pm.newQuery(DeleteUserImage.class);
		// find matches on userId alone, so one stored image per user is expected.
		query.setFilter("userId == " + entity.getUserId());
		return uniqueObject(query);
	}

	@Override
	protected void update(DeleteUserImage target, DeleteUserImage entity) {
		// Only the image is copied; the userId key stays as stored.
		target.setImage(entity.getImage());
	}
	
	

	/**
	 * 通过userId进行单条查询
	 * @param id
	 * @return
	 */
	public DeleteUserImage findByUserId(long id){
		org.elteren.service.entity.param.Query query = getLinkQuery(DeleteUserImage.class);
		query.setFilter("userId == " + id);
		return uniqueObject(query);
	}
	

	
	/**
	 * 插入或修改1个对象
	 * @param id
	 * @param imgBase64String
	 */
	public void merge(long id,String imgBase64String){
		DeleteUserImage userImage = new DeleteUserImage();
		// The new entity carries just userId and image, which is all that update copies.
		userImage.setUserId(id);
		userImage.setImage(imgBase64String);
		merge(userImage);
	}
	
}
