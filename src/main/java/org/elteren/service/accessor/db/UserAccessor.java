package org.elteren.service.accessor.db;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserOpenId;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * 
 * アカウント情報管理です
 * 
 */
public class UserAccessor extends GenericAccessor<User> {

	/**
	 * Matches on the id alone, so any entity carrying the same id is treated as this user whatever
	 * its other fields hold.
	 */
	@Override
	protected User find(PersistenceManager pm, User entity) {
		Query query = pm.newQuery(User.class);
		query.setFilter("id == " + entity.getId());
		return uniqueObject(query);
	}

	/**
	 * Copies every field from the incoming entity onto the stored one, so a null field in the
	 * entity replaces the stored value.
	 */
	@Override
	protected void update(User target, User entity) {
		target.setAccount(entity.getAccount());
		target.setLangCode(entity.getLangCode());
		target.setName(entity.getName());
		target.setMail(entity.getMail());
		target.setMailStatus(entity.getMailStatus());
		target.setUuid(entity.getUuid());
		target.setUrl(entity.getUrl());
		target.setDescription(entity.getDescription());
		target.setDownloadCount(entity.getDownloadCount());
		target.setFileCount(entity.getFileCount());
		target.setRunCount(entity.getRunCount());
		target.setPopularity(entity.getPopularity());
		// The create date is copied from the entity, so callers must pass the original value to
		// keep it.
		target.setCreateDate(entity.getCreateDate());
		// The update date always becomes the time of this call, whatever the entity carries.
		target.setUpdateDate(new Date());
		target.setDeleteFlag(entity.getDeleteFlag());
		target.setMailAccessLevel(entity.getMailAccessLevel());
		target.setBelongingTo(entity.getBelongingTo());
		target.setBelongingToAccessLevel(entity.getBelongingToAccessLevel());
	}

	/**
	 * ユーザIDでユーザ情報を取得します。<br>
	 * ユーザIDに対してユーザ情報が一件のみの場合に有効です。<br>
	 * 一件も存在しない場合または二件以上存在する場合は{@code Null}が返ります。<br>
	 * 
	 * @param id 取得対象ユーザID
	 * @return 対象ユーザ情報(存在しなかった場合NULL)
	 */
	public User findByUserId(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		qb.filter().eq("this.id", id);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * UUIDでユーザ情報を取得します。<br>
	 * UUIDに対して対象のユーザが一名の場合に有効です。
	 * それ以外の場合は{@code Null}が返ります。
	 * @param uuId 取得対象UUID
	 * @return 対象ユーザ情報(存在しなかった場合NULL)
	 */
	public User findUserByUuId(String uuId) {
		// A null or blank UUID returns null without a query, so it never matches a stored user.
		if (StringUtils.isNotBlank(uuId)) {
			LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
			qb.filter().eq("this.uuid", uuId);
			return uniqueObject(qb.getQuery());
		}
		return null;
	}

	/**
	 * ユーザIDのコレクションから該当ユーザ情報を取得します。<br>
	 * デフォルトのソート順で取得します。<br>
	 * 
	 * @param userIdList 取得対象のユーザIDのコレクション
	 * @param index ページ範囲
	 * @return 該当ユーザ情報が格納されたリスト
	 */
	public List<User> findByUserIdList(List<Long> userIdList, Index index) {
		// An empty ID list returns an immutable empty list without a query; a null list throws
		// NullPointerException here.
		if (userIdList.isEmpty()) {
			return Collections.emptyList();
		}
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		qb.filter().in("this.id", userIdList);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * ユーザIDのコレクションから該当ユーザ情報を取得します。<br>
	 * 指定されたフィールド、ソート順でユーザ情報を取得します。<br>
	 * 
	 * @param userIdList 取得対象のユーザIDのコレクション
	 * @param option 取得したリストをソートする列名
	 * @param sortOrder ソート順
	 * @param index ページ範囲
	 * @return 該当ユーザ情報リスト
	 */
	public List<User> findByUserIdList(List<Long> userIdList, String option, SortOrder sortOrder, Index index) {
		if (userIdList.isEmpty()) {
			return Collections.emptyList();
		}
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		qb.filter().in("this.id", userIdList);
		// The column name is appended to "this.", so option must name a User field; for example
		// "name" sorts by this.name.
		qb.addSort("this." + option, sortOrder);
		qb.setRange(index);

		return listGenerics(qb.getQuery());
	}

	/**
	 * １つ以上モジュールファイルを登録したユーザのリストを取得します
	 * @param option 取得したリストをソートする列名
	 * @param sortOrder ソート順
	 * @param index ページ範囲
	 * @return ユーザ情報リスト
	 */
	public List<User> getUserListByFileCount(String option, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		// Keeps users with at least one file whose delete flag is empty, the same filter the other
		// listings use for users that are not deleted.
		qb.filter().gt("this.fileCount", 0).eq("this.deleteFlag", "");
		qb.addSort("this." + option, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * ユーザーの一覧を取得します。
	 * @param option ソートするフィールド名
	 * @param sortOrder 昇順/降順
	 * @param index　ページング用
	 * @return ユーザーのコレクション
	 */
	public List<User> getUserList(String option, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getUserListQuery(option, sortOrder);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * Shared by getUserList and getUserListCount so that a list and its count always use the same
	 * filter.
	 */
	public LinkQueryBuilder getUserListQuery(String option, SortOrder sortOrder) {
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		qb.filter().eq("this.deleteFlag", "");
		qb.addSort("this." + option, sortOrder);
		return qb;
	}

	/**
	 * {@link #getUserList(String, SortOrder, Index) getUserList}と条件の同じリストの件数を返します。
	 * @param option 取得したリストをソートする列名
	 * @param sortOrder ソート順
	 * @return ユーザ情報の件数
	 */
	public int getUserListCount(String option, SortOrder sortOrder) {
		LinkQueryBuilder qb = getUserListQuery(option, sortOrder);
		// Replaces the result with a count of the same filter; the sort from getUserListQuery
		// stays on the query but does not change the number.
		qb.setResult("count(this)");
		return count(qb.getQuery());
	}

	/**
	 * 会員情報を保存/更新します。
	 * @param user　会員情報
	 * @param userOpenId 会員外部認証情報
	 */
	public void merge(User user, UserOpenId userOpenId) {
		// The user is saved first because the open ID record takes its user ID from the saved
		// user.
		User u = merge(user);

		userOpenId.setUserId(u.getId());
		UserOpenIdAccessor userOpenIdAccessor = new UserOpenIdAccessor();
		userOpenIdAccessor.merge(userOpenId);
	}

	/**
	 * ユーザ名からユーザ情報を取得します。
	 * @param providerUserName ユーザ名
	 * @return ユーザ情報
	 */
	public User findByUserAccount(String providerUserName) {
		// Exact match on the account; like the other single lookups, it returns null when none or
		// several match.
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		qb.filter().eq("this.account", providerUserName);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * メールアドレスからユーザ情報を取得します。<br>
	 * メールアドレスに対してユーザ情報が一件のみの場合に有効です。<br>
	 * 一件も存在しない、または二件以上存在する場合は{@code Null}が返ります。<br>
	 * 
	 * @param mail 取得対象
	 * @return 該当ユーザ情報
	 */
	public User findByUserMail(String mail) {
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		qb.filter().eq("this.mail", mail);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * メールアドレスに対するユーザー情報一覧を取得します
	 * 
	 * @param email メールアドレス
	 * @return 未削除のユーザ情報リスト
	 */
	public List<User> findUsersByMail(String email) {
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		// Unlike findByUserMail, this skips users whose delete flag is set and returns every
		// match, not a single one.
		qb.filter().eq("this.mail", email).eq("this.deleteFlag", "");
		return listGenerics(qb.getQuery());
	}

	/**
	 * 未削除のユーザー情報リストを取得します。
	 * @param index　ページ範囲
	 * @return ユーザ情報リスト
	 */
	public List<User> getUserList(Index index) {
		return getUserList(null, null, index);
	}

	/**
	 * 削除フラグが空のユーザ数のカウント数を取得する<br>
	 * 
	 * @return ユーザ数
	 */
	@Deprecated
	public int count() {
		// Same filter as getUserListQuery, without a sort.
		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		qb.filter().eq("this.deleteFlag", "");
		qb.setResult("count(this)");
		return count(qb.getQuery());
	}

	/**
	 * ユーザーアカウント名でユーザ情報を取得します。
	 * @param term ユーザーアカウント名
	 * @return ユーザ情報リスト
	 */
	public List<User> getUsersByAccountTerm(String term) {

		LinkQueryBuilder qb = getLinkQueryBuilber(User.class);
		// Case-insensitive match with no delete-flag filter, so deleted users are returned too.
		qb.filter().ilike("this.account", term);
		return listGenerics(qb.getQuery());
	}
	
}
