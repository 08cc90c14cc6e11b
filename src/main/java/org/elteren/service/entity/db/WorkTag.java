package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A tag of a work. A work and a tag make one row; the row also keeps the work's security level
 * and the date it was tagged.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class WorkTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workId;

	private long tagId;

	private String securityLevel;

	private Date updateDate;

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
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
