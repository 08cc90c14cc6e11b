/*
 * Archived image of a deleted application, stored as text with only its app id beside it; the
 * store assigns each row a hidden datastore key.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archived image of a deleted application, base64 encoded.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteApplicationImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private long appId;

	/**
	 * LONGVARCHAR keeps a large encoded image from being limited to the default VARCHAR length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String image;

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
