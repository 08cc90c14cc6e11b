/*
 * Defines the individual form of a sponsorship, which adds the sponsoring user; like the company
 * form, its rows are stored in the SponsoringDetail table.
 */
package org.elteren.service.entity.db.sponsor;

import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import org.elteren.service.entity.db.User;

/**
 * A sponsorship by a user.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUPERCLASS_TABLE)
public class IndividualSponsoringDetail extends SponsoringDetail {

	/**
	 * Fetched with the detail by default, so findById results can return the user without another
	 * load.
	 */
	@Persistent(defaultFetchGroup = "true")
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
