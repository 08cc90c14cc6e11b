/*
 * Stores a user's preference for an idea as a datastore-identity JDO row, referencing both the
 * idea and the user.
 */
package org.elteren.service.entity.db.idea;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import org.elteren.service.entity.db.User;
import org.elteren.service.entity.type.PreferenceType;

/**
 * A user's like or unlike of an idea. An idea and a user make one row.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class IdeaPopularity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Idea and user load with the row, so a detached vote still reads both.
	 */
	@Persistent(defaultFetchGroup = "true")
	private Idea idea;

	@Persistent(defaultFetchGroup = "true")
	private User user;

	/**
	 * Unlike WorkPreference, the row has no dates, so only the current value is kept.
	 */
	private PreferenceType preferenceType;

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

	public PreferenceType getPreferenceType() {
		return preferenceType;
	}

	public void setPreferenceType(PreferenceType preferenceType) {
		this.preferenceType = preferenceType;
	}
}
