/*
 * Mirrors one entity as a single flat row. The leading and trailing commas in the id lists let a
 * substring search for ",2," match only the id 2, never 12 or 21; a list written without them
 * would break such a match.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;

import org.elteren.service.entity.type.GrantOccasionType;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SystemEntityType;

/**
 * One row per work, application, idea or user, read by the listing queries. The id lists
 * (category, tagIds, collaboratorIds, preferUserIds) are comma lists that start and end with a comma,
 * such as ",1,2,"; entityType and securityLevel are stored by their enum names.
 */
@PersistenceCapable(identityType = IdentityType.DATASTORE, detachable = "true")
public class EntityMaster implements Serializable {

	private static final long serialVersionUID = 1L;

	private long entityId;

	/**
	 * Together with entityId this names the mirrored entity; the id alone says nothing of which
	 * kind. Because the value is stored by name, renaming a constant of this enum or of
	 * SecurityLevel leaves existing rows holding a name that no longer exists.
	 */
	private SystemEntityType entityType;

	private SecurityLevel securityLevel;

	private String category;

	/**
	 * Long-text column because the list grows with each id added; tags 3 and 15, for example, are
	 * written ",3,15,".
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String tagIds;

	@Column(jdbcType = "LONGVARCHAR")
	private String collaboratorIds;

	@Column(jdbcType = "LONGVARCHAR")
	private String preferUserIds;

	/**
	 * Kept as a plain number apart from collaboratorIds, so reading the creator needs no parsing
	 * of a comma list.
	 */
	private long creatorUserId;

	private Date eventDate;

	/**
	 * Both dates start null and nothing here gives them a default, so a row with no event or grant
	 * end holds null.
	 */
	private Date grantEndDate;

	private GrantOccasionType grantOccasion;

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public SystemEntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(SystemEntityType entityType) {
		this.entityType = entityType;
	}

	public SecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTagIds() {
		return tagIds;
	}

	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}

	public String getCollaboratorIds() {
		return collaboratorIds;
	}

	public void setCollaboratorIds(String collaboratorIds) {
		this.collaboratorIds = collaboratorIds;
	}

	public String getPreferUserIds() {
		return preferUserIds;
	}

	public void setPreferUserIds(String preferUserIds) {
		this.preferUserIds = preferUserIds;
	}

	public long getCreatorUserId() {
		return creatorUserId;
	}

	public void setCreatorUserId(long creatorUserId) {
		this.creatorUserId = creatorUserId;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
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
}
