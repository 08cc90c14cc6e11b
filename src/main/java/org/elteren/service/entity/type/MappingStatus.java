package org.elteren.service.entity.type;

/**
 * The Enum MappingStatus.
 * 
 */

public enum MappingStatus {

	/** The Mapping status is accepted. */
	ACCEPT,

	/** The Mapping status is rejected. */
	REJECT

}
