package org.elteren.service.entity.db.sponsor;

import java.io.Serializable;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.Tag;

/**
 * A city tag covered by a sponsorship. A tag and a sponsoring detail make one row.
 */
@PersistenceCapable(objectIdClass = SponsorigDetailCityTagPrimaryKey.class, detachable = "true")
public class SponsoringDetailCityTag implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	private Tag cityTag;

	@PrimaryKey
	private SponsoringDetail sponsoringDetail;

	public Tag getCityTag() {
		return cityTag;
	}

	public void setCityTag(Tag cityTag) {
		this.cityTag = cityTag;
	}

	public SponsoringDetail getSponsoringDetail() {
		return sponsoringDetail;
	}

	public void setSponsoringDetail(SponsoringDetail sponsoringDetail) {
		this.sponsoringDetail = sponsoringDetail;
	}
}
