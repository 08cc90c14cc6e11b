package org.elteren.service.entity.type;

/**
 * Represents preference type like, unlike.
 */
public enum PreferenceType {
	LIKE, 
	UNLIKE;
	
	
	
	/**
	 * Gets the value of PreferenceType in string format.
	 * 
	 * @return the value of PreferenceType.
	 */
	public String getValue()
	{
		// Returns the constant name, which getValue(String) turns back into the constant.
		return this.toString();
	}
	
	/**
	 * Gets the value of PreferenceType.
	 * 
	 * @param type the Preference Type of the object in string format.
	 * @return the value of PreferenceType.
	 */
	public static PreferenceType getValue(String type)
	{
		// The match ignores case, so "like" and "LIKE" both give LIKE. Null or unknown input
		// returns null.
		for (PreferenceType referType : PreferenceType.values()) {
			if (referType.toString().equalsIgnoreCase(type)) {
				return referType;
			}
		}
		
		return null;
	}
	
}
