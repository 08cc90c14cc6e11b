/*
 * Records when an outside action on a work's file reached a given status, plus free-form extra
 * text; because the status is part of the key, one action on one file can hold one row per status
 * value.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.ExternalyInteractingAction;
import org.elteren.service.entity.type.ExternalyInteractingActionStatus;

/**
 * A log of an interaction with an external system about a work's file. The work, the file's base
 * name, the action and its status make the key (ExternalInteractionLogPrimaryKey).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, objectIdClass = ExternalInteractionLogPrimaryKey.class, detachable = "true")
public class ExternalInteractionLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With application identity, all four key fields must be set before the object is persisted,
	 * and JDO expects the id class to declare fields of matching names and types.
	 */
	@PrimaryKey
	private long workId;

	@PrimaryKey
	private String fileBaseName;

	@PrimaryKey
	private ExternalyInteractingAction action;

	@PrimaryKey
	private ExternalyInteractingActionStatus status;

	/**
	 * date and extraInfo are outside the key, so two events with the same four key values cannot
	 * both be stored; only these two fields can differ between them.
	 */
	private Date date;

	@Column(jdbcType = "LONGVARCHAR")
	private String extraInfo;

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getFileBaseName() {
		return fileBaseName;
	}

	public void setFileBaseName(String fileBaseName) {
		this.fileBaseName = fileBaseName;
	}

	public ExternalyInteractingAction getAction() {
		return action;
	}

	public void setAction(ExternalyInteractingAction action) {
		this.action = action;
	}

	public ExternalyInteractingActionStatus getStatus() {
		return status;
	}

	public void setStatus(ExternalyInteractingActionStatus status) {
		this.status = status;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
