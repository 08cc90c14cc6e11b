/*
 * Archived account of a deleted user: login account, language code, name, mail address and mail
 * status, uuid, URL, profile description, download and file counts, timestamps and a deletion
 * flag. Unlike DeleteWork and DeleteTag, the former id is the application-identity key here. It
 * must be set through setDeleteUserId before persisting, and at most one row exists per value. The
 * user's names, descriptions, image and external logins are kept in DeleteUserName,
 * DeleteUserDescription, DeleteUserImage and DeleteUserOpenId, each keyed by a userId field.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.MailStatus;

/**
 * The archived account of a deleted user. deleteUserId is the id the user had.
 */
@PersistenceCapable(detachable = "true")
public class DeleteUser implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by the caller; with no value strategy, an unset key is 0.
	 */
	@PrimaryKey
	private long deleteUserId;

	private String account;

	private String langCode;

	private String name;

	private String mail;

	/**
	 * Enum typed, so only MailStatus constants can be stored; the field is null until set.
	 */
	private MailStatus mailStatus;

	private String uuid;

	private String url;

	/**
	 * LONGVARCHAR so a long profile text is not limited to the default VARCHAR length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	/**
	 * An int snapshot stored as given; nothing here recomputes it from other records.
	 */
	private int downloadCount;

	private int fileCount;

	private Date createDate;

	private Date updateDate;

	/**
	 * An empty string by default, so a new record's flag is non-null.
	 */
	private String deleteFlag = "";

	public long getDeleteUserId() {
		return deleteUserId;
	}

	public void setDeleteUserId(long deleteUserId) {
		this.deleteUserId = deleteUserId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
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

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public MailStatus getMailStatus() {
		return mailStatus;
	}

	public void setMailStatus(MailStatus mailStatus) {
		this.mailStatus = mailStatus;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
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
