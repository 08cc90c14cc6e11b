/*
 * Tracks how far syncing one file of a work to an outside store has got, holding the status, any
 * error text and the time it last changed.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.SyncStatus;

/**
 * The sync state of a work's file with an external store. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class ExternalFileResourceSyncInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is generated on insert and has no setter, so callers cannot choose it; it reads 0
	 * before persisting.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long workId;

	/**
	 * Only the name identifies the file, read together with workId.
	 */
	private String fileName;

	private SyncStatus syncStatus;

	/**
	 * Error text can be long, so it goes to a long-text column; nothing here clears it when the
	 * status changes.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String errInfo;

	private Date updateDate;

	public long getId() {
		return id;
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

	public SyncStatus getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(SyncStatus syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
