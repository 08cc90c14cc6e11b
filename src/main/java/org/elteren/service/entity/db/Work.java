/*
 * Persistent work record with its text, license id, counters, a security level string, creator and
 * updater ids, dates and a soft-delete flag, stored by JDO under a generated id. Its domain and
 * community lists are inverse relations owned by the work field of WorkDomain and WorkCommunity;
 * both load with the work and come back sorted by id, so a detached work still carries them. The
 * user and preference lists are mapped the same way but are not in the default fetch group.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.Order;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A work: a data set with its files, its domains and its community placements.
 * Its id is generated. A live work has an empty deleteFlag.
 */
@PersistenceCapable(detachable = "true")
public class Work implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by the datastore on insert; 0 on an unsaved work and there is no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private String name;

	/**
	 * Long text column so descriptions longer than the default string length fit.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	/**
	 * linkCount and the counters below start at 0 and are replaced, not incremented, by their
	 * setters; none is derived from the lists on this class.
	 */
	private int linkCount;

	private String imageFile;

	private long licenseId;

	private int downloadCount;

	private int instanceCount;

	private int fileCount;

	private int appCount;

	private int ideaCount;

	private int likeCount;

	private int unlikeCount;

	private int popularity;

	private boolean lod;

	/**
	 * A plain string here, unlike the SecurityLevel enum fields on User, so any text is accepted.
	 */
	private String securityLevel;

	private long creatorId;

	private Date createDate;

	private long updaterId;

	private Date updateDate;

	/**
	 * Empty string on a new work, so it starts live; any other value means deleted.
	 */
	private String deleteFlag = "";

	/**
	 * Loaded with the work through the default fetch group and kept in ascending id order by the
	 * DataNucleus list-ordering extension; WorkDomain's work field holds the link in storage.
	 */
	@Persistent(mappedBy = "work", defaultFetchGroup = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "id ASC"))
	private List<WorkDomain> workDomainList;

	/**
	 * Same mapping as the domain list: fetched with the work, ordered by id, owned by
	 * WorkCommunity.work.
	 */
	@Persistent(mappedBy = "work", defaultFetchGroup = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "id ASC"))
	private List<WorkCommunity> workCommunityList;

	/**
	 * Inverse of WorkUser.work and outside the default fetch group, so it is read lazily and may
	 * be unset on a detached copy.
	 */
	@Persistent(mappedBy = "work")
	private List<WorkUser> workUsers;

	/**
	 * Mapped like workUsers, through WorkPreference.work.
	 */
	@Persistent(mappedBy = "work")
	private List<WorkPreference> workPreferences;

	public long getId() {
		return id;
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

	public int getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(int linkCount) {
		this.linkCount = linkCount;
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

	public int getAppCount() {
		return appCount;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	public int getIdeaCount() {
		return ideaCount;
	}

	public void setIdeaCount(int ideaCount) {
		this.ideaCount = ideaCount;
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

	/**
	 * Returns the stored list itself, so changes to it act on the work's own list.
	 */
	public List<WorkDomain> getWorkDomainList() {
		return workDomainList;
	}

	public void setWorkDomainList(List<WorkDomain> workDomainList) {
		this.workDomainList = workDomainList;
	}

	public List<WorkCommunity> getWorkCommunityList() {
		return workCommunityList;
	}

	public void setWorkCommunityList(List<WorkCommunity> workCommunityList) {
		this.workCommunityList = workCommunityList;
	}
}
