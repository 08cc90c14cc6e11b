/*
 * Stand-in for tests: NOT the real Live service. Answers, for StandIn, the Live OAuth endpoints
 * (login.live.com: the authorize page grants at once and redirects with a code; the token
 * endpoint trades codes and refresh tokens for tokens) and the Live REST API V5.0 on
 * apis.live.net (upload into public_documents, file info, content, shared edit link) for the
 * access tokens it issued. Files and tokens are held in memory.
 */
package org.elteren.service.stubs;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;

public class LiveStandIn implements StandIn.Host {

	public static final String[] HOSTS = { "login.live.com", "apis.live.net" };

	private static final String JSON = "application/json";
	private static final String PUBLIC_DOCUMENTS = "folder.public_documents";
	private static final String OFFLINE_SCOPE = "wl.offline_access";

	/** A grant: the client it was issued to, the redirect URI and the scopes. */
	private static final class Grant {
		final String clientId;
		final String redirectUri;
		final String scope;

		Grant(String clientId, String redirectUri, String scope) {
			this.clientId = clientId;
			this.redirectUri = redirectUri;
			this.scope = scope;
		}
	}

	private static final class StoredFile {
		String id;
		String name;
		byte[] content;
		String sharedEditLink;
	}

	private final Map<String, Grant> codes = new HashMap<String, Grant>();
	private final Map<String, Grant> refreshTokens = new HashMap<String, Grant>();
	private final Map<String, Grant> accessTokens = new HashMap<String, Grant>();
	private final Map<String, StoredFile> files = new HashMap<String, StoredFile>();

	@Override
	public synchronized void handle(StandIn.Request r) throws IOException {
		String host = r.header("Host").replaceFirst(":\\d+$", "");
		if (host.equals("login.live.com") && r.path.equals("/oauth20_authorize.srf")) {
			authorize(r);
		} else if (host.equals("login.live.com") && r.path.equals("/oauth20_token.srf")) {
			token(r);
		} else if (host.equals("apis.live.net") && r.path.startsWith("/V5.0/")) {
			api(r);
		} else {
			r.send(404, "text/plain", "not found");
		}
	}

	private void authorize(StandIn.Request r) throws IOException {
		String clientId = r.query.get("client_id");
		String redirectUri = r.query.get("redirect_uri");
		if (clientId == null || redirectUri == null || !"code".equals(r.query.get("response_type"))) {
			r.send(400, "text/plain", "client_id, redirect_uri and response_type=code are required");
			return;
		}
		String code = newId();
		codes.put(code, new Grant(clientId, redirectUri, r.query.get("scope")));
		r.exchange.getResponseHeaders().set("Location",
				redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code);
		r.send(302, null, new byte[0]);
	}

	private void token(StandIn.Request r) throws IOException {
		String grantType = r.query.get("grant_type");
		String clientId = r.query.get("client_id");
		Grant grant = null;
		if ("authorization_code".equals(grantType)) {
			// a code is used once, by the client it was given to, with the same redirect URI
			grant = codes.remove(r.query.get("code"));
			if (grant != null && !grant.redirectUri.equals(r.query.get("redirect_uri"))) {
				grant = null;
			}
		} else if ("refresh_token".equals(grantType)) {
			grant = refreshTokens.get(r.query.get("refresh_token"));
		}
		if (grant == null || !grant.clientId.equals(clientId) || r.query.get("client_secret") == null) {
			JsonObject error = new JsonObject();
			error.addProperty("error", "invalid_grant");
			error.addProperty("error_description", "The provided value for the input parameter is not valid.");
			r.send(400, JSON, error.toString());
			return;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("token_type", "bearer");
		answer.addProperty("expires_in", 3600);
		answer.addProperty("scope", grant.scope);
		String accessToken = newId();
		accessTokens.put(accessToken, grant);
		answer.addProperty("access_token", accessToken);
		// as at Live, a refresh token only for a grant that asked for offline access
		if (grant.scope != null && grant.scope.contains(OFFLINE_SCOPE)) {
			String refreshToken = newId();
			refreshTokens.put(refreshToken, grant);
			answer.addProperty("refresh_token", refreshToken);
		}
		r.send(200, JSON, answer.toString());
	}

	private void api(StandIn.Request r) throws IOException {
		if (!accessTokens.containsKey(r.query.get("access_token"))) {
			error(r, 401, "request_token_invalid", "The access token isn't valid.");
			return;
		}
		List<String> s = StandIn.segments(r.path.substring("/V5.0".length()));
		if (r.method.equals("PUT") && s.size() == 5 && s.get(0).equals("me") && s.get(1).equals("skydrive")
				&& s.get(2).equals("public_documents") && s.get(3).equals("files")) {
			upload(r, s.get(4));
			return;
		}
		StoredFile file = s.isEmpty() ? null : files.get(s.get(0));
		if (!r.method.equals("GET") || file == null || s.size() > 2) {
			error(r, 404, "resource_not_found", "The resource could not be found.");
		} else if (s.size() == 1) {
			r.send(200, JSON, describe(file).toString());
		} else if (s.get(1).equals("content")) {
			r.send(200, "application/octet-stream", file.content);
		} else if (s.get(1).equals("shared_edit_link")) {
			if (file.sharedEditLink == null) {
				file.sharedEditLink = "https://skydrive.live.com/redir.aspx?page=edit&resid=" + file.id
						+ "&authkey=!" + newId();
			}
			JsonObject link = new JsonObject();
			link.addProperty("link", file.sharedEditLink);
			r.send(200, JSON, link.toString());
		} else {
			error(r, 404, "resource_not_found", "The resource could not be found.");
		}
	}

	private void upload(StandIn.Request r, String name) throws IOException {
		// a file of the same name in the folder is overwritten
		StoredFile file = null;
		for (StoredFile f : files.values()) {
			if (f.name.equals(name)) {
				file = f;
			}
		}
		if (file == null) {
			file = new StoredFile();
			file.id = "file." + newId();
			file.name = name;
			files.put(file.id, file);
		}
		file.content = r.body;
		r.send(201, JSON, describe(file).toString());
	}

	private JsonObject describe(StoredFile file) {
		JsonObject json = new JsonObject();
		json.addProperty("id", file.id);
		json.addProperty("name", file.name);
		json.addProperty("parent_id", PUBLIC_DOCUMENTS);
		json.addProperty("size", file.content.length);
		json.addProperty("type", "file");
		json.addProperty("link", "https://skydrive.live.com/redir.aspx?resid=" + file.id);
		json.addProperty("source", "https://apis.live.net/V5.0/" + file.id + "/content");
		json.addProperty("embed_html", "<iframe src=\"https://skydrive.live.com/embed?resid=" + file.id
				+ "\" width=\"98\" height=\"120\" frameborder=\"0\" scrolling=\"no\"></iframe>");
		return json;
	}

	private void error(StandIn.Request r, int status, String code, String message) throws IOException {
		JsonObject inner = new JsonObject();
		inner.addProperty("code", code);
		inner.addProperty("message", message);
		JsonObject error = new JsonObject();
		error.add("error", inner);
		r.send(status, JSON, error.toString());
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
