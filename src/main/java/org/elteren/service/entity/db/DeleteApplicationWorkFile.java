/*
 * Archived link from a deleted application to one file of a work, identified by workId and
 * fileName, with a selection flag and a creation time. The store assigns a hidden datastore key,
 * so no field here names a row.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archived copy of a work file used by a deleted application.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteApplicationWorkFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private long appId;

	private long workId;

	private String fileName;

	/**
	 * A primitive boolean, so a new instance is unselected (false) until setSelectFlag(true) is
	 * called.
	 */
	private boolean selectFlag;

	private Date createDate;

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
