/*
 * Maps grant occasion kinds to lowercase string codes and back.
 */
package org.elteren.service.entity.type;

/**
 * The Enum GrantOccasionType
 *
 */
public enum GrantOccasionType {
	ANYTIME("anytime"), UNDECIDED("undecided");
	
	private String type;
	
	private GrantOccasionType(String type) {
		this.type = type;
	}
	
	public String getValue() {
		return type;
	}
	
	/**
	 * Matches case-insensitively, so "Anytime" yields ANYTIME; unknown text or null yields null.
	 */
	public static GrantOccasionType getValue(String type) {
		for (GrantOccasionType t : GrantOccasionType.values()) {
			if (t.getValue().equalsIgnoreCase(type)) {
				return t;
			}
		}
		
		return null;
	}
}
