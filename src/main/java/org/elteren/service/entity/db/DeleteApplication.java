/*
 * Archive snapshot of an application's scalar data: counters, license and fork ids, custom URL,
 * security level, audit fields and a deletion flag. The key is set by the caller through setId
 * rather than generated. Every other field is also copied in through setters, so a row holds
 * exactly what the archiving code wrote. The other archive classes in this package that carry an
 * appId field hold the related names, descriptions, tags, attachments and so on.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * The archived copy of a deleted application. Its id is the original application's id.
 */
@PersistenceCapable(detachable = "true")
public class DeleteApplication implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No value strategy is declared, so the key is whatever setId stored before the object is
	 * persisted; left unset, it is 0.
	 */
	@PrimaryKey
	private long id;

	private String imageFile;

	private long licenseId;

	private long forkId;

	/**
	 * The counts and popularity below are int snapshots stored as given; nothing here recomputes
	 * or bounds them.
	 */
	private int runCount;

	private int forkedCount;

	private int likeCount;

	private int unlikeCount;

	private int popularity;

	private String customUrl;

	/**
	 * A String here, while DeleteApplicationCommunity keeps its level as the SecurityLevel enum,
	 * so copying a value between the two needs a conversion.
	 */
	private String securityLevel;

	private long creatorId;

	private Date createDate;

	private long updaterId;

	private Date updateDate;

	/**
	 * Starts as an empty string rather than null, so a freshly built instance persists a non-null
	 * value unless setDeleteFlag replaces it.
	 */
	private String deleteFlag = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public long getForkId() {
		return forkId;
	}

	public void setForkId(long forkId) {
		this.forkId = forkId;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public int getForkedCount() {
		return forkedCount;
	}

	public void setForkedCount(int forkedCount) {
		this.forkedCount = forkedCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getUnlikeCount() {
		return unlikeCount;
	}

	public void setUnlikeCount(int unlikeCount) {
		this.unlikeCount = unlikeCount;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getCustomUrl() {
		return customUrl;
	}

	public void setCustomUrl(String customUrl) {
		this.customUrl = customUrl;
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
