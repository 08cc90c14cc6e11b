package org.elteren.service.entity.type;

/**
 * An enum class for system entity type
 * 
 *
 */
public enum SystemEntityType {

	// Work type
	WORK("work"),
	
	// App type
	APP("app"),
	
	// Idea type
	IDEA("idea"),
	
	// User type
	USER("user"),

	;
		
	private String type;

	/**
	 * Instantiates a new system entity type
	 * 
	 * @param type
	 *            the string value
	 */
	SystemEntityType(String type) {
		
		this.type = type;
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public String getValue() {
		
		return type;
	}

	/**
	 * Gets the system entity type.
	 * 
	 * @param type
	 *            the type
	 * @return the type
	 */
	public static SystemEntityType getType(String type) {

		for(SystemEntityType systemEntityType : values()) {

			if(systemEntityType.getValue().equalsIgnoreCase(type)) {

				return systemEntityType;
			}
		}

		// Unlike the other lookups, an unmatched or null type never gives null. It falls back to
		// WORK, so callers cannot tell it apart from "work".
		return SystemEntityType.WORK;
	}
}
