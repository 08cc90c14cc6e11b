/*
 * Adds a slide show's url, title and thumbnail url to the common IdeaItem fields, stored in its
 * own table that is joined to the base item row.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A slide show of an idea: its url, title and thumbnail.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemSlide extends IdeaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Bounded at 600 characters; a longer url does not fit the column.
	 */
	@Column(jdbcType = "VARCHAR", length = 600)
	private String url;

	/**
	 * title and thumbnailUrl each allow up to 1000 characters, more than url.
	 */
	@Column(jdbcType = "VARCHAR", length = 1000)
	private String title;

	@Column(jdbcType = "VARCHAR", length = 1000)
	private String thumbnailUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
