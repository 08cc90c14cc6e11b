/*
 * Describes one file of a work and where it can be fetched, as a JDO bean with datastore-assigned
 * identity.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A file resource of a work: where the file is hosted (driveType, driveFileId, url) and under
 * which licence and version.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class FileResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workId;

	private String fileName;

	/**
	 * createDate is null until set; nothing here stamps it.
	 */
	private Date createDate;

	private long creatorId;

	/**
	 * The licence is free text here, while the archived file keeps a numeric licenseId, so the two
	 * cannot be copied across field for field.
	 */
	private String license;

	private String version;

	/**
	 * url, driveType and driveFileId each locate the file in their own way; none has a default, so
	 * any of them may be null.
	 */
	private String url;

	private String driveType;

	private String driveFileId;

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

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public String getDriveFileId() {
		return driveFileId;
	}

	public void setDriveFileId(String driveFileId) {
		this.driveFileId = driveFileId;
	}
}
