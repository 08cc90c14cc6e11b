/*
 * Composite key pairing a city tag identity with a sponsoring-detail identity. Two keys are equal
 * exactly when both fields are equal or both are null, and hashCode agrees with that rule, so the
 * key works in hash-based lookups.
 */
package org.elteren.service.entity.db.sponsor;

import java.io.Serializable;

import javax.jdo.identity.LongIdentity;

public class SponsorigDetailCityTagPrimaryKey implements Serializable {
	private static final long serialVersionUID = -6118920952689888970L;

	public LongIdentity cityTag;
	public LongIdentity sponsoringDetail;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field contributes 0, which matches the null handling in equals; with both fields
		// null the result is 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + ((cityTag == null) ? 0 : cityTag.hashCode());
		result = prime * result + ((sponsoringDetail == null) ? 0 : sponsoringDetail.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class is compared, so a subclass instance never equals an instance of this
		// class, even with the same fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		SponsorigDetailCityTagPrimaryKey other = (SponsorigDetailCityTagPrimaryKey)obj;
		if (cityTag == null) {
			if (other.cityTag != null) {
				return false;
			}
		} else if (!cityTag.equals(other.cityTag)) {
			return false;
		}
		if (sponsoringDetail == null) {
			if (other.sponsoringDetail != null) {
				return false;
			}
		} else if (!sponsoringDetail.equals(other.sponsoringDetail)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "SponsorigDetailCityTagPrimaryKey [cityTag=" + cityTag + ", sponsoringDetail=" + sponsoringDetail + "]";
	}

}
