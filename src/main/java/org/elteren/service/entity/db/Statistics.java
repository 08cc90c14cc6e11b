/*
 * Persistent counter row: a string key, a long count, an optional domain and the time of the last
 * update, stored through JDO with a generated id.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A statistic: a count under a key, per domain (null for none). Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class Statistics implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private String key;

	/**
	 * A long, so large totals don't overflow an int; setCount replaces the value rather than
	 * adding to it.
	 */
	private long count;

	/**
	 * Left null for the no-domain row; an empty string would be a different value.
	 */
	private String domain;

	private Date updateDate;

	public long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
