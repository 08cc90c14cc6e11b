/*
 * Stores at most one image per user, keyed by userId alone. The base merge calls find and update:
 * find looks the row up by userId, and update replaces only the image string. merge(long, String)
 * wraps a user id and an image string into a new entity and hands it to the base merge.
 */
package org.elteren.service.accessor.db.deprecate;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.UserImage;

public class UserImageAccessor  extends GenericAccessor<UserImage> {

	@Override
	protected UserImage find(PersistenceManager pm, UserImage entity) {
		Query query = pm.newQuery(UserImage.class);
		// Matching on userId alone makes a second merge for the same user update the existing row
		// instead of adding another.
		query.setFilter("userId == " + entity.getUserId());

		return uniqueObject(query);
	}

	@Override
	protected void update(UserImage target, UserImage entity) {
		target.setImage(entity.getImage());
	}
	
	public UserImage findByUserId(long id) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserImage.class);
		query.setFilter("userId == " + id);
		
		return uniqueObject(query);
	}
	
	/**
	 * The new UserImage carries only userId and image, which are the fields that find and update
	 * read.
	 */
	public void merge(long id, String imgBase64String) {
		UserImage userImage = new UserImage();
		userImage.setUserId(id);
		userImage.setImage(imgBase64String);
		
		merge(userImage);
	}
}
