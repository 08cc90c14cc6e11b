package org.elteren.service.entity.type;

public enum TagCategory {

	// Normal category
	NORMAL,

	// City category
	CITY,

	// Category
	CATEGORY,

	// Status
	STATUS,

	// Idea
	IDEA,

	// Connoisseur
	CONNOISSEUR;

	/**
	 * Gets the value.
	 * 
	 * @param type
	 *            the type
	 * @return the value
	 */
	public static TagCategory getValue(String type) {

		for (TagCategory category : values()) {

			// This matches the constant name ignoring case. An unmatched or null type returns
			// null.
			if (category.toString().equalsIgnoreCase(type)) {
				return category;
			}
		}

		return null;

	}

}
