/*
 * Keeps one archived website string of a deleted work, laid out the same way as the archived
 * reference.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted work's website, keyed by the id the website had.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteWorkWebsite implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain copy of the website's former id, not the key; this class does not enforce its
	 * uniqueness.
	 */
	private long deleteWorkWebsiteId;

	private long workId;

	/**
	 * Stored in a default string column, so a long URL is bounded by that column's size.
	 */
	private String website;

	public long getDeleteWorkWebsiteId() {
		return deleteWorkWebsiteId;
	}

	public void setDeleteWorkWebsiteId(long deleteWorkWebsiteId) {
		this.deleteWorkWebsiteId = deleteWorkWebsiteId;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
