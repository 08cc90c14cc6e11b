/*
 * Persistent category label owned by one community. It is a detachable JDO entity, so an instance
 * stays readable and editable after the persistence manager that loaded it closes, and it is
 * Serializable so it can be passed between tiers in that state.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A category of a community. Stored through Community.communityCategoryList.
 */
@PersistenceCapable(detachable = "true")
public class CommunityCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The datastore generates this key on insert and the class offers no setter, so a new instance
	 * reports 0 until it has been persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * Holds the owning Community object itself, unlike the archive classes in this package, which
	 * keep only long ids.
	 */
	private Community community;

	private String categoryName;

	public long getId() {
		return id;
	}

	public Community getCommunity() {
		return community;
	}

	public void setCommunity(Community community) {
		this.community = community;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
