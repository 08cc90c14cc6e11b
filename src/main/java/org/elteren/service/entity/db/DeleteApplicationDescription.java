/*
 * Archived description text of a deleted application in one language, with create and update times
 * and a deletion flag. Rows have datastore identity, so the store assigns their keys, and one
 * description is found by querying appId together with langCode.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archived copy of a description of a deleted application in one language.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteApplicationDescription implements Serializable {

	private static final long serialVersionUID = 1L;

	private long appId;

	private String langCode;

	/**
	 * Mapped to LONGVARCHAR so long descriptions are not held to the default VARCHAR column
	 * length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	private Date createDate;

	private Date updateDate;

	/**
	 * An empty string by default, so a new instance persists a non-null flag unless the setter
	 * supplies null.
	 */
	private String deleteFlag = "";

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
}
