/*
 * Composite key made of an id plus a following-user identity and a follower-user identity, with
 * value equality over all three fields. Only getters are declared, so the public fields are
 * assigned directly.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.identity.LongIdentity;

public class UserFollowPrimaryKey implements Serializable {

	private static final long serialVersionUID = -926689383968241274L;
	public long id;
	public LongIdentity followingUser;
	public LongIdentity followerUser;
	

	public long getId() {
		return id;
	}

	public LongIdentity getFollowingUser() {
		return followingUser;
	}

	public LongIdentity getFollowerUser() {
		return followerUser;
	}

	@Override
	public int hashCode() {
		// The two user fields are hashed in a fixed order, and equals compares each side only with
		// its own counterpart. As a result, "A follows B" and "B follows A" are distinct keys.
		final int prime = 39;
		int result = 1;
		result = prime * result + ((followerUser == null) ? 0 : followerUser.hashCode());
		result = prime * result + ((followingUser == null) ? 0 : followingUser.hashCode());
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserFollowPrimaryKey other = (UserFollowPrimaryKey) obj;
		if (followerUser == null) {
			if (other.followerUser != null)
				return false;
		} else if (!followerUser.equals(other.followerUser))
			return false;
		if (followingUser == null) {
			if (other.followingUser != null)
				return false;
		} else if (!followingUser.equals(other.followingUser))
			return false;
		if (id != other.id)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints the id first, then the following user, then the follower.
		return id + " | " + followingUser + " | " + followerUser;
	}
}
