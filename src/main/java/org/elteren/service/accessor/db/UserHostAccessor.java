/*
 * Keeps the host entries tied to a user: find locates a stored entry by its user id and host on
 * the given manager, update copies description, host and user id onto it, and findByUserId lists
 * all of a user's entries.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;

import org.elteren.service.entity.db.UserHost;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * ユーザードメイン情報管理です
 */
public class UserHostAccessor extends GenericAccessor<UserHost> {

	@Override
	protected void update(UserHost  target, UserHost entity) {
		target.setDescription(entity.getDescription());
		target.setHost(entity.getHost());
		target.setUserId(entity.getUserId());
	}
	
	@Override
	public UserHost find(PersistenceManager pm, UserHost entity) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserHost.class);
		qb.filter().eq("this.userId", entity.getUserId()).eq("this.host", entity.getHost());
		// Runs on the given manager, so that merge updates the instance it found.
		return uniqueObject(pm.newQuery(UserHost.class, qb.filter().toString()));
	}

	/**
	 * ユーザーIDで該当するユーザードメイン情報を取得する
	 * 
	 * @param userId 
	 * @return 該当ユーザードメイン情報
	 */
	public List<UserHost> findByUserId(long userId) {
		// Unlike find, this filters on the user id alone, so one user can yield several hosts.
		LinkQueryBuilder qb = getLinkQueryBuilber(UserHost.class);
		qb.filter().eq("this.userId", userId);
		return listGenerics(qb.getQuery());
	}
}
