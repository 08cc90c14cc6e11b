/*
 * Adds a code segment to the common IdeaItem fields, stored in its own table that is joined to the
 * base item row.
 */
package org.elteren.service.entity.db.idea.item;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;

/**
 * A code segment shown as an item of an idea.
 */
@PersistenceCapable(detachable = "true")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
public class IdeaItemCode extends IdeaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long text column, so a segment is not held to a default string length.
	 */
	@Column(jdbcType = "LONGVARCHAR")
	private String codeSegment;

	public String getCodeSegment() {
		return codeSegment;
	}

	public void setCodeSegment(String codeSegment) {
		this.codeSegment = codeSegment;
	}
}
