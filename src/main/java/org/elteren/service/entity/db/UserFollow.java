package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * A follow relation: followerUser follows followingUser. The id and both users make the key
 * (UserFollowPrimaryKey); the id is not generated, so the pair of users is the real key.
 */
@PersistenceCapable(detachable = "true", objectIdClass = UserFollowPrimaryKey.class)
public class UserFollow implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	private long id;

	@PrimaryKey
	private User followingUser;

	@PrimaryKey
	private User followerUser;

	private Date updateDate;

	public long getId() {
		return id;
	}

	public User getFollowingUser() {
		return followingUser;
	}

	public void setFollowingUser(User followingUser) {
		this.followingUser = followingUser;
	}

	public User getFollowerUser() {
		return followerUser;
	}

	public void setFollowerUser(User followerUser) {
		this.followerUser = followerUser;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
