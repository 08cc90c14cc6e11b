package org.elteren.service.entity.type;

/**
 * The Enum CollaboratorStatus.
 * 
 */

public enum CollaboratorStatus {

	/** The Collaborator is accepted and stay in the group. The group may assign
	 * some role for collaborator to do some tasks. */
	ACCEPT,

	/** The Collaborator is rejected or groups kicks the user out of the group. */
	REJECT,

	/** The Collaborator requests the group to collaborate someone and wait for
	 * response. */
	PENDING;

}
