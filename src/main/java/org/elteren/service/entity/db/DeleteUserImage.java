/*
 * Archived image text of a deleted user, keyed by the user id alone.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * The archived image of a deleted user, one per user.
 */
@PersistenceCapable(detachable = "true")
public class DeleteUserImage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only key field, so persisting a second image with the same id targets the same key.
	 */
	@PrimaryKey
	private long userId;

	/**
	 * LONGVARCHAR keeps a large image string from being limited to the default VARCHAR length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String image;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
