package org.elteren.service.entity.db.idea.item;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.elteren.service.entity.db.idea.Idea;

/**
 * An item of an idea, the root of the item classes; each subclass has its own table. It is
 * compiled and enhanced before the rest (see pom.xml), since IdeaItemPaper, IdeaItemMovie and
 * IdeaItemUrl are written in enhanced form and use the members the enhancer adds here.
 * itemType is the type named after the concrete class (IdeaItemDiscriminatorTypes values are the
 * lower-cased class names), so queries can select items by type.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public abstract class IdeaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	@Persistent(defaultFetchGroup = "true")
	private Idea idea;

	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	private long showOrder;

	private IdeaItemStatus status;

	private IdeaItemDiscriminatorTypes itemType = IdeaItemDiscriminatorTypes.getType(getClass().getSimpleName());

	private Date createDate;

	private long creatorId;

	private Date updateDate;

	private long updatorId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public long getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(long showOrder) {
		this.showOrder = showOrder;
	}

	public IdeaItemStatus getStatus() {
		return status;
	}

	public void setStatus(IdeaItemStatus status) {
		this.status = status;
	}

	public IdeaItemDiscriminatorTypes getItemType() {
		return itemType;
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

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public long getUpdatorId() {
		return updatorId;
	}

	public void setUpdatorId(long updatorId) {
		this.updatorId = updatorId;
	}
}
