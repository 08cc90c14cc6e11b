/*
 * Persistent record of a mapping text proposed for one description, with a status, a comment, its
 * creator's id and two timestamps; JDO stores it under a generated id and can hand out detached
 * copies.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.MappingStatus;

/**
 * A mapping proposed for a property description, with its status. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class PropertyMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the datastore on insert; 0 until then, and there is no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * Links to a description by id only, not by an object reference.
	 */
	private long descriptionId;

	private String mapping;

	@Column(jdbcType = "LONGVARCHAR")
	private String comment;

	/**
	 * Stored as the MappingStatus enum; null until set, since no default is given.
	 */
	private MappingStatus status;

	/**
	 * Creator as a user id, not a User reference; 0 until set.
	 */
	private long creatorId;

	/**
	 * Both dates start null and are filled only through their setters.
	 */
	private Date createDate;

	private Date updateDate;

	public long getId() {
		return id;
	}

	public long getDescriptionId() {
		return descriptionId;
	}

	public void setDescriptionId(long descriptionId) {
		this.descriptionId = descriptionId;
	}

	public String getMapping() {
		return mapping;
	}

	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public MappingStatus getStatus() {
		return status;
	}

	public void setStatus(MappingStatus status) {
		this.status = status;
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

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
