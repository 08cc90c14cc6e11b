/*
 * Persistent link from a User to one social network account URL, stored under an identity the
 * datastore makes rather than a key field.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A user's link to a social network account; snsType is a SocialNetworkService id.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class UserSns implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as a User object, not an id, so the row refers to that persisted user.
	 */
	private User user;

	private int snsType;

	private String snsUrl;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getSnsType() {
		return snsType;
	}

	public void setSnsType(int snsType) {
		this.snsType = snsType;
	}

	public String getSnsUrl() {
		return snsUrl;
	}

	public void setSnsUrl(String snsUrl) {
		this.snsUrl = snsUrl;
	}
}
