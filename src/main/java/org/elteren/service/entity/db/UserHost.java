package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A host (domain) registered by a user. The accessor matches a row by user id and host.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class UserHost implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;

	private String host;

	private String description;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
