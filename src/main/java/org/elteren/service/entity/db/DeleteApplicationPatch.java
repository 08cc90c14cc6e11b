/*
 * Archived patch of a deleted application: the owning app id, a version number, a type string, the
 * patch text, and who created it and when. Its key is application identity set through setId, and
 * the patch body is kept in a long-text column.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * The archived copy of a patch of a deleted application. Its id is the original patch's id.
 */
@PersistenceCapable(detachable = "true")
public class DeleteApplicationPatch implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Supplied by the caller; with no value strategy, an id that was never set is 0.
	 */
	@PrimaryKey
	private long id;

	private long appId;

	/**
	 * Numeric, like DeleteApplicationAttachment.version and unlike the String version in
	 * DeleteFileResource.
	 */
	private long version;

	private String type;

	/**
	 * LONGVARCHAR so a large patch body is not limited to the default VARCHAR length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String patch;

	private long creatorId;

	private Date createDate;

	/**
	 * An empty string by default rather than null.
	 */
	private String deleteFlag = "";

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
}
