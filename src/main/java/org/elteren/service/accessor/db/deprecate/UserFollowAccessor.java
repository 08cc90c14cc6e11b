/*
 * Maintains follow links between two users, stored as followingUser and followerUser references
 * that the filters navigate through .id. You can look up a single pair, list either side of a
 * user's links with an Index range and optional ordering, project followed ids, delete by side or
 * by pair, and bulk-persist a list. The find override lets the base merge match an existing row.
 */
package org.elteren.service.accessor.db.deprecate;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.accessor.db.GenericAccessor;
import org.elteren.service.entity.db.UserFollow;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;

public class UserFollowAccessor extends GenericAccessor<UserFollow> {

	@Override
	protected UserFollow find(PersistenceManager pm, UserFollow entity) {
		Query query = pm.newQuery(UserFollow.class);
		// The match needs the row id and both user ids to agree, so both user references must be
		// non-null.
		query.setFilter("id == " + entity.getId() + " && followingUser.id == "
				+ entity.getFollowingUser().getId() + " && followerUser.id == "
				+ entity.getFollowerUser().getId());

		return uniqueObject(query);
	}

	@Override
	protected void update(UserFollow target, UserFollow entity) {
		target.setFollowingUser(target.getFollowingUser());
		target.setFollowerUser(entity.getFollowerUser());
		target.setUpdateDate(entity.getUpdateDate());
	}

	public UserFollow findUserFollow(long followingUserId, long followerUserId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		// The pair is expected to be unique, and the result comes back through uniqueObject.
		query.setFilter("followingUser.id == " + followingUserId
				+ " && followerUser.id == " + followerUserId);

		return uniqueObject(query);
	}

	/**
	 * Followers of a user are the rows whose followingUser is that user.
	 */
	public List<UserFollow> findFollowersByFollowingUserId(
			long followingUserId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setFilter("followingUser.id == " + followingUserId);
		query.setRange(index);

		return listGenerics(query);
	}

	public List<UserFollow> findFollowersByFollowingUserId(
			long followingUserId, String sortingField, SortOrder sortOrder,
			Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setFilter("followingUser.id == " + followingUserId);
		// sortingField is inserted as a raw field path, followed by the sort keyword from
		// sortOrder.
		query.setOrder(sortingField + " " + sortOrder.getOrder());
		query.setRange(index);

		return listGenerics(query);
	}

	public List<UserFollow> findFollowingsByFollowerUserId(
			long followerUserId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setFilter("followerUser.id == " + followerUserId);
		query.setRange(index);

		return listGenerics(query);
	}

	public List<UserFollow> findFollowingsByFollowerUserId(
			long followerUserId, String sortingField, SortOrder sortOrder,
			Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setFilter("followerUser.id == " + followerUserId);
		query.setOrder(sortingField + " " + sortOrder.getOrder());
		query.setRange(index);

		return listGenerics(query);
	}

	/**
	 * The projection on followingUser.id makes the query return bare ids, which listLong collects
	 * instead of entities.
	 */
	public List<Long> findFollowingIdsByFollowerUserId(
			long followerUserId, Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setResult("followingUser.id");
		query.setFilter("followerUser.id == " + followerUserId);
		query.setRange(index);

		return listLong(query);
	}

	public List<UserFollow> getFollowList(Index index) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setRange(index);

		return listGenerics(query);
	}

	/**
	 * All rows that follow the given user are removed; the next method removes the rows where the
	 * user is the follower.
	 */
	public boolean deleteFollowersByFollowingUserId(long followingUserId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setFilter("followingUser.id == " + followingUserId);

		return deleteObjects(query);
	}

	public boolean deleteFollowingsByFollowerUserId(long followerUserId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setFilter("followerUser.id == " + followerUserId);

		return deleteObjects(query);
	}

	public boolean deleteUserFollow(long followingUserId,
			long followerUserId) {
		org.elteren.service.entity.param.Query query = getLinkQuery(UserFollow.class);
		query.setFilter("followingUser.id == " + followingUserId
				+ " && followerUser.id == " + followerUserId);

		return deleteObjects(query);
	}

	/**
	 * The whole list goes to makePersistentAll in a single call instead of one merge per element.
	 */
	public void mergeAll(List<UserFollow> userFollows) {
		makePersistentAll(userFollows);
	}

}
