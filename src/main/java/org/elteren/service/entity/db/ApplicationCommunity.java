/*
 * Maps the placement of an application in a community category, with an id generated on insert.
 * appId, communityId and communityCategoryId are plain longs rather than object references. JDO
 * therefore neither loads those rows nor checks that they exist. The writer must also keep
 * communityId consistent with the community that the category belongs to.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * An application placed in a community category, with its moderation status and the
 * security level it has there (both stored by name).
 */
@PersistenceCapable(detachable = "true")
public class ApplicationCommunity implements Serializable {

	/**
	 * A fixed value keeps detached, serialized copies readable across builds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The identity column fills this id on insert, so it reads 0 before the object is persisted
	 * and has no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long appId;

	private long communityId;

	private long communityCategoryId;

	/**
	 * An enum column, so renaming or removing a constant leaves rows that hold the old name
	 * unreadable.
	 */
	private AppCommunityStatus status;

	/**
	 * Unlike Application.securityLevel, which is a String, this field holds the enum itself, and
	 * the same rule on renaming constants applies.
	 */
	private SecurityLevel securityLevel;

	/**
	 * A separate column from Application.popularity, and nothing in the class keeps the two in
	 * step.
	 */
	private int popularity;

	/**
	 * Callers set the creator and updater ids and both dates, because the class fills none of them
	 * on persist or update.
	 */
	private long creatorId;

	private Date createDate;

	private long updaterId;

	private Date updateDate;

	public long getId() {
		return id;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public long getCommunityCategoryId() {
		return communityCategoryId;
	}

	public void setCommunityCategoryId(long communityCategoryId) {
		this.communityCategoryId = communityCategoryId;
	}

	public AppCommunityStatus getStatus() {
		return status;
	}

	public void setStatus(AppCommunityStatus status) {
		this.status = status;
	}

	public SecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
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
}
