package org.elteren.service.entity.type;

/**
 * Enum for type of login service provider.
 *
 */
public enum ProviderType {

	/**
	 * The two kinds of login provider a user can sign in through.
	 */
	OPEN_ID,
	OAUTH;
	
}
