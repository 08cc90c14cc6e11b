/*
 * Links a user to a work as a datastore-identity JDO row holding object references to both.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * A collaborator of a work. A work and a user make one row.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class WorkUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both references load with the row, so a detached link still gives its work and user.
	 */
	@Persistent(defaultFetchGroup = "true")
	private Work work;

	@Persistent(defaultFetchGroup = "true")
	private User user;

	public Work getWork() {
		return work;
	}

	public void setWork(Work work) {
		this.work = work;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
