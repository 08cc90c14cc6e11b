package org.elteren.service.accessor.db;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

import org.elteren.service.entity.db.UserName;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * 
 * ユーザー入力IDの管理です
 * 
 */
public class UserNameAccessor extends GenericAccessor<UserName> {

	/**
	 * A record is identified by user ID plus language code, so the same user can have one name for
	 * each language.
	 */
	@Override
	protected UserName find(PersistenceManager pm, UserName entity) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserName.class);
		qb.filter().eq("this.userId", entity.getUserId()).eq("this.langCode", entity.getLangCode());
		// Runs on the given manager, so that merge updates the instance it found.
		return uniqueObject(pm.newQuery(UserName.class, qb.filter().toString()));
	}

	@Override
	protected void update(UserName target, UserName entity) {
		target.setName(entity.getName());
		target.setCreateDate(entity.getCreateDate());
		// The update date is the time of this call; the create date comes from the entity.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
	}

	/**
	 * ユーザーIDと言語コードからユーザー名を取得します.<br>
	 * 複合キーのため一件の場合のみ有効です
	 * @param userId ユーザーID
	 * @param langCode 言語コード
	 * @return ユーザー名
	 */
	public UserName findById(long userId, String langCode) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserName.class);
		qb.filter().eq("this.userId", userId).eq("this.langCode", langCode);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * ユーザーIDからユーザー名を取得します
	 * @param userId ユーザーID
	 * @return ユーザー名のコレクション
	 */
	public List<UserName> findByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserName.class);
		qb.filter().eq("this.userId", userId);
		return listGenerics(qb.getQuery());
	}

	/**
	 * ユーザーIDからユーザー名を削除します
	 * @param userId 削除対象ユーザーID
	 * @return 削除された件数が1件以上の場合{@code True}
	 */
	public boolean deleteByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserName.class);
		qb.filter().eq("this.userId", userId);
		// Removes the names in every language for this user.
		return deleteObjects(qb.getQuery());
	}

	/**
	 * 入力IDのフリーテキスト検索
	 * @param term 入力ID
	 * @return ユーザー名のコレクション
	 */
	public List<UserName> findByUserNameTerm(String term) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserName.class);
		// Case-insensitive match with no delete-flag filter, so deleted names are matched too.
		qb.filter().ilike("this.name", term);
		return listGenerics(qb.getQuery());
	}
}
