/*
 * Adds an application link to the common IdeaItem fields, stored in its own table that is joined
 * to the base item row.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A link from an idea to an application (appId) and its url.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemUrlApp extends IdeaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A column of at most 600 characters; a longer url does not fit.
	 */
	@Column(jdbcType = "VARCHAR", length = 600)
	private String appUrl;

	/**
	 * Plain id; no application object is kept or checked through it.
	 */
	private long appId;

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}
}
