/*
 * Persistent tag with a category, a usage count, creator and updater ids and a soft-delete flag;
 * its IdeaTag links are reached through the ideas list, which IdeaTag's tag field owns.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.idea.IdeaTag;
import org.elteren.service.entity.type.TagCategory;

/**
 * A tag. Its id is generated. A live tag has an empty deleteFlag. A city tag has the category CITY
 * and the name CITY_TAG_PREFIX followed by the city id.
 */
@PersistenceCapable(detachable = "true")
public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Example: a city with id 42 gets the tag name city_42.
	 */
	public static final String CITY_TAG_PREFIX = "city_";

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private String name;

	private TagCategory category;

	/**
	 * Plain int, changed only by setCount; nothing here derives it from the ideas list.
	 */
	private int count;

	private Date createDate;

	private long creatorId;

	/**
	 * Starts as the empty string, not null, so a newly built tag counts as live without any setter
	 * call; setting any other value marks it deleted.
	 */
	private String deleteFlag = "";

	private Date updateDate;

	private long updaterId;

	/**
	 * Inverse side: IdeaTag.tag holds the link in storage, and this list is not in the default
	 * fetch group, so on a detached tag it may not be loaded.
	 */
	@Persistent(mappedBy = "tag")
	private List<IdeaTag> ideas;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TagCategory getCategory() {
		return category;
	}

	public void setCategory(TagCategory category) {
		this.category = category;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(long updaterId) {
		this.updaterId = updaterId;
	}

	public List<IdeaTag> getIdeas() {
		return ideas;
	}

	public void setIdeas(List<IdeaTag> ideas) {
		this.ideas = ideas;
	}
}
