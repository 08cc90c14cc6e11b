package org.elteren.service.entity.db.idea;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.CollaboratorStatus;

/**
 * A collaborator of an idea. An idea and a user make one row; only an ACCEPT status makes the
 * user a collaborator.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class IdeaUser implements Serializable {

	private static final long serialVersionUID = 1L;

	@Persistent(defaultFetchGroup = "true")
	private Idea idea;

	@Persistent(defaultFetchGroup = "true")
	private User user;

	private CollaboratorStatus status;

	public Idea getIdea() {
		return idea;
	}

	public void setIdea(Idea idea) {
		this.idea = idea;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public CollaboratorStatus getStatus() {
		return status;
	}

	public void setStatus(CollaboratorStatus status) {
		this.status = status;
	}
}
