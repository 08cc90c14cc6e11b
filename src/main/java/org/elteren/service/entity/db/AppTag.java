/*
 * Maps a tag row through JDO. Because the class is detachable, an instance can leave its
 * persistence manager, be changed or serialized, and later be attached again. The class itself
 * never updates count, the audit ids or the dates, so callers write every one of them.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A tag for applications. Its id is generated. A live tag has an empty deleteFlag.
 */
@PersistenceCapable(detachable = "true")
public class AppTag implements Serializable {

	/**
	 * A fixed value lets detached copies that were serialized by one build still deserialize in
	 * another, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The datastore assigns this id on insert through an identity column. There is no setter, and
	 * the value reads 0 until the object has been made persistent.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private String name;

	private int count;

	private long creatorId;

	private Date createDate;

	private long updaterId;

	private Date updateDate;

	/**
	 * The empty-string default makes a newly built tag live. Setting any other value takes the tag
	 * out of that state, but the row itself remains.
	 */
	private String deleteFlag = "";

	public long getId() {
		return id;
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
