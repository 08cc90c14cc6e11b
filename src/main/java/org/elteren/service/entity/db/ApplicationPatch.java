/*
 * Maps one patch row with an id generated on insert. Several rows can share an appId and differ by
 * version, type and fileName. The patch body sits in a long text column. Only the creator and
 * creation time are recorded, and there are no updater fields.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A versioned patch of an application, of a type and optionally for one file. A live patch
 * has an empty deleteFlag.
 */
@PersistenceCapable(detachable = "true")
public class ApplicationPatch implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The identity column fills this id on insert, so it reads 0 before the object is persisted
	 * and has no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long appId;

	/**
	 * A primitive long that reads 0 when unset. The class does not number versions, so callers
	 * choose the numbers and keep them in order.
	 */
	private long version;

	/**
	 * A free-text kind, and nothing here limits which values are accepted.
	 */
	private String type;

	/**
	 * LONGVARCHAR gives the column a long text type, so large patch bodies still fit.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String patch;

	private long creatorId;

	private Date createDate;

	/**
	 * The empty-string default makes a newly built patch live.
	 */
	private String deleteFlag = "";

	/**
	 * Null when a patch is not tied to one file, so queries that filter on it must handle null.
	 */
	private String fileName;

	public long getId() {
		return id;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPatch() {
		return patch;
	}

	public void setPatch(String patch) {
		this.patch = patch;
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

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
