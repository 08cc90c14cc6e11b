/*
 * Maps a collaborator link whose identity is the pair of object references, described by
 * ApplicationUserPrimaryKey. The application field is the owning side of
 * Application.applicationUsers.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * A collaborator of an application. An application and a user make one row.
 */
@PersistenceCapable(objectIdClass = ApplicationUserPrimaryKey.class, detachable = "true")
public class ApplicationUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both key fields must be set before the object is made persistent, because together they form
	 * its identity.
	 */
	@PrimaryKey
	private Application application;

	@PrimaryKey
	private User user;

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
