package org.elteren.service.entity.type;

/**
 * The Enum SortOrder. This contains different types of sort order
 * 
 */
public enum SortOrder {

	ASCENDING("ascending"),
	DESCENDING("descending");

	String order;

	private SortOrder(String order) {
		this.order = order;
	}

	public String getOrder() {
		return order;
	}

	public static SortOrder getValue(String value) {
		// Compares against "ascending" or "descending" ignoring case. Null or unknown input
		// returns null.
		for (SortOrder s : SortOrder.values()) {
			if (s.getOrder().equalsIgnoreCase(value)) {
				return s;
			}
		}

		return null;
	}
}
