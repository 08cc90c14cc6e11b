/*
 * Maps a city row whose id is chosen by the writer rather than generated. setId must therefore be
 * called before persisting, and two cities given one id collide on the primary key. The row holds
 * names, a prefecture reference, a code, counters, coordinates and the last updater, with no
 * creator field.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * A city of the geography master. Its id is assigned, and it belongs to a prefecture.
 */
@PersistenceCapable(detachable = "true")
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With no value strategy, the caller supplies this id, unlike the identity ids of the
	 * application entities.
	 */
	@PrimaryKey
	private long id;

	private String name;

	private String displayName;

	/**
	 * An int, while id here is a long, so prefecture ids must fit in the int range.
	 */
	private int prefectureId;

	/**
	 * Stored as a String, so any leading zeros in the code survive.
	 */
	private String micCode;

	/**
	 * downloadCount, applicationCount, workCount, ideaCount and popularity are stored ints.
	 * Nothing here derives them from other rows, so writers update each one.
	 */
	private int downloadCount;

	private int applicationCount;

	private int workCount;

	private int ideaCount;

	private int popularity;

	/**
	 * latitude and longitude are doubles that read 0.0 when never set. A real point at 0.0
	 * therefore looks the same as an unset one.
	 */
	private double latitude;

	private double longitude;

	/**
	 * The updater and update date are set by callers, because the class stamps neither.
	 */
	private long updaterId;

	private Date updateDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getPrefectureId() {
		return prefectureId;
	}

	public void setPrefectureId(int prefectureId) {
		this.prefectureId = prefectureId;
	}

	public String getMicCode() {
		return micCode;
	}

	public void setMicCode(String micCode) {
		this.micCode = micCode;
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

	public int getWorkCount() {
		return workCount;
	}

	public void setWorkCount(int workCount) {
		this.workCount = workCount;
	}

	public int getIdeaCount() {
		return ideaCount;
	}

	public void setIdeaCount(int ideaCount) {
		this.ideaCount = ideaCount;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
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
