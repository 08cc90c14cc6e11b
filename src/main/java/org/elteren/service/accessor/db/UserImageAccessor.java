/*
 * Holds one image per user, keyed by user id: find matches the stored row on userId alone, and
 * update replaces only the image text.
 */
package org.elteren.service.accessor.db;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.UserImage;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * 
 * ユーザーイメージ管理です
 * 
 */
public class UserImageAccessor extends GenericAccessor<UserImage> {

	@Override
	protected UserImage find(PersistenceManager pm, UserImage entity) {
		Query query = pm.newQuery(UserImage.class);
		query.setFilter("userId == " + entity.getUserId());
		return uniqueObject(query);
	}

	@Override
	protected void update(UserImage target, UserImage entity) {
		target.setImage(entity.getImage());
	}

	/**
	 * ユーザーIDからユーザー画像情報を取得します
	 * @param id ユーザーID
	 * @return ユーザー画像データ
	 */
	public UserImage findByUserId(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserImage.class);
		qb.filter().eq("this.userId", id);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * ユーザ画像情報を保存/更新します。
	 * @param id ユーザーID
	 * @param imgBase64String 画像のbase64文字列
	 */
	public void merge(long id, String imgBase64String) {
		// Only the user id and image are set on the new object, which is all that find and update
		// read.
		UserImage userImage = new UserImage();
		userImage.setUserId(id);
		userImage.setImage(imgBase64String);
		merge(userImage);
	}

}
