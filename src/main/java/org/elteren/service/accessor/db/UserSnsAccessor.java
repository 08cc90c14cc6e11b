/*
 * Stores and queries the links between a user and their social network accounts. update copies the
 * type, URL and user onto a stored row. The public methods filter on the related user's id through
 * the path this.user.id, optionally narrowed to one network type, and then list, fetch or delete
 * the matching rows.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;

import org.elteren.service.entity.db.UserSns;
import org.elteren.service.entity.type.SocialNetworkService;
import org.elteren.service.util.query.LinkQueryBuilder;

public class UserSnsAccessor extends GenericAccessor<UserSns> {

	@Override
	protected void update(UserSns target, UserSns entity) {
		target.setSnsType(entity.getSnsType());
		target.setSnsUrl(entity.getSnsUrl());
		target.setUser(entity.getUser());
	}
	
	@Override
	protected UserSns find(PersistenceManager pm, UserSns entity) {
		return null;
	}
	
	public UserSns getBySnsTypeAndUser(long userId, SocialNetworkService snsType) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserSns.class);
		// The enum is compared by its getId value, so the stored snsType field holds that id and
		// not the enum itself.
		qb.filter().eq("this.user.id", userId).eq("this.snsType", snsType.getId());
		return uniqueObject(qb.getQuery());
	}
	
	public boolean deleteByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserSns.class);
		qb.filter().eq("this.user.id", userId);
		return deleteObjects(qb.getQuery());
	}
	
	public List<UserSns> getByUserId(long userId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserSns.class);
		qb.filter().eq("this.user.id", userId);
		return listGenerics(qb.getQuery());
	}
	
}
