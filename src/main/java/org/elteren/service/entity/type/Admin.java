package org.elteren.service.entity.type;

/**
 * The Enum Admin represents if the user has the administrator role.
 */
public enum Admin {
	
	/** The YES represents to make the user have administrator role. */
	YES, 
	
	/** The NO represents to make the user no administrator role. */
	NO

}
