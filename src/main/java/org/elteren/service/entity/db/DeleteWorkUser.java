/*
 * Keeps an archived link between a deleted work and one user.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted work's collaborator link, keyed by workUserId.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteWorkUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id the link had before deletion, kept as data; the JDO identity is datastore-assigned,
	 * so two rows may carry the same workUserId unless callers avoid it.
	 */
	private long workUserId;

	private long workId;

	private long userId;

	public long getWorkUserId() {
		return workUserId;
	}

	public void setWorkUserId(long workUserId) {
		this.workUserId = workUserId;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
