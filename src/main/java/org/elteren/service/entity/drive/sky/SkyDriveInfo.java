/*
 * Read-only view of one JSON object returned by the drive API. Each getter reads a fixed key and
 * returns null when that key is absent. The embed link is taken from the src of an iframe HTML
 * snippet.
 */
package org.elteren.service.entity.drive.sky;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.elteren.service.entity.drive.common.DriveInfo;

public class SkyDriveInfo implements DriveInfo {

	/**
	 * Must match the whole snippet: for <iframe src="X" width="98"></iframe>, group 1 is X,
	 * because the capture stops at the first double quote.
	 */
	private final static String EMBED_LINK_REG_EXP = "^<iframe.*src=[\"|']([^\"]*)[\"|'].*</iframe>";
	
	private JSONObject json;
	
	public SkyDriveInfo(String jString) {
		json = JSONObject.fromObject(jString);
	}
	
	@Override
	public String getFileId() {
		return getStringByKey("id");
	}

	@Override
	public String getFileName() {
		return getStringByKey("name");
	}

	@Override
	public String getFolderId() {
		return getStringByKey("parent_id");
	}

	@Override
	public String getFileSize() {
		return getStringByKey("size");
	}

	@Override
	public String getLink() {
		return getStringByKey("link");
	}

	@Override
	public String getEmbedLink() {
		// Get embed HTML string
		String html = getStringByKey("embed_html");
		if (html == null) {
			return null;
		}
		// Parsing iframe src
		Pattern p = Pattern.compile(EMBED_LINK_REG_EXP);
		Matcher m = p.matcher(html);
		String url = null;
		// matches() is used rather than find(), so a snippet with extra text around the iframe
		// yields null.
		if (m.matches()) {
			url = m.group(1);
		}
		return url;
	}
	
	private String getStringByKey(String key) {
		if (json.has(key)) {
			return json.getString(key);
		}
		return null;
	}

}
