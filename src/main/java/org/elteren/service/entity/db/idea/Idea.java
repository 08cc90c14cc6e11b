/*
 * Persists an idea as the parent of several one-to-many relations, each mapped by a field named
 * idea on the element side. The foreign key lives with the element, so setting that element's idea
 * field is what links an item, collaborator, like, tag, title or description; the lists here are
 * the mapped inverse side. Of the relations, only ideaItems and the parent idea load with the
 * object. Event and grant fields sit side by side, so which ones hold values depends on the kind
 * of idea.
 */
package org.elteren.service.entity.db.idea;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.Order;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.idea.item.IdeaItem;
import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.SecurityLevel;

/**
 * An idea: its items, collaborators, likes, tags, titles and descriptions. Its id is generated
 * and grows with each new idea. An event idea has an eventDate, a grant idea a grant period.
 */
@PersistenceCapable(detachable = "true")
public class Idea implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the datastore's identity column on insert, so a new idea reads 0 until it is
	 * persisted.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	private String imageFileName;

	/**
	 * popularity and likeCount are stored counters. Nothing in this class derives them from
	 * popularityInfo, so whoever changes a like must update them too.
	 */
	private int popularity;

	private int likeCount;

	/**
	 * Null unless set, so code reading it must handle ideas that are not events.
	 */
	private Date eventDate;

	/**
	 * grantStartDate, grantEndDate, grantOccasion and grantUpperLimit describe a grant idea. On
	 * other ideas they stay null, or 0 for the limit, unless set.
	 */
	private Date grantStartDate;

	private Date grantEndDate;

	private GrantOccasionType grantOccasion;

	private long grantUpperLimit;

	/**
	 * Held as the SecurityLevel enum here, whereas WorkDomain keeps its level as a String.
	 */
	private SecurityLevel securityLevel;

	/**
	 * creatorId and updatorId are plain user ids, not User references, so no user is loaded or
	 * checked through them.
	 */
	private long creatorId;

	private Date createDate;

	private long updatorId;

	private Date updateDate;

	// the grant idea that this idea belongs to
	@Persistent(defaultFetchGroup = "true")
	private Idea idea;

	/**
	 * Loaded with the idea and ordered by item id ascending, not by showOrder. A caller wanting
	 * display order must sort on showOrder itself. Elements come back as their concrete IdeaItem
	 * subclasses.
	 */
	@Persistent(mappedBy = "idea", defaultFetchGroup = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "id ASC"))
	private List<IdeaItem> ideaItems;

	/**
	 * This list and those below are outside the default fetch group. After detaching, reading one
	 * that the fetch plan did not load raises a JDO detached-field exception.
	 */
	@Persistent(mappedBy = "idea")
	private List<IdeaUser> collaborators;

	@Persistent(mappedBy = "idea")
	private List<IdeaPopularity> popularityInfo;

	@Persistent(mappedBy = "idea")
	private List<IdeaTag> tags;

	@Persistent(mappedBy = "idea")
	private List<IdeaTitle> titles;

	@Persistent(mappedBy = "idea")
	private List<IdeaDescription> descriptions;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getImageFileName() {
		return imageFileName;
	}

	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	public Date getGrantStartDate() {
		return grantStartDate;
	}

	public void setGrantStartDate(Date grantStartDate) {
		this.grantStartDate = grantStartDate;
	}

	public Date getGrantEndDate() {
		return grantEndDate;
	}

	public void setGrantEndDate(Date grantEndDate) {
		this.grantEndDate = grantEndDate;
	}

	public GrantOccasionType getGrantOccasion() {
		return grantOccasion;
	}

	public void setGrantOccasion(GrantOccasionType grantOccasion) {
		this.grantOccasion = grantOccasion;
	}

	public long getGrantUpperLimit() {
		return grantUpperLimit;
	}

	public void setGrantUpperLimit(long grantUpperLimit) {
		this.grantUpperLimit = grantUpperLimit;
	}

	public SecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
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

	public long getUpdatorId() {
		return updatorId;
	}

	public void setUpdatorId(long updatorId) {
		this.updatorId = updatorId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Idea getIdea() {
		return idea;
	}

	public void setIdea(Idea idea) {
		this.idea = idea;
	}

	public List<IdeaItem> getIdeaItems() {
		return ideaItems;
	}

	public void setIdeaItems(List<IdeaItem> ideaItems) {
		this.ideaItems = ideaItems;
	}

	public List<IdeaUser> getCollaborators() {
		return collaborators;
	}

	public void setCollaborators(List<IdeaUser> collaborators) {
		this.collaborators = collaborators;
	}

	public List<IdeaPopularity> getPopularityInfo() {
		return popularityInfo;
	}

	public void setPopularityInfo(List<IdeaPopularity> popularityInfo) {
		this.popularityInfo = popularityInfo;
	}

	public List<IdeaTag> getTags() {
		return tags;
	}

	public void setTags(List<IdeaTag> tags) {
		this.tags = tags;
	}

	public List<IdeaTitle> getTitles() {
		return titles;
	}

	public void setTitles(List<IdeaTitle> titles) {
		this.titles = titles;
	}

	public List<IdeaDescription> getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(List<IdeaDescription> descriptions) {
		this.descriptions = descriptions;
	}
}
