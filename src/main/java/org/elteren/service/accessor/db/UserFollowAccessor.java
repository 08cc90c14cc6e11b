/*
 * Stores and queries follow links between two users, each UserFollow holding a following user and
 * a follower user. find and update work on a PersistenceManager passed in: find locates a stored
 * link and update copies changed fields onto it. The public methods build LinkQueryBuilder queries
 * over either side of the link. Paged lists apply an Index range, counts project count(this.id),
 * and deletes remove every link matching the same filters.
 */
package org.elteren.service.accessor.db;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.elteren.service.entity.db.UserFollow;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.query.LinkQueryBuilder;

/**
 * 
 * ユーザー－フォロアー関係
 * {@link org.elteren.service.entity.db.UserFollow UserFollow}の取得や保存、削除を行います。
 */
public class UserFollowAccessor extends GenericAccessor<UserFollow> {
	
	@Override
	protected UserFollow find(PersistenceManager pm, UserFollow entity) {
		Query query = pm.newQuery(UserFollow.class);
		// The filter is built by concatenating ids, so a stored row matches only when its id and
		// both user ids agree; for id 5, following 7 and follower 9 it reads id == 5 &&
		// followingUser.id == 7 && followerUser.id == 9. Both user references must be set on the
		// entity, or getId is called on null.
		query.setFilter(
				"id == " + entity.getId() 
				+ " && followingUser.id == " + entity.getFollowingUser().getId() 
				+ " && followerUser.id == " + entity.getFollowerUser().getId() 
				);
		return uniqueObject(query);
	}

	@Override
	protected void update(UserFollow target, UserFollow entity) {
		target.setFollowingUser(target.getFollowingUser());
		// The follower user and update date come from the incoming entity as given; no new
		// timestamp is stamped here.
		target.setFollowerUser(entity.getFollowerUser());
		target.setUpdateDate(entity.getUpdateDate());
	}
	
	/**
	 * 条件に該当するフォロー情報を取得する
	 * 
	 * @param followingUserId
	 * @param followerUserId
	 * @return 条件に該当するフォロー情報
	 */
	public UserFollow findUserFollow(long followingUserId, long followerUserId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		
		// Filters on both ends of the link, so at most one link between the pair is expected.
		qb.filter().eq("this.followingUser.id", followingUserId).
		eq("this.followerUser.id", followerUserId);
		
		return uniqueObject(qb.getQuery());
	}

	/**
	 * ユーザーをフォローするユーザーを取得する
	 * 
	 * @param followingUserId
	 * @param index
	 * @return follows
	 */
	public List<UserFollow> findFollowersByFollowingUserId(long followingUserId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		qb.filter().eq("this.followingUser.id", followingUserId);

		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * ユーザーをフォローするユーザーの数を取得する
	 * 
	 * @param followingUserId
	 * @return follows count
	 */
	public int findFollowersCountByFollowingUserId(long followingUserId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		qb.filter().eq("this.followingUser.id", followingUserId);

		// Projecting count(this.id) makes the query return a number that count reads, using the
		// same filter as the follower list.
		qb.setResult("count(this.id)");
		return count(qb.getQuery());
	}

	/**
	 * 指定されたユーザーの追従者を取得する
	 * 
	 * 
	 * @param followingUserId
	 * @param sortingField
	 * @param sortOrder
	 * @param index
	 * @return follows
	 */
	public List<UserFollow> findFollowersByFollowingUserId(long followingUserId, String sortingField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		qb.filter().eq("this.followingUser.id", followingUserId);
		
		// The field name is prefixed with this., so callers pass a bare UserFollow field such as
		// updateDate, which sorts on this.updateDate.
		qb.addSort("this." + sortingField, sortOrder);

		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}

	/**
	 * ユーザーがフォローするユーザを取得する
	 * 
	 * @param followerUserId
	 * @param index
	 * @return follows
	 */
	public List<UserFollow> findFollowingsByFollowerUserId(long followerUserId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		
		qb.filter().eq("this.followerUser.id", followerUserId);
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * ユーザーがフォローするユーザの数を取得する
	 * 
	 * @param followerUserId
	 * @return follows count
	 */
	public int findFollowingsCountByFollowerUserId(long followerUserId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		qb.filter().eq("this.followerUser.id", followerUserId);

		qb.setResult("count(this.id)");
		return count(qb.getQuery());
	}

	/**
	 * 指定されたユーザーがフォローするユーザーを取得する
	 * 
	 * 
	 * @param followerUserId
	 * @param sortingField
	 * @param sortOrder
	 * @param index
	 * @return follows
	 */
	public List<UserFollow> findFollowingsByFollowerUserId(long followerUserId, String sortingField, SortOrder sortOrder, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		qb.filter().eq("this.followerUser.id", followerUserId);
		
		qb.addSort("this." + sortingField, sortOrder);

		qb.setRange(index);
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * 指定されたユーザーのフォロー先ユーザーの一覧を取得する
	 * 
	 * @param followerUserId
	 * @param index
	 * @return List of UserID
	 */
	public List<Long> findFollowingIdsByFollowerUserId(long followerUserId, Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		
		qb.filter().eq("this.followerUser.id", followerUserId);
		
		// Projecting followingUser.id makes each result a user id rather than a UserFollow, which
		// is why listLong reads it.
		qb.setResult("this.followingUser.id");
		qb.setRange(index);
		
		return listLong(qb.getQuery());
	}
	
	/**
	 * ユーザフォロー一覧を取得します
	 * @param index ページ範囲
	 * @return フォロー情報リスト
	 */
	public List<UserFollow> getFollowList(Index index) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
	
		// No filter is set, so this pages through every follow link.
		qb.setRange(index);
		
		return listGenerics(qb.getQuery());
	}
	
	/**
	 * 指定されたユーザーを追従する全てのユーザを削除する
	 * 
	 * 
	 * @param followingUserId
	 * @return Completion of deletion
	 */
	public boolean deleteFollowersByFollowingUserId(long followingUserId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		
		// Removes every link in which the given user is the one being followed, whoever follows.
		qb.filter().eq("this.followingUser.id", followingUserId);
		
		return deleteObjects(qb.getQuery());
	}
	
	/**
	 * 指定されたユーザーがフォローするユーザを削除する
	 * 
	 * 
	 * @param followerUserId
	 * @return Completion of deletion
	 */
	public boolean deleteFollowingsByFollowerUserId(long followerUserId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		
		qb.filter().eq("this.followerUser.id", followerUserId);
		
		return deleteObjects(qb.getQuery());
	}
	
	/**
	 * 指定のフォロワーを削除する
	 * 
	 * 
	 * @param followingUserId
	 * @param followerUserId
	 * @return Completion of deletion
	 */
	public boolean deleteUserFollow(long followingUserId, long followerUserId) {
		LinkQueryBuilder qb = getLinkQueryBuilber(UserFollow.class);
		
		// Both ids are required, so only this pair's link is removed and the other follows of
		// either user stay.
		qb.filter().eq("this.followingUser.id", followingUserId).
		eq("this.followerUser.id", followerUserId);
		
		return deleteObjects(qb.getQuery());
	}
	
	/**
	 * フォローするユーザ、フォローされるユーザをまとめて保存する
	 * 
	 * @param userFollows
	 */
	public void mergeAll(List<UserFollow> userFollows) {
		// The whole list goes to makePersistentAll in one call; find and update are not run for
		// each item here.
		makePersistentAll(userFollows);
	}
}
