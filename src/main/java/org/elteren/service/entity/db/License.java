/*
 * Maps a licence number to its name and URL.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A licence. Its row id is generated; licenseId is the licence's own number.
 */
@PersistenceCapable(detachable = "true")
public class License implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated on insert by the datastore's identity column; it is distinct from licenseId, so a
	 * lookup by licence number must query licenseId, not this key.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * Nothing here makes licenseId unique.
	 */
	private long licenseId;

	private String name;

	/**
	 * The URL may be null; no default is set.
	 */
	private String url;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLicenseId() {
		return licenseId;
	}

	public void setLicenseId(long licenseId) {
		this.licenseId = licenseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
