/*
 * Persistent record tying a file name to a work id, saved and loaded through JDO; it can be
 * detached and serialized, so a copy stays readable after its persistence manager closes.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A property description entry: the properties of one file of a work. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class PropertyDescriptionEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled in by the datastore on insert, so it reads 0 before the object is persisted and has
	 * no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long workId;

	private String fileName;

	public long getId() {
		return id;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
