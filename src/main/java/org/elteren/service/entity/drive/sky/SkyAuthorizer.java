/*
 * Builds the OAuth 2.0 URLs of the login service from a client id and secret, and turns token
 * replies into SkyToken objects. getAuthorizeUrl produces the page the user is sent to. The code
 * that page returns to the callback is exchanged through getTokenByCode, and later tokens come
 * from the refresh token through getToken. Both token paths share getTokenByUrl, which issues a
 * GET and parses the JSON reply.
 */
package org.elteren.service.entity.drive.sky;

import net.sf.json.JSONObject;

import org.elteren.service.entity.drive.sky.accessor.Accessor;
import org.elteren.service.entity.drive.sky.accessor.GetAccessor;
import org.elteren.service.entity.drive.sky.accessor.SkyResponse;
import org.elteren.service.exception.SkyDriveException;

public class SkyAuthorizer {
	
	private final static String SKYDRIVE_AUTHORIZE_URI = "https://login.live.com/oauth20_authorize.srf";
	private final static String SKYDRIVE_TOKEN_URI = "https://login.live.com/oauth20_token.srf";
	
	private String clientId;
	private String clientSecret;
	
	public SkyAuthorizer(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
	
	public String getAuthorizeUrl(String callback) {
		StringBuilder url = new StringBuilder(SKYDRIVE_AUTHORIZE_URI);
		url.append("?client_id=").append(this.clientId);
		// Scopes are joined with %20, an encoded space, and the list continues on the next line.
		// The callback is appended unencoded.
		url.append("&scope=wl.skydrive%20wl.share%20wl.basic");
		url.append("%20wl.offline_access%20wl.skydrive_update%20wl.contacts_skydrive");
		url.append("&response_type=code&redirect_uri=").append(callback);
		return url.toString();
	}
	
	public SkyToken getTokenByCode(String authCode, String callback) throws SkyDriveException {
		String url = getTokenUrlByCode(authCode, callback);
		return getTokenByUrl(url);
	}
	
	public SkyToken getToken(String callback, String refreshtoken) throws SkyDriveException {
		StringBuilder url = new StringBuilder(SKYDRIVE_TOKEN_URI);
		url.append("?client_id=").append(this.clientId);
		url.append("&redirect_uri=").append(callback);
		url.append("&client_secret=").append(this.clientSecret);
		url.append("&refresh_token=").append(refreshtoken);
		// grant_type=refresh_token selects the refresh flow, whereas getTokenUrlByCode sends the
		// one-time code with grant_type=authorization_code.
		url.append("&grant_type=refresh_token");
		return getTokenByUrl(url.toString());
	}
	
	private String getTokenUrlByCode(String authCode, String callback) {
		StringBuilder url = new StringBuilder(SKYDRIVE_TOKEN_URI);
		url.append("?client_id=").append(this.clientId);
		url.append("&client_secret=").append(this.clientSecret);
		url.append("&code=").append(authCode);
		url.append("&grant_type=authorization_code");
		url.append("&redirect_uri=").append(callback);
		return url.toString();
	}
	
	private SkyToken getTokenByUrl(String url) throws SkyDriveException {
		Accessor accessor = new GetAccessor(url);
		// Get the result
		SkyResponse response = accessor.execute();
		JSONObject obj = JSONObject.fromObject(response.getContent());
		SkyToken token = null;
		// Both tokens must be present. A reply that lacks either one, such as an error object,
		// yields null rather than an exception.
		if (obj.has("access_token") && obj.has("refresh_token")) {
			token = new SkyToken(obj.getString("access_token"), obj.getString("refresh_token"));			
		}
		return token;
	}
}
