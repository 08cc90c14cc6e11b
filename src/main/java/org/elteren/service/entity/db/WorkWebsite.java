/*
 * Stores one website address of a work, linked by the work's plain id, under a generated primary
 * key.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A website of a work. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class WorkWebsite implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by the datastore's identity column when the row is inserted. With no setter, it reads 0
	 * until then.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long workId;

	private String website;

	public long getId() {
		return id;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
