/*
 * Records an archived link between a deleted work and a tag as a pair of numeric ids, with the
 * identity of each row assigned by the datastore; repeated pairs are not prevented here.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted work's tag link.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteWorkTag implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workId;

	private long tagId;

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public long getTagId() {
		return tagId;
	}

	public void setTagId(long tagId) {
		this.tagId = tagId;
	}
}
