/*
 * Stores one title of an idea as a datastore-identity JDO row referencing the idea, which loads
 * with it.
 */
package org.elteren.service.entity.db.idea;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * A title of an idea, searched by keyword.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class IdeaTitle implements Serializable {

	private static final long serialVersionUID = 1L;

	@Persistent(defaultFetchGroup = "true")
	private Idea idea;

	/**
	 * A plain string column, unlike the long text column of IdeaDescription, so its length is
	 * bounded by the default column size.
	 */
	private String title;

	public Idea getIdea() {
		return idea;
	}

	public void setIdea(Idea idea) {
		this.idea = idea;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
