package org.elteren.service.entity.db.idea;

import java.io.Serializable;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import org.elteren.service.entity.db.Tag;

/**
 * A tag of an idea. An idea and a tag make one row; the type tells a category tag (NORMAL, named
 * after a CategoryType id) from a city tag.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class IdeaTag implements Serializable {

	private static final long serialVersionUID = 1L;

	@Persistent(defaultFetchGroup = "true")
	private Idea idea;

	@Persistent(defaultFetchGroup = "true")
	private Tag tag;

	private IdeaTagType type;

	public Idea getIdea() {
		return idea;
	}

	public void setIdea(Idea idea) {
		this.idea = idea;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public IdeaTagType getType() {
		return type;
	}

	public void setType(IdeaTagType type) {
		this.type = type;
	}
}
