/*
 * Persistent bibliographic entry on a user's profile: title, author, journal title, volume, issue
 * and page, a URL and a long note, tied to the user by id.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A publication listed on a user's profile. Its referenceId is generated.
 */
@PersistenceCapable(detachable = "true")
public class UserProfileReference implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by the datastore on insert, so it is 0 on a new entry.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long referenceId;

	/**
	 * Owner as a user id only, so one user can have many entries and nothing here checks that the
	 * user exists.
	 */
	private long userId;

	private String title;

	private String author;

	private String journalTitle;

	/**
	 * Volume, issue and page are strings, so values such as a page range like 12-19 are kept as
	 * typed.
	 */
	private String journalVolume;

	private String journalIssue;

	private String journalPage;

	private String url;

	/**
	 * Long text column, letting a note run past the default string length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String note;

	public long getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(long referenceId) {
		this.referenceId = referenceId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getJournalTitle() {
		return journalTitle;
	}

	public void setJournalTitle(String journalTitle) {
		this.journalTitle = journalTitle;
	}

	public String getJournalVolume() {
		return journalVolume;
	}

	public void setJournalVolume(String journalVolume) {
		this.journalVolume = journalVolume;
	}

	public String getJournalIssue() {
		return journalIssue;
	}

	public void setJournalIssue(String journalIssue) {
		this.journalIssue = journalIssue;
	}

	public String getJournalPage() {
		return journalPage;
	}

	public void setJournalPage(String journalPage) {
		this.journalPage = journalPage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
