package org.elteren.service.entity.drive.google;

/**
 * Tokens are keyed by owner and token type.
 */
public interface ITokenStorage {

	/**
	 * @return the token that is requested
	 */
	String getToken(FileTokenStorage.OWNER owner, FileTokenStorage.TOKEN_TYPE tokenType);
	
	/**
	 * Save the token for future use
	 */
	void saveToken(FileTokenStorage.OWNER owner, FileTokenStorage.TOKEN_TYPE type, String token);
}
