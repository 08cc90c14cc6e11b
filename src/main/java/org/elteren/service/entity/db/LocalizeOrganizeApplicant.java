/*
 * Stores one user's application to organise a localisation, with contact details, target language
 * and country, a self-rated English level, the applicant's and the admin's notes, and the review
 * status. Identity is assigned by the datastore, so the one-row-per-user rule rests on userId and
 * is not enforced by the class.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

import org.elteren.service.entity.type.ApplicantEnglishLevel;
import org.elteren.service.entity.type.ApplicantStatus;

/**
 * A user's application to organise a localisation, with its review status. One row per user.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class LocalizeOrganizeApplicant implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * userId is not marked as a key, so the datastore does not reject a second row for the same
	 * user.
	 */
	private long userId;

	private String name;

	/**
	 * email, phone and website are unvalidated strings.
	 */
	private String email;

	private String website;

	private String profession;

	private String phone;

	/**
	 * langCode is a plain string; nothing checks it against a list of languages.
	 */
	private String langCode;

	private String country;

	/**
	 * englishLevel and status are enums, and both start null, so an application read before its
	 * status is set has none.
	 */
	private ApplicantEnglishLevel englishLevel;

	/**
	 * comment holds the applicant's note and adminComment the reviewer's; both are long-text
	 * columns.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String comment;

	@Column(jdbcType = "LONGVARCHAR")
	private String adminComment;

	private ApplicantStatus status;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public ApplicantEnglishLevel getEnglishLevel() {
		return englishLevel;
	}

	public void setEnglishLevel(ApplicantEnglishLevel englishLevel) {
		this.englishLevel = englishLevel;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAdminComment() {
		return adminComment;
	}

	public void setAdminComment(String adminComment) {
		this.adminComment = adminComment;
	}

	public ApplicantStatus getStatus() {
		return status;
	}

	public void setStatus(ApplicantStatus status) {
		this.status = status;
	}
}
