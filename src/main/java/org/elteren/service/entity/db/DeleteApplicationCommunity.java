/*
 * Archived placement of a deleted application in a community: app and community ids, the placement
 * status and security level, and creator and updater audit data. The id uses application identity
 * and must be supplied through setId before persisting. Status and security level are enum typed,
 * so only AppCommunityStatus and SecurityLevel constants, or null, can be stored through this
 * class.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.AppCommunityStatus;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * The archived copy of a community placement of a deleted application. Its id is the
 * original placement's id.
 */
@PersistenceCapable(detachable = "true")
public class DeleteApplicationCommunity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not generated: whatever setId stored is the key, and it is 0 if setId was never called.
	 */
	@PrimaryKey
	private long id;

	private long appId;

	private long communityId;

	private AppCommunityStatus status;

	/**
	 * The SecurityLevel enum, while DeleteApplication and DeleteApplicationAppTag keep a security
	 * level as a String, so moving a value between them needs a conversion.
	 */
	private SecurityLevel securityLevel;

	/**
	 * Audit pair with createDate. No default is set, so an unset creatorId stays 0 and an unset
	 * date stays null.
	 */
	private long creatorId;

	private Date createDate;

	private long updaterId;

	private Date updateDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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
