/*
 * Archive copy of a work's scalar data: name, long description, image file name, license id,
 * several int counters, an lod flag, a security level string, audit fields and a deletion flag.
 * Datastore identity gives each row a hidden key assigned by the store. As a result, deleteWorkId
 * is ordinary data, and a lookup by former id must query that field. File resources are archived
 * separately in DeleteFileResource, which has its own workId field.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted work, keyed by the id the work had (deleteWorkId).
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteWork implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not a key field; it is set through setDeleteWorkId and stored like any other column.
	 */
	private long deleteWorkId;

	private String name;

	/**
	 * LONGVARCHAR so a long description is not limited to the default VARCHAR length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	private String imageFile;

	/**
	 * Only the id of a license is kept, whereas DeleteFileResource stores its license as a String.
	 */
	private long licenseId;

	/**
	 * The counters are int snapshots stored as given, with no bounds or recomputation here.
	 */
	private int linkCount;

	private int downloadCount;

	private int instanceCount;

	private int fileCount;

	/**
	 * A primitive boolean, so it reads false until setLod(true) is called.
	 */
	private boolean lod;

	/**
	 * A String, matching DeleteApplication rather than the SecurityLevel enum used by
	 * DeleteApplicationCommunity.
	 */
	private String securityLevel;

	private long creatorId;

	private Date createDate;

	private long updaterId;

	private Date updateDate;

	/**
	 * An empty string by default rather than null.
	 */
	private String deleteFlag = "";

	public long getDeleteWorkId() {
		return deleteWorkId;
	}

	public void setDeleteWorkId(long deleteWorkId) {
		this.deleteWorkId = deleteWorkId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageFile() {
		return imageFile;
	}

	public void setImageFile(String imageFile) {
		this.imageFile = imageFile;
	}

	public long getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(long licenseId) {
		this.licenseId = licenseId;
	}

	public int getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(int linkCount) {
		this.linkCount = linkCount;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public boolean isLod() {
		return lod;
	}

	public void setLod(boolean lod) {
		this.lod = lod;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(long updaterId) {
		this.updaterId = updaterId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
