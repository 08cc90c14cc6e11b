/*
 * Stores the most recent download of one file of a work, with the client address, the user agent
 * text and the time it happened.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The last download of a work's file: one row per work and file name.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class FileDownloadHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in this class enforces one row per work and file name; callers must find and update
	 * the existing row instead of adding another.
	 */
	private long workId;

	private String filename;

	private String ip;

	private String useragent;

	private Date date;

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUseragent() {
		return useragent;
	}

	public void setUseragent(String useragent) {
		this.useragent = useragent;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
