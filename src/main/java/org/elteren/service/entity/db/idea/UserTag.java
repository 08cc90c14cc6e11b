/*
 * Links a user to a tag as a datastore-identity JDO row holding object references to both.
 */
package org.elteren.service.entity.db.idea;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import org.elteren.service.entity.db.Tag;
import org.elteren.service.entity.db.User;

/**
 * A tag of a user. A user and a tag make one row.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class UserTag implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * User and tag load with the row, so a detached link gives both without another query.
	 */
	@Persistent(defaultFetchGroup = "true")
	private User user;

	@Persistent(defaultFetchGroup = "true")
	private Tag tag;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}
}
