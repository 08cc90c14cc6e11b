/*
 * Archived name of a deleted user in one language, with timestamps and a deletion flag. User id
 * and language code together form the key, so each pair has at most one row, and both must be set
 * before the object is persisted.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * The archived name of a deleted user, in one language. Keyed like UserName.
 */
@PersistenceCapable(detachable = "true")
public class DeleteUserName implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite key part, paired with langCode.
	 */
	@PrimaryKey
	private long userId;

	@PrimaryKey
	private String langCode;

	private String name;

	private Date createDate;

	private Date updateDate;

	/**
	 * An empty string by default, so the stored flag is non-null unless the setter passes null.
	 */
	private String deleteFlag = "";

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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
