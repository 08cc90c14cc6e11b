/*
 * Maps one website row with an id generated on insert. appId is a plain long, so one application
 * can have many rows, and a repeated address is stored again.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A website of an application.
 */
@PersistenceCapable(detachable = "true")
public class ApplicationWebsite implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The identity column fills this id on insert, so it reads 0 before the object is persisted
	 * and has no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private long appId;

	private String website;

	public long getId() {
		return id;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
