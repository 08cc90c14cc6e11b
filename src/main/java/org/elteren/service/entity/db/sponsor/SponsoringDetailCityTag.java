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

	/**
	 * Two rows are equal when they join the same tag and detail, as their key does, so a caller's
	 * copy of a stored row stands for that row when update replaces a detail's set. The hash
	 * leaves the detail out, as a new detail gets its id only when stored.
	 */
	@Override
	public int hashCode() {
		return cityTag == null ? 0 : Long.valueOf(cityTag.getId()).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SponsoringDetailCityTag)) {
			return false;
		}
		SponsoringDetailCityTag other = (SponsoringDetailCityTag) obj;
		return cityTag != null && other.cityTag != null && cityTag.getId() == other.cityTag.getId()
				&& sponsoringDetail != null && other.sponsoringDetail != null
				&& sponsoringDetail.getId() == other.sponsoringDetail.getId();
	}
}
