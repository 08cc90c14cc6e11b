/*
 * Holds one prefecture of the geography master with its name and region, running download and
 * application counts, and who last updated it and when.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * A prefecture of the geography master. Its id is assigned, and it belongs to a region.
 */
@PersistenceCapable(detachable = "true")
public class Prefecture implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No value strategy is given, so the id must be set before persisting; two prefectures with
	 * the same id cannot both be stored.
	 */
	@PrimaryKey
	private int id;

	private String name;

	private int regionId;

	/**
	 * The counts are ints, so they top out at 2147483647; incrementing past that in Java wraps to
	 * a negative number.
	 */
	private int downloadCount;

	private int applicationCount;

	private long updaterId;

	private Date updateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getApplicationCount() {
		return applicationCount;
	}

	public void setApplicationCount(int applicationCount) {
		this.applicationCount = applicationCount;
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
}
