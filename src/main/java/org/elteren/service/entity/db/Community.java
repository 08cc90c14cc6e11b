/*
 * Maps a community row with an id generated on insert and an ordered list of its categories. The
 * list is the inverse side of CommunityCategory.community, so a category joins it when that field
 * is set. The list is fetched together with the community.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.Order;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A community, in a domain, holding categories that works and applications are placed in.
 */
@PersistenceCapable(detachable = "true")
public class Community implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The identity column fills this id on insert, so it reads 0 before the object is persisted
	 * and has no setter.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private String name;

	/**
	 * Stored as a long rather than as text, so it reads 0 when unset.
	 */
	private long facebook;

	private String wiki;

	private int popularity;

	private String domain;

	private long creatorId;

	private Date createDate;

	private long updaterId;

	private Date updateDate;

	/**
	 * Being in the default fetch group, the categories load with the community and stay readable
	 * after detaching. The list-ordering extension sorts them by ascending id on load, so
	 * categories with ids 7, 3 and 5 come back as 3, 5 and 7.
	 */
	@Persistent(mappedBy = "community", defaultFetchGroup = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "id ASC"))
	private List<CommunityCategory> communityCategoryList;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getFacebook() {
		return facebook;
	}

	public void setFacebook(long facebook) {
		this.facebook = facebook;
	}

	public String getWiki() {
		return wiki;
	}

	public void setWiki(String wiki) {
		this.wiki = wiki;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getUpdaterId() {
		return updaterId;
	}

	public void setUpdaterId(long updaterId) {
		this.updaterId = updaterId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public List<CommunityCategory> getCommunityCategoryList() {
		return communityCategoryList;
	}

	public void setCommunityCategoryList(List<CommunityCategory> communityCategoryList) {
		this.communityCategoryList = communityCategoryList;
	}
}
