package org.elteren.service.entity.type;

/**
 * Work community status.
 * 
 *
 */
public enum WorkCommunityStatus {

	// pending status
	PENDING,
	// approved status
	APPROVED,
	// denied status
	DENIED;

	/**
	 * Gets the value.
	 * 
	 * @param status
	 *            the status
	 * @return the value
	 */
	public static WorkCommunityStatus getValue(String status) {

		for (WorkCommunityStatus workCommunityStatus : values()) {

			// Unlike the other lookups, this match is case-sensitive: "pending" returns null and
			// only "PENDING" matches.
			if (workCommunityStatus.toString().equals(status)) {

				return workCommunityStatus;
			}
		}

		return null;
	}
}
