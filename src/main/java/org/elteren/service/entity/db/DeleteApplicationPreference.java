/*
 * Archived preference that a user held on a deleted application: both ids, create and update
 * times, and a PreferenceType value. The key is application identity filled in through setId. The
 * type field is enum typed, so only PreferenceType constants, or null, can be stored.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.PreferenceType;

/**
 * The archived copy of a preference on a deleted application, with the application and user
 * as plain ids. Its id is the original preference's id.
 */
@PersistenceCapable(detachable = "true")
public class DeleteApplicationPreference implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not generated; an id that was never set stays 0.
	 */
	@PrimaryKey
	private long id;

	private long appId;

	private long userId;

	private Date createDate;

	private Date updateDate;

	/**
	 * Left null until setType is called, because no default is given.
	 */
	private PreferenceType type;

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

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public PreferenceType getType() {
		return type;
	}

	public void setType(PreferenceType type) {
		this.type = type;
	}
}
