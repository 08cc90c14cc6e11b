package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * ユーザー説明情報管理
 * {@link org.elteren.service.entity.db.UserDescription UserDescription}の取得や削除を行います。
 */
public class UserDescriptionAccessor extends GenericAccessor<UserDescription> {

	/**
	 * A record is identified by user ID plus language code, so the same user can have one record
	 * for each language.
	 */
	@Override
	protected UserDescription find(PersistenceManager pm, UserDescription entity) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserDescription.class);
		qb.filter().eq("this.userId", entity.getUserId()).eq("this.langCode", entity.getLangCode());
		// Runs on the given manager, so that merge updates the instance it found.
		return uniqueObject(pm.newQuery(UserDescription.class, qb.filter().toString()));
	}

	/**
	 * User ID and language code are not copied because they form the lookup key used by find.
	 */
	@Override
	protected void update(UserDescription target, UserDescription entity) {
		target.setDescription(entity.getDescription());
		target.setCreateDate(entity.getCreateDate());
		// The update date is the time of this call; the create date comes from the entity.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	/**
	 * ユーザーIDと言語コードからユーザー説明情報を取得します。<br>
	 * 複合キーのため一件の場合のみ有効です。
	 * @param userId ユーザーID
	 * @param langCode 言語コード
	 * @return ユーザー説明情報
	 */
	public UserDescription findById(long userId, String langCode) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserDescription.class);
		qb.filter().eq("this.userId", userId).eq("this.langCode", langCode);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * ユーザーIDからユーザー説明情報を取得します。<br>
	 * @param userId ユーザーID
	 * @return ユーザー説明情報のコレクション
	 */
	public List<UserDescription> findByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserDescription.class);
		qb.filter().eq("this.userId", userId);
		return listGenerics(qb.getQuery());
	}

	/**
	 * ユーザーIDからユーザー説明情報を削除します。
	 * @param userId ユーザーID
	 * @return 削除された件数が1以上存在するの場合{@code true}
	 */
	public boolean deleteByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserDescription.class);
		qb.filter().eq("this.userId", userId);
		// Removes the descriptions in every language for this user.
		return deleteObjects(qb.getQuery());
	}

	/**
	 * ユーザー説明情報をキーワード検索します。
	 * @param term ユーザー説明情報テキスト
	 * @return ユーザー説明情報のコレクション
	 */
	public List<UserDescription> findByUserDescriptionTerm(String term) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserDescription.class);
		// No delete-flag filter here, so deleted descriptions are matched too.
		qb.filter().ilike("this.description", term);
		return listGenerics(qb.getQuery());
	}
}
