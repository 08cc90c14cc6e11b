/*
 * Archived tag: its name, an int count, creator and updater audit data, and a deletion flag. The
 * class uses datastore identity, so deleteTagId is an ordinary field rather than the row key.
 * Finding a tag by its former id therefore needs a query on that field.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted tag, keyed by the id the tag had (deleteTagId).
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteTag implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not marked as a key. Under datastore identity, the store's own key identifies the row, and
	 * this value is plain data set through the setter.
	 */
	private long deleteTagId;

	private String name;

	/**
	 * Stored as given; nothing here keeps it in step with where the tag is used.
	 */
	private int count;

	private Date createDate;

	private long creatorId;

	/**
	 * An empty string by default rather than null.
	 */
	private String deleteFlag = "";

	private Date updateDate;

	private long updaterId;

	public long getDeleteTagId() {
		return deleteTagId;
	}

	public void setDeleteTagId(long deleteTagId) {
		this.deleteTagId = deleteTagId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(long updaterId) {
		this.updaterId = updaterId;
	}
}
