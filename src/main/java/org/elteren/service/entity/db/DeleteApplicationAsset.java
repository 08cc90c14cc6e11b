/*
 * Archived asset of a deleted application: a file name and its content as text, grouped by appId.
 * The store assigns a hidden datastore key, so an asset is found by querying appId together with
 * fileName.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archived copy of an asset file of a deleted application.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteApplicationAsset implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;

	private long appId;

	/**
	 * Mapped to LONGVARCHAR so the content is not held to the store's default VARCHAR length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String image;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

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
