/*
 * Manages the links between a local user and an external login provider, one UserOpenId per user
 * and provider. find keys on userId and providerId, which is why UserAccessor sets the user id on
 * a UserOpenId before merging it here. update copies only the provider user id and the secret. The
 * lookups select by user, by provider user id, or by both provider fields.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.UserOpenId;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * Open ID対応 会員情報管理
 * {@link org.elteren.service.entity.db.UserOpenId UserOpenId}の取得や保存、削除を行います。
 * 
 */
public class UserOpenIdAccessor extends GenericAccessor<UserOpenId> {

	@Override
	protected UserOpenId find(PersistenceManager pm, UserOpenId entity) {
		Query query = pm.newQuery(UserOpenId.class);
		// Both ids are numbers concatenated into the filter, e.g. userId 4 and providerId 2 give
		// userId == 4 && providerId == 2.
		query.setFilter("userId == " + entity.getUserId() + " && providerId == " + entity.getProviderId());
		return uniqueObject(query);
	}

	@Override
	protected void update(UserOpenId target, UserOpenId entity) {
		target.setProviderUserId(entity.getProviderUserId());
		target.setSecret(entity.getSecret());
	}

	/**
	 * ユーザーIDとプロバイダーIDから会員外部認証情報を取得します。<br>
	 * 複合キーのため一件の場合のみ有効です。
	 * @param userId ユーザーID
	 * @param providerId プロバイダーID
	 * @return 会員外部認証情報
	 */
	public UserOpenId findById(long userId, long providerId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserOpenId.class);
		qb.filter().eq("this.userId", userId).eq("this.providerId", providerId);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * ユーザーIDから会員外部認証情報を取得します。
	 * ユーザーIDに対して一件のみの場合に有効です。
	 * それ以外は{@code Null}が返ります。
	 * @param userId ユーザーID
	 * @return 会員外部認証情報
	 */
	public UserOpenId findByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserOpenId.class);
		qb.filter().eq("this.userId", userId);
		// Lists every match and returns one only when exactly one exists; a user linked to two
		// providers, or to none, gets null.
		List<UserOpenId> list = listGenerics(qb.getQuery());
		return list.size() == 1 ? list.get(0) : null;
	}

	/**
	 * プロバイダーのユーザーIDで会員外部認証情報を取得します。
	 * プロバイダーのユーザーIDに対して会員外部認証情報が一件のみの場合に有効です。
	 * それ以外は{@code Null}が返ります。
	 * @param providerUserId プロバイダーのユーザID
	 * @return 会員外部認証情報
	 */
	public UserOpenId findByProviderUserId(String providerUserId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserOpenId.class);
		// Filters on the provider user id alone, so the same id under two providers gives two
		// matches.
		qb.filter().eq("this.providerUserId", providerUserId);
		return uniqueObject(qb.getQuery());
	}

	/**
	 * プロバイダーIDとプロバイダーのユーザーIDから会員外部認証情報を取得します。<br>
	 * 複合キーのため一件の場合のみ有効です。
	 * @param providerId プロバイダーID
	 * @param providerUserId プロバイダーのユーザーID
	 * @return 会員外部認証情報
	 */
	public UserOpenId findByProviderIdAndProviderUserId(int providerId, String providerUserId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserOpenId.class);
		qb.filter().eq("this.providerId", providerId).eq("this.providerUserId", providerUserId);
		return uniqueObject(qb.getQuery());
	}

}
