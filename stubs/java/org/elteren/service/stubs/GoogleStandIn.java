/*
 * Stand-in for tests: NOT the real Google services. Answers, for StandIn, the Drive API v2 on
 * www.googleapis.com (resumable upload, file metadata, permissions), the export links on
 * docs.google.com, the spreadsheet worksheet and cell feeds on spreadsheets.google.com and the
 * contacts feed on www.google.com. Every request needs an OAuth2 bearer token (any value: the
 * token server is the caller's). Uploaded files, permissions and cells are held in memory;
 * contacts are read from the data file given at construction (stubs/contacts.txt).
 */
package org.elteren.service.stubs;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GoogleStandIn implements StandIn.Host {

	public static final String[] HOSTS = { "www.googleapis.com", "docs.google.com", "spreadsheets.google.com",
			"www.google.com" };

	private static final String JSON = "application/json";
	private static final String ATOM = "application/atom+xml";
	private static final String SPREADSHEET = "application/vnd.google-apps.spreadsheet";
	private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	private static final String GS = "http://schemas.google.com/spreadsheets/2006";
	private static final String FEEDS = "https://spreadsheets.google.com/feeds/";

	private static final class DriveFile {
		String id;
		String title;
		String mimeType;
		String uploadType;
		long expectedLength;
		byte[] content = new byte[0];
		Map<String, JsonObject> permissions = new LinkedHashMap<String, JsonObject>();
		/** row << 32 | column (so sorted by row, then column) to the input value */
		Map<Long, String> cells = new TreeMap<Long, String>();
	}

	private final Map<String, DriveFile> files = new LinkedHashMap<String, DriveFile>();
	private final Map<String, DriveFile> uploads = new LinkedHashMap<String, DriveFile>();
	private final List<String[]> contacts = new ArrayList<String[]>();

	/**
	 * Each line of the contacts file: the full name (may be empty), then the e-mail addresses,
	 * separated by '|'. Lines starting with '#' are comments.
	 */
	public GoogleStandIn(File contactsFile) throws IOException {
		for (String line : Files.readAllLines(contactsFile.toPath(), Charset.forName("UTF-8"))) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				contacts.add(line.split("\\|", -1));
			}
		}
	}

	@Override
	public synchronized void handle(StandIn.Request r) throws IOException {
		String host = r.header("Host").replaceFirst(":\\d+$", "");
		String auth = r.header("Authorization");
		// Any non-empty bearer token is accepted in this stub, whereas Google's services check the
		// token and reject one that is invalid or expired.
		if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= "Bearer ".length()) {
			driveError(r, 401, "authError", "Login Required");
			return;
		}
		List<String> s = StandIn.segments(r.path);
		if (host.equals("www.googleapis.com")) {
			drive(r, s);
		} else if (host.equals("docs.google.com") && r.path.equals("/feeds/download/spreadsheets/Export")) {
			DriveFile file = files.get(r.query.get("key"));
			if (file == null) {
				r.send(404, "text/plain", "not found");
			} else {
				// This stub returns the bytes as uploaded and ignores exportFormat, so cells
				// written through the cells feed never show in the export, unlike Google, which
				// builds the export from the sheet's current cells.
				r.send(200, XLSX, file.content);
			}
		} else if (host.equals("spreadsheets.google.com") && s.size() >= 4 && s.get(0).equals("feeds")) {
			spreadsheet(r, s);
		} else if (host.equals("www.google.com") && r.path.equals("/m8/feeds/contacts/default/full")
				&& r.method.equals("GET")) {
			contacts(r);
		} else {
			r.send(404, "text/plain", "not found");
		}
	}

	private void drive(StandIn.Request r, List<String> s) throws IOException {
		// POST upload/drive/v2/files?uploadType=resumable opens an upload, PUT sends its content
		if (r.method.equals("POST") && r.path.equals("/upload/drive/v2/files")
				&& "resumable".equals(r.query.get("uploadType"))) {
			DriveFile file = new DriveFile();
			JsonObject meta = r.body.length == 0 ? new JsonObject() : JsonParser.parseString(r.bodyText())
					.getAsJsonObject();
			file.title = meta.has("title") ? meta.get("title").getAsString() : "Untitled";
			file.uploadType = r.header("X-Upload-Content-Type");
			String length = r.header("X-Upload-Content-Length");
			file.expectedLength = length == null ? -1 : Long.parseLong(length);
			// A converted file keeps the uploaded bytes and starts with no cells, so its cells
			// feed is empty in this stub, unlike Google, where converting an xlsx or csv fills the
			// sheet with the file's data.
			file.mimeType = "true".equals(r.query.get("convert")) && isSheet(file.uploadType) ? SPREADSHEET
					: file.uploadType;
			String uploadId = newId();
			uploads.put(uploadId, file);
			r.exchange.getResponseHeaders().set("Location",
					"https://www.googleapis.com/upload/drive/v2/files?uploadType=resumable&upload_id=" + uploadId);
			r.send(200, null, new byte[0]);
			return;
		}
		if (r.method.equals("PUT") && r.path.equals("/upload/drive/v2/files")) {
			DriveFile file = uploads.get(r.query.get("upload_id"));
			if (file == null) {
				driveError(r, 404, "notFound", "Upload not found");
				return;
			}
			// Each PUT body is appended to what was already received, ignoring the start offset
			// named in Content-Range, whereas Google Drive resumes a resumable upload from the
			// offset the client names.
			byte[] all = new byte[file.content.length + r.body.length];
			System.arraycopy(file.content, 0, all, 0, file.content.length);
			System.arraycopy(r.body, 0, all, file.content.length, r.body.length);
			file.content = all;
			String range = r.header("Content-Range");
			long total = range != null && range.matches(".*/\\d+") ? Long.parseLong(range.replaceFirst(".*/", ""))
					: file.expectedLength;
			if (total >= 0 && file.content.length < total) {
				r.exchange.getResponseHeaders().set("Range", "bytes=0-" + (file.content.length - 1));
				r.send(308, null, new byte[0]);
				return;
			}
			uploads.remove(r.query.get("upload_id"));
			file.id = newId();
			files.put(file.id, file);
			r.send(200, JSON, describe(file).toString());
			return;
		}
		// drive/v2/files/{id} and drive/v2/files/{id}/permissions
		DriveFile file = s.size() >= 4 && s.get(0).equals("drive") && s.get(1).equals("v2")
				&& s.get(2).equals("files") ? files.get(s.get(3)) : null;
		if (file == null) {
			driveError(r, 404, "notFound", "File not found: " + (s.size() >= 4 ? s.get(3) : ""));
		} else if (s.size() == 4 && r.method.equals("GET")) {
			r.send(200, JSON, describe(file).toString());
		} else if (s.size() == 5 && s.get(4).equals("permissions") && r.method.equals("POST")) {
			addPermission(r, file);
		} else if (s.size() == 5 && s.get(4).equals("permissions") && r.method.equals("GET")) {
			JsonObject list = new JsonObject();
			list.addProperty("kind", "drive#permissionList");
			JsonArray items = new JsonArray();
			for (JsonObject p : file.permissions.values()) {
				items.add(p);
			}
			list.add("items", items);
			r.send(200, JSON, list.toString());
		} else {
			driveError(r, 404, "notFound", "Not found");
		}
	}

	private void addPermission(StandIn.Request r, DriveFile file) throws IOException {
		JsonObject p = JsonParser.parseString(r.bodyText()).getAsJsonObject();
		String type = p.has("type") ? p.get("type").getAsString() : "";
		String role = p.has("role") ? p.get("role").getAsString() : "";
		String value = p.has("value") ? p.get("value").getAsString() : null;
		if (!type.matches("user|group|domain|anyone") || !role.matches("owner|writer|reader|commenter")) {
			driveError(r, 400, "invalid", "Invalid permission type or role");
			return;
		}
		if (!type.equals("anyone") && (value == null || value.isEmpty())) {
			driveError(r, 400, "required", "Permission value field is required");
			return;
		}
		String id = type.equals("anyone") ? "anyoneWithLink" : Integer.toHexString(value.toLowerCase().hashCode());
		p.addProperty("kind", "drive#permission");
		p.addProperty("id", id);
		if (value != null) {
			p.addProperty("emailAddress", value);
		}
		// a second grant to the same grantee replaces the first
		file.permissions.put(id, p);
		r.send(200, JSON, p.toString());
	}

	private JsonObject describe(DriveFile file) {
		JsonObject json = new JsonObject();
		json.addProperty("kind", "drive#file");
		json.addProperty("id", file.id);
		json.addProperty("title", file.title);
		json.addProperty("mimeType", file.mimeType);
		json.addProperty("shared", !file.permissions.isEmpty());
		if (SPREADSHEET.equals(file.mimeType)) {
			json.addProperty("alternateLink", "https://docs.google.com/spreadsheets/d/" + file.id + "/edit?usp=drivesdk");
			json.addProperty("embedLink", "https://docs.google.com/spreadsheets/d/" + file.id + "/htmlembed");
			JsonObject exportLinks = new JsonObject();
			exportLinks.addProperty(XLSX, "https://docs.google.com/feeds/download/spreadsheets/Export?key=" + file.id
					+ "&exportFormat=xlsx");
			json.add("exportLinks", exportLinks);
		} else {
			json.addProperty("alternateLink", "https://docs.google.com/file/d/" + file.id + "/edit?usp=drivesdk");
			json.addProperty("fileSize", String.valueOf(file.content.length));
		}
		return json;
	}

	private void spreadsheet(StandIn.Request r, List<String> s) throws IOException {
		// feeds/worksheets/{key}/private/full and feeds/cells/{key}/od6/private/full
		DriveFile file = files.get(s.get(2));
		if (file == null || !SPREADSHEET.equals(file.mimeType)) {
			r.send(400, "text/plain", "Invalid spreadsheet key");
			return;
		}
		String key = file.id;
		if (s.get(1).equals("worksheets") && r.method.equals("GET")) {
			String url = FEEDS + "worksheets/" + key + "/private/full";
			StringBuilder xml = feedStart(url, file.title);
			// Every spreadsheet in this stub has exactly one worksheet, Sheet1 (od6), of 1000 rows
			// by 26 columns, whatever was uploaded, whereas Google lists each worksheet of the
			// file with its actual size.
			xml.append("<entry><id>").append(url).append("/od6</id><title type=\"text\">Sheet1</title>");
			xml.append("<content type=\"text\">Sheet1</content>");
			xml.append(link(GS + "#cellsfeed", FEEDS + "cells/" + key + "/od6/private/full"));
			xml.append(link(GS + "#listfeed", FEEDS + "list/" + key + "/od6/private/full"));
			xml.append(link("self", url + "/od6"));
			xml.append("<gs:rowCount>1000</gs:rowCount><gs:colCount>26</gs:colCount></entry></feed>");
			atom(r, 200, xml);
		} else if (s.get(1).equals("cells") && s.size() == 6 && s.get(3).equals("od6")) {
			String url = FEEDS + "cells/" + key + "/od6/private/full";
			if (r.method.equals("POST")) {
				Element cell = parseCell(r.bodyText());
				if (cell == null) {
					r.send(400, "text/plain", "Missing gs:cell");
					return;
				}
				int row = Integer.parseInt(cell.getAttribute("row"));
				int col = Integer.parseInt(cell.getAttribute("col"));
				String value = cell.getAttribute("inputValue");
				// The input value is stored and echoed as the cell's content unevaluated, so a
				// formula comes back as its own text in this stub, where Google returns the
				// computed value as the content.
				file.cells.put((long) row << 32 | col, value);
				StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>");
				xml.append("<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:gs=\"").append(GS).append("\">");
				atom(r, 201, cellEntry(xml, url, row, col, value).append("</entry>"));
			} else {
				StringBuilder xml = feedStart(url, file.title);
				for (Map.Entry<Long, String> c : file.cells.entrySet()) {
					xml.append("<entry>");
					cellEntry(xml, url, (int) (c.getKey() >> 32), (int) (long) c.getKey(), c.getValue());
					xml.append("</entry>");
				}
				atom(r, 200, xml.append("</feed>"));
			}
		} else {
			r.send(404, "text/plain", "not found");
		}
	}

	private StringBuilder cellEntry(StringBuilder xml, String feedUrl, int row, int col, String value) {
		String id = feedUrl + "/R" + row + "C" + col;
		xml.append("<id>").append(id).append("</id><title type=\"text\">").append(column(col)).append(row);
		xml.append("</title><content type=\"text\">").append(escape(value)).append("</content>");
		xml.append(link("self", id)).append(link("edit", id));
		xml.append("<gs:cell row=\"").append(row).append("\" col=\"").append(col).append("\" inputValue=\"");
		return xml.append(escape(value)).append("\">").append(escape(value)).append("</gs:cell>");
	}

	private void contacts(StandIn.Request r) throws IOException {
		int start = r.query.containsKey("start-index") ? Integer.parseInt(r.query.get("start-index")) : 1;
		int max = r.query.containsKey("max-results") ? Integer.parseInt(r.query.get("max-results")) : 25;
		StringBuilder xml = feedStart("https://www.google.com/m8/feeds/contacts/default/full", "Contacts");
		xml.append("<openSearch:totalResults>").append(contacts.size()).append("</openSearch:totalResults>");
		xml.append("<openSearch:startIndex>").append(start).append("</openSearch:startIndex>");
		xml.append("<openSearch:itemsPerPage>").append(max).append("</openSearch:itemsPerPage>");
		for (int i = Math.max(start, 1) - 1; i < contacts.size() && i < start - 1 + max; i++) {
			String[] c = contacts.get(i);
			xml.append("<entry><id>https://www.google.com/m8/feeds/contacts/default/base/c").append(i + 1);
			xml.append("</id><title type=\"text\">").append(escape(c[0])).append("</title>");
			if (!c[0].isEmpty()) {
				xml.append("<gd:name><gd:fullName>").append(escape(c[0])).append("</gd:fullName></gd:name>");
			}
			for (int e = 1; e < c.length; e++) {
				// Every address gets the rel other in this stub, whereas Google keeps each
				// address's own rel, such as home or work.
				xml.append("<gd:email rel=\"http://schemas.google.com/g/2005#other\" address=\"");
				xml.append(escape(c[e])).append("\"/>");
			}
			xml.append("</entry>");
		}
		atom(r, 200, xml.append("</feed>"));
	}

	private static StringBuilder feedStart(String url, String title) {
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>");
		xml.append("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:gs=\"").append(GS);
		xml.append("\" xmlns:gd=\"http://schemas.google.com/g/2005\"");
		xml.append(" xmlns:openSearch=\"http://a9.com/-/spec/opensearch/1.1/\">");
		xml.append("<id>").append(url).append("</id><title type=\"text\">").append(escape(title)).append("</title>");
		return xml.append(link("self", url));
	}

	private static String link(String rel, String href) {
		return "<link rel=\"" + rel + "\" type=\"application/atom+xml\" href=\"" + escape(href) + "\"/>";
	}

	private static void atom(StandIn.Request r, int status, StringBuilder xml) throws IOException {
		r.exchange.getResponseHeaders().set("GData-Version", "3.0");
		r.send(status, ATOM, xml.toString());
	}

	private static Element parseCell(String xml) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			NodeList cells = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
					.getElementsByTagNameNS(GS, "cell");
			return cells.getLength() == 0 ? null : (Element) cells.item(0);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static String column(int col) {
		String name = "";
		for (int c = col; c > 0; c = (c - 1) / 26) {
			name = (char) ('A' + (c - 1) % 26) + name;
		}
		return name;
	}

	private static boolean isSheet(String type) {
		return type != null && (type.equals(XLSX) || type.equals("application/vnd.ms-excel") || type.equals("text/csv"));
	}

	private static void driveError(StandIn.Request r, int status, String reason, String message) throws IOException {
		JsonObject detail = new JsonObject();
		detail.addProperty("domain", "global");
		detail.addProperty("reason", reason);
		detail.addProperty("message", message);
		JsonArray errors = new JsonArray();
		errors.add(detail);
		JsonObject inner = new JsonObject();
		inner.add("errors", errors);
		inner.addProperty("code", status);
		inner.addProperty("message", message);
		JsonObject error = new JsonObject();
		error.add("error", inner);
		r.send(status, JSON, error.toString());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String newId() {
		return "1" + UUID.randomUUID().toString().replace("-", "");
	}
}
