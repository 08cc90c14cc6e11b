/*
 * Adds a link to a work's data to the common IdeaItem fields, stored in its own table that is
 * joined to the base item row.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A link from an idea to a work's data (workId) and its url.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemUrlData extends IdeaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A column of at most 600 characters; a longer url does not fit.
	 */
	@Column(jdbcType = "VARCHAR", length = 600)
	private String dataUrl;

	/**
	 * Plain id of the work; no Work reference is loaded or checked through it.
	 */
	private long workId;

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}
}
