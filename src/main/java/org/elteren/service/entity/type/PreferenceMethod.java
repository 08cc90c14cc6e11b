package org.elteren.service.entity.type;

public enum PreferenceMethod {

	INCREASE, 
	
	DECREASE;
	
	
	/**
	 * Gets the value of PreferenceMethod.
	 * 
	 * @param method the Method of the preference in string format.
	 * @return the value of PreferenceMethod.
	 */
	public static PreferenceMethod getValue(String method)
	{
		// Matches the constant name ignoring case, so "increase" gives INCREASE. Null or unknown
		// input returns null.
		for (PreferenceMethod referMethod : PreferenceMethod.values()) {
			if (referMethod.toString().equalsIgnoreCase(method)) {
				return referMethod;
			}
		}
		
		return null;
	}
}
