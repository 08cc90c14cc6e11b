/*
 * Reads, writes and deletes notices addressed to a user, each with a code, a message, a status and
 * a parameter. find locates a stored notice by its id together with its user id, and update copies
 * code, message and status onto it. Lookups combine the user id with code, status or parameter.
 * The paged variants apply an Index range, and deletes remove every notice matching the filter.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.param.Index;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * 会員へのお知らせ 情報の取得、保存、削除を行います。
 * 
 */
public class UserMessageAccessor extends GenericAccessor<UserMessage> {

	@Override
	protected UserMessage find(PersistenceManager pm, UserMessage entity) {
		Query query = pm.newQuery(UserMessage.class);
		// Requiring the user id as well as the id means a notice is found only under the user it
		// belongs to.
		query.setFilter("id == " + entity.getId() + " && userId == " + entity.getUserId());
		return uniqueObject(query);
	}
	
	@Override
	protected void update(UserMessage target, UserMessage entity) {
		target.setCode(entity.getCode());
		target.setMessage(entity.getMessage());
		target.setStatus(entity.getStatus());
	}

	/**
	 * 条件に該当のお知らせを取得する
	 * 
	 * @param code
	 * @param userId
	 * @return 条件に該当のお知らせ
	 */
	public UserMessage findUserMessageByCode(int code, long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		// Expects one notice per code for the user; findUserMessageListByCode below returns all of
		// them when there are several.
		qb.filter().eq("this.userId", userId).eq("this.code", code);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * 条件に該当のお知らせを取得する
	 * 
	 * @param code
	 * @param userId
	 * @return 条件に該当のお知らせ一覧
	 */
	public List<UserMessage> findUserMessageListByCode(int code, long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		qb.filter().eq("this.userId", userId).eq("this.code", code);
		return listGenerics(qb.getQuery());
	}	

	/**
	 * 条件に該当のお知らせを取得する
	 * 
	 * @param code
	 * @param userId
	 * @param parameter
	 * @return 条件に該当のお知らせ一覧
	 */
	public List<UserMessage> findUserMessages(int code, long userId, String parameter) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		// The parameter must match exactly as well, narrowing a user's notices of one code to
		// those with the same parameter text.
		qb.filter()
			.eq("this.userId", userId)
			.eq("this.code", code)
			.eq("this.parameter", parameter);
		return listGenerics(qb.getQuery());
	}

	/**
	 * ユーザIDとメッセージ状態から、お知らせ一覧を取得する
	 * @param status　メッセージ状態
	 * @param userId　ユーザーID
	 * @param index　ページ範囲
	 * @return お知らせ一覧
	 */
	public List<UserMessage> findUserMessageListByStatus(int status, long userId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		qb.filter().eq("this.userId", userId).eq("this.status", status);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * ユーザIDとメッセージ状態、メッセージコードから、お知らせ一覧を取得する
	 * @param status　メッセージ状態
	 * @param userId　ユーザーID
	 * @param fill　除外するメッセージコード
	 * @param index　ページ範囲
	 * @return お知らせ一覧
	 */
	public List<UserMessage> findUserMessageListByStatusCodeFillter(int status, long userId, long fill, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		// ne excludes the one given code, so status 0 with fill 3 returns the user's status-0
		// notices of every code but 3.
		qb.filter().eq("this.userId", userId).eq("this.status", status).ne("this.code", fill);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}


	/**
	 * ユーザIDとメッセージ状態、メッセージコードから、お知らせ一覧を取得する
	 * @param status　メッセージ状態
	 * @param userId　ユーザーID
	 * @param codes　対象とするメッセージコード
	 * @param index　ページ範囲
	 * @return お知らせ一覧
	 */
	public List<UserMessage> findUserMessageListByStatusCodeFillter(int status, long userId, List<Integer> codes, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		// in keeps only the listed codes, the opposite of the overload above, which excludes one.
		qb.filter().eq("this.userId", userId).eq("this.status", status).in("this.code", codes);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	
	public UserMessage findUserMessageById(long id, long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		qb.filter().eq("this.id", id).eq("this.userId", userId);
		return uniqueObject(qb.getQuery());
	}
	
	public List<UserMessage> findByUserId(long userId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		qb.filter().eq("this.userId", userId);
		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	public boolean deleteById(long id, long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		// Pairing the id with the user id removes the notice only if it belongs to that user;
		// deleteByMessageId below matches on the id alone.
		qb.filter().eq("this.id", id).eq("this.userId", userId);
		return deleteObjects(qb.getQuery());
	}
	
	public boolean deleteByMessageId(long id) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		qb.filter().eq("this.id", id);
		return deleteObjects(qb.getQuery());
	}
 
	
	/**
	 * ユーザメッセージを削除します。
	 * @param userId 削除対象ユーザーID
	 * @return 削除された件数が1件以上ある場合{@code true} 
	 */
	public boolean deleteByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserMessage.class);
		// Removes every notice of the user, whatever its code or status.
		qb.filter().eq("this.userId", userId);
		return deleteObjects(qb.getQuery());
	}
}
