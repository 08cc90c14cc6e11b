/*
 * Maps a statistics row for one city and one user under datastore identity. cityId and userId are
 * plain columns, and no key makes the pair unique.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * Counts of a user's applications, ideas and works in a city, and their total.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class CityUserRelatedStats implements Serializable {

	private static final long serialVersionUID = 1L;

	private long cityId;

	private long userId;

	private int appCount;

	private int ideaCount;

	private int workCount;

	/**
	 * Stored, not computed. With appCount 2, ideaCount 1 and workCount 3 the sum is 6, yet total
	 * holds whatever setTotal last wrote.
	 */
	private int total;

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getAppCount() {
		return appCount;
	}

	public void setAppCount(int appCount) {
		this.appCount = appCount;
	}

	public int getIdeaCount() {
		return ideaCount;
	}

	public void setIdeaCount(int ideaCount) {
		this.ideaCount = ideaCount;
	}

	public int getWorkCount() {
		return workCount;
	}

	public void setWorkCount(int workCount) {
		this.workCount = workCount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
