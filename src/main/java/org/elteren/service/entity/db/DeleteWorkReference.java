/*
 * Keeps one archived reference string of a deleted work.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted work's reference, keyed by the id the reference had.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteWorkReference implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the id the reference had before deletion; it is an ordinary field, not the JDO key,
	 * which the datastore assigns, so nothing here makes it unique.
	 */
	private long deleteWorkReferenceId;

	private long workId;

	private String reference;

	public long getDeleteWorkReferenceId() {
		return deleteWorkReferenceId;
	}

	public void setDeleteWorkReferenceId(long deleteWorkReferenceId) {
		this.deleteWorkReferenceId = deleteWorkReferenceId;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
