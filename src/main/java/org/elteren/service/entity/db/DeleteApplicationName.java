/*
 * Archived name of a deleted application in one language, with create and update times and a
 * deletion flag. It mirrors DeleteApplicationDescription, except that the text is an ordinary
 * String column. Rows carry a datastore key, so one name is found by querying appId and langCode.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

/**
 * The archived copy of a name of a deleted application in one language.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class DeleteApplicationName implements Serializable {

	private static final long serialVersionUID = 1L;

	private long appId;

	private String langCode;

	private String name;

	private Date createDate;

	private Date updateDate;

	/**
	 * Defaults to an empty string, so the stored flag is non-null unless setDeleteFlag passes
	 * null.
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
