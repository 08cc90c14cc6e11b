/*
 * Archived file resource of a deleted work: the work id, file name, creator and creation time,
 * plus license, version and URL as strings. The store assigns each row a hidden datastore key, so
 * one resource is found by querying workId together with fileName.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted work's file resource.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteFileResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workId;

	private String fileName;

	private Date createDate;

	private long creatorId;

	/**
	 * A free String, whereas DeleteWork and DeleteApplication refer to a license only by a long
	 * licenseId.
	 */
	private String license;

	/**
	 * A String, unlike the long version fields of DeleteApplicationAttachment and
	 * DeleteApplicationPatch.
	 */
	private String version;

	private String url;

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
}
