/*
 * Records a user's preference for a work as a datastore-identity JDO row that references both the
 * work and the user objects.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import org.elteren.service.entity.type.PreferenceType;

/**
 * A user's like or unlike of a work. A work and a user make one row.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class WorkPreference implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Work and user are both in the default fetch group, so both load with the row and stay
	 * readable after it is detached.
	 */
	@Persistent(defaultFetchGroup = "true")
	private Work work;

	@Persistent(defaultFetchGroup = "true")
	private User user;

	/**
	 * Kept with createDate and updateDate, which this class does not stamp; the caller sets them.
	 */
	private PreferenceType type;

	private Date createDate;

	private Date updateDate;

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

	public PreferenceType getType() {
		return type;
	}

	public void setType(PreferenceType type) {
		this.type = type;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
