/*
 * Membership row tying a user id to a community id, with creator and updater ids and their
 * timestamps. Every link is a plain long id that the caller sets through the setters. Nothing in
 * the class fills the audit fields, so they stay 0 or null until the caller sets them.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A member of a community.
 */
@PersistenceCapable(detachable = "true")
public class CommunityUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the datastore on insert; with no setter, a new instance reads 0 until it is
	 * persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long communityId;

	private long userId;

	/**
	 * Audit pair with createDate. No default is applied here, so an unset creator stays 0 and an
	 * unset date stays null.
	 */
	private long creatorId;

	private Date createDate;

	private long updaterId;

	private Date updateDate;

	public long getId() {
		return id;
	}

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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
