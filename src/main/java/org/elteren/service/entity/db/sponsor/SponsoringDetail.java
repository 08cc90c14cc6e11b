/*
 * Holds the persistent fields that both sponsorship kinds share, and maps the subclasses to one
 * table whose discriminator column stores the class name. City tags are separate rows that point
 * back to their detail, so a detail and its tags are stored and loaded together.
 */
package org.elteren.service.entity.db.sponsor;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.jdo.annotations.Discriminator;
import javax.jdo.annotations.DiscriminatorStrategy;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.type.SponsorDiscriminatorType;

/**
 * A sponsorship: an amount, titles and the city tags it covers, until its expiry date. The
 * company and individual details share one table, told apart by class.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
@Discriminator(strategy = DiscriminatorStrategy.CLASS_NAME)
public abstract class SponsoringDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The datastore assigns the identity value when the detail is first stored; before that it
	 * stays at the long default of 0, so callers read the id from the object that merge returns.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private int amount;

	/**
	 * The set is owned by each row's sponsoringDetail field, which is why every row must point
	 * back at its detail. It is fetched with the detail, and as a dependent element a row is
	 * deleted when it is removed from the set or when its detail is deleted.
	 */
	@Persistent(mappedBy = "sponsoringDetail", defaultFetchGroup = "true", dependentElement = "true")
	private Set<SponsoringDetailCityTag> cityTags;

	private Date expireDate;

	/**
	 * A plain stored value that callers set; it is separate from the class-name discriminator, so
	 * a detail saved without it keeps null here.
	 */
	private SponsorDiscriminatorType sponsorType;

	private String titles;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public Set<SponsoringDetailCityTag> getCityTags() {
		return cityTags;
	}

	public void setCityTags(Set<SponsoringDetailCityTag> cityTags) {
		this.cityTags = cityTags;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public SponsorDiscriminatorType getSponsorType() {
		return sponsorType;
	}

	public void setSponsorType(SponsorDiscriminatorType sponsorType) {
		this.sponsorType = sponsorType;
	}

	public String getTitles() {
		return titles;
	}

	public void setTitles(String titles) {
		this.titles = titles;
	}
}
