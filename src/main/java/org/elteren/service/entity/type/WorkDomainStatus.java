package org.elteren.service.entity.type;

/**
 * Type of the work domain status.
 * 
 *
 */
public enum WorkDomainStatus {

	// accept status
	ACCEPT,

	// pending status
	PENDING,

	// reject status
	REJECT,

	// default status
	DEFAULT,

	;

	/**
	 * Gets the value.
	 * 
	 * @param status
	 *            the status
	 * @return the value
	 */
	public static WorkDomainStatus getValue(String status) {

		for (WorkDomainStatus domainStatus : values()) {

			// Matching ignores case. An unknown status returns null, not the DEFAULT constant.
			if (domainStatus.toString().equalsIgnoreCase(status)) {

				return domainStatus;
			}
		}

		return null;
	}
}
