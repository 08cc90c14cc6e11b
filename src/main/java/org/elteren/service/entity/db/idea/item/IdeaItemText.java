/*
 * Adds free text to the common IdeaItem fields, stored in its own table that is joined to the base
 * item row.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A text item of an idea.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemText extends IdeaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long text column, so the text is not held to a default string length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
