/*
 * Persistent placement of one Work in one CommunityCategory with a WorkCommunityStatus, under a
 * generated id.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.WorkCommunityStatus;

/**
 * A work placed in a community category, with its moderation status. Stored through
 * Work.workCommunityList.
 */
@PersistenceCapable(detachable = "true")
public class WorkCommunity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 until the datastore assigns it on insert.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * Owning side of Work.workCommunityList; in the default fetch group, as is communityCategory,
	 * so both come with a loaded or detached placement.
	 */
	@Persistent(defaultFetchGroup = "true")
	private Work work;

	@Persistent(defaultFetchGroup = "true")
	private CommunityCategory communityCategory;

	/**
	 * Null until set; no default is given here.
	 */
	private WorkCommunityStatus status;

	public long getId() {
		return id;
	}

	public Work getWork() {
		return work;
	}

	public void setWork(Work work) {
		this.work = work;
	}

	public CommunityCategory getCommunityCategory() {
		return communityCategory;
	}

	public void setCommunityCategory(CommunityCategory communityCategory) {
		this.communityCategory = communityCategory;
	}

	public WorkCommunityStatus getStatus() {
		return status;
	}

	public void setStatus(WorkCommunityStatus status) {
		this.status = status;
	}
}
