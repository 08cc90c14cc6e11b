package org.elteren.service.entity.type;

import java.util.List;

/**
 * The Class EntitySearchIndexKeywords. This contains an and type field value
 * and list of or type field values
 * 
 */
public class EntitySearchIndexKeywords {

	/** The and entity field value. */
	private EntityFieldValue andEntityFieldValue;

	/** The or entity field values. */
	private List<EntityFieldValue> orEntityFieldValues;

	/**
	 * Gets the and entity field value.
	 * 
	 * @return the andEntityFieldValue
	 */
	public EntityFieldValue getAndEntityFieldValue() {
		return andEntityFieldValue;
	}

	/**
	 * Sets the and entity field value.
	 * 
	 * @param andEntityFieldValue
	 *            the andEntityFieldValue to set
	 */
	public void setAndEntityFieldValue(EntityFieldValue andEntityFieldValue) {
		this.andEntityFieldValue = andEntityFieldValue;
	}

	/**
	 * Gets the or entity field values.
	 * 
	 * @return the orEntityFieldValues
	 */
	public List<EntityFieldValue> getOrEntityFieldValues() {
		// Unlike EntitySearchFieldInfo, this getter creates no list. It returns null until a list
		// has been set, so callers must check for null before iterating.
		return orEntityFieldValues;
	}

	/**
	 * Sets the or entity field values.
	 * 
	 * @param orEntityFieldValues
	 *            the orEntityFieldValues to set
	 */
	public void setOrEntityFieldValues(List<EntityFieldValue> orEntityFieldValues) {
		this.orEntityFieldValues = orEntityFieldValues;
	}

}
