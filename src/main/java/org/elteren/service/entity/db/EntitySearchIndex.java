/*
 * Stores the keyword text used to find one entity of one type, together with an update date and a
 * popularity number; the row's own id is produced by the datastore on insert.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.SystemEntityType;

/**
 * The search keywords of an entity of a type. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class EntitySearchIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY leaves the value to the datastore's identity column; the field reads 0, the long
	 * default, until the object is persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * entityId and type together say which entity the keywords belong to; this class does not stop
	 * two rows for the same pair.
	 */
	private long entityId;

	@Column(jdbcType = "LONGVARCHAR")
	private String keywords;

	private SystemEntityType type;

	private Date updateDate;

	private int popularity;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public SystemEntityType getType() {
		return type;
	}

	public void setType(SystemEntityType type) {
		this.type = type;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}
}
