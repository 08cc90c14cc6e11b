package org.elteren.service.entity.type;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class EntitySearchFieldInfo. This contains an and type field name value
 * and list of or type field name values
 * 
 */
public class EntitySearchFieldInfo {

	/** The and entity field value. */
	private EntityFieldNameValue andEntityFieldValue;

	/** The or entity field values. */
	private List<EntityFieldNameValue> orEntityFieldValues;

	/**
	 * Gets the and entity field value.
	 * 
	 * @return the andEntityFieldValue
	 */
	public EntityFieldNameValue getAndEntityFieldValue() {
		return andEntityFieldValue;
	}

	/**
	 * Sets the and entity field value.
	 * 
	 * @param andEntityFieldValue
	 *            the andEntityFieldValue to set
	 */
	public void setAndEntityFieldValue(EntityFieldNameValue andEntityFieldValue) {
		this.andEntityFieldValue = andEntityFieldValue;
	}

	/**
	 * Gets the or entity field values.
	 * 
	 * @return the orEntityFieldValues
	 */
	public List<EntityFieldNameValue> getOrEntityFieldValues() {

		// The list is created on first read, so this getter never returns null, even after
		// setOrEntityFieldValues(null). The returned list is live, so adding to it changes this
		// object.
		if (orEntityFieldValues == null) {
			orEntityFieldValues = new ArrayList<EntityFieldNameValue>();
		}

		return orEntityFieldValues;
	}

	/**
	 * Sets the or entity field values.
	 * 
	 * @param orEntityFieldValues
	 *            the orEntityFieldValues to set
	 */
	public void setOrEntityFieldValues(List<EntityFieldNameValue> orEntityFieldValues) {
		this.orEntityFieldValues = orEntityFieldValues;
	}

}
