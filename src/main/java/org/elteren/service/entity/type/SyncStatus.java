package org.elteren.service.entity.type;

/**
 * Type of the sync status.
 * 
 *
 */
public enum SyncStatus {

	// run status
	RUN,

	// error status
	ERROR,

	// warn status
	WARN,

}
