package org.elteren.service.entity.drive.sky;

/**
 * An access token and the refresh token that renews it, as returned by the Live token endpoint.
 */
public class SkyToken {

	private final String accessToken;
	private final String refreshToken;

	public SkyToken(String accessToken, String refreshToken) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
