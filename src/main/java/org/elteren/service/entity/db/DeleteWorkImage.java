/*
 * Keeps the archived image of a deleted work as text in a long-text column, with identity assigned
 * by the datastore; the image must be encoded to a string before setImage and decoded after
 * getImage, since no conversion happens here.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archive copy of a deleted work's image, as a base64 string.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteWorkImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workId;

	@Column(jdbcType = "LONGVARCHAR")
	private String image;

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
