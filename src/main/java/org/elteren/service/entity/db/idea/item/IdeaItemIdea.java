package org.elteren.service.entity.db.idea.item;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A link from an idea to another idea, by the other idea's id (refIdeaId) and its url.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemIdea extends IdeaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(jdbcType = "VARCHAR", length = 600)
	private String ideaUrl;

	private long refIdeaId;

	public String getIdeaUrl() {
		return ideaUrl;
	}

	public void setIdeaUrl(String ideaUrl) {
		this.ideaUrl = ideaUrl;
	}

	public long getRefIdeaId() {
		return refIdeaId;
	}

	public void setRefIdeaId(long refIdeaId) {
		this.refIdeaId = refIdeaId;
	}
}
