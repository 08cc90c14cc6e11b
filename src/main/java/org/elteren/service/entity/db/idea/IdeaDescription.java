/*
 * Stores one description text of an idea as a datastore-identity JDO row referencing the idea,
 * which loads with it.
 */
package org.elteren.service.entity.db.idea;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * A description of an idea, searched by keyword.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class IdeaDescription implements Serializable {

	private static final long serialVersionUID = 1L;

	@Persistent(defaultFetchGroup = "true")
	private Idea idea;

	/**
	 * A long text column, so a description is not bound by a default string length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	public Idea getIdea() {
		return idea;
	}

	public void setIdea(Idea idea) {
		this.idea = idea;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
