/*
 * Holds the archived record of one file of a deleted work as a JDO bean with datastore-assigned
 * identity; detachable="true" lets a loaded copy keep its field values after its persistence
 * manager closes, so it can be passed around or serialized.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted work's file record.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteWorkFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workId;

	private String fileName;

	private String fileType;

	private String resource;

	private Date createDate;

	/**
	 * The creator and the licence are kept only as numeric ids; the class holds no reference to a
	 * user or licence object, so any lookup goes through these numbers.
	 */
	private long creatorId;

	/**
	 * Defaults to an empty string, not null.
	 */
	private String deleteFlag = "";

	/**
	 * An int, so the count cannot go above 2147483647.
	 */
	private int downloadCount;

	private long licenseId;

	/**
	 * The version is free text; nothing here orders or parses it.
	 */
	private String version;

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

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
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

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public long getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(long licenseId) {
		this.licenseId = licenseId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
