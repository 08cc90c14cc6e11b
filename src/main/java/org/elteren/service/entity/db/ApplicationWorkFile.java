/*
 * Maps a work-file row under datastore identity. appId, workId and fileName are plain columns,
 * alongside a selection flag and a free-text tag. Only a creation date is kept, so changing
 * selectFlag records no update time.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A file of a work that an application uses, and whether it is selected.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class ApplicationWorkFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private long appId;

	private long workId;

	private String fileName;

	/**
	 * A primitive boolean, so a row built without setting it reads false.
	 */
	private boolean selectFlag;

	/**
	 * Free text that the class neither checks nor normalizes.
	 */
	private String tag;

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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
