package org.elteren.service.entity.type;

/**
 * The Enum AppCommunityStatus.
 * 
 */
public enum AppCommunityStatus {

	/** The current status is pending. */
	PENDING,

	/** The current status is approved. */
	APPROVED,

	/** The current status is denied. */
	DENIED;

	/**
	 * Gets the value of AppCommunityStatus.
	 * 
	 * @param status
	 *            the Community Status of the object in string.
	 * @return the value of AppCommunityStatus.
	 */
	public static AppCommunityStatus getValue(String status) {
		// Matches the exact constant name, case-sensitive, so "pending" finds nothing. Unknown or
		// null input returns null.
		for (AppCommunityStatus communityStatus : AppCommunityStatus.values()) {
			if (communityStatus.toString().equals(status)) {
				return communityStatus;
			}
		}

		return null;

	}

}
