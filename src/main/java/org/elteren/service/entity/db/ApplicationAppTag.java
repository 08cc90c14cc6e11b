/*
 * Maps a link row under datastore identity. The key is a hidden surrogate column that the
 * datastore generates, while appId and tagId are ordinary columns. No key here makes the pair
 * unique, so keeping one row per pair is up to the code that writes rows.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A tag placed on an application. An application and a tag make one row.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class ApplicationAppTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private long appId;

	private long tagId;

	/**
	 * Stored on the link row as a String, apart from Application.securityLevel, and nothing in the
	 * class keeps the two equal.
	 */
	private String securityLevel;

	/**
	 * Set by callers, since the class never stamps a time on persist or change.
	 */
	private Date updateDate;

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
