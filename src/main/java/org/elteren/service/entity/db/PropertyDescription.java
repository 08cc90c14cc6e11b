/*
 * Holds the description text of one named property within an entry, with a datastore-generated id.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * The description of a property in a property description entry. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class PropertyDescription implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter; the id reads 0 until the object is persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * entryId ties the row to its entry; nothing here stops the same property from appearing twice
	 * in one entry.
	 */
	private long entryId;

	private String property;

	/**
	 * A long-text column, so a description can exceed a plain string column.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	public long getId() {
		return id;
	}

	public long getEntryId() {
		return entryId;
	}

	public void setEntryId(long entryId) {
		this.entryId = entryId;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
