/*
 * Stores one reference text of a work, linked by the work's plain id, under a generated primary
 * key.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A reference of a work. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class WorkReference implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by the datastore's identity column on insert. With no setter, it reads 0 before the
	 * object is persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long workId;

	private String reference;

	public long getId() {
		return id;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
