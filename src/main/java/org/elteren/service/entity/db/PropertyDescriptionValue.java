/*
 * Persistent text row that holds one language's version of a description, pointing at its parent
 * by descriptionId rather than by an object reference.
 */
package org.elteren.service.entity.db;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A property description's text in one language. Its id is generated.
 */
@PersistenceCapable(detachable = "true")
public class PropertyDescriptionValue implements Serializable {

	private static final long serialVersionUID = 1L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private long id;

	/**
	 * A plain id, not a relation, so nothing in this class checks that the parent exists.
	 */
	private long descriptionId;

	/**
	 * Mapped to a long text column so text longer than the default string column fits.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	private String langCode;

	public long getId() {
		return id;
	}

	public long getDescriptionId() {
		return descriptionId;
	}

	public void setDescriptionId(long descriptionId) {
		this.descriptionId = descriptionId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLangCode() {
		return langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}
}
