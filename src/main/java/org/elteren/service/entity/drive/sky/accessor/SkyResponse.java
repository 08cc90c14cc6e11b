package org.elteren.service.entity.drive.sky.accessor;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * The reply of one sky penetrate access. The response is null when the request failed; the
 * content and the stream are null then too.
 */
public class SkyResponse {

	private HttpResponse response;

	public SkyResponse(HttpResponse response) {
		this.response = response;
	}

	/**
	 * The body as UTF-8 text (the charset of the reply when it names one).
	 */
	public String getContent() {
		HttpEntity entity = getEntity();
		if (entity == null) {
			return null;
		}
		try {
			return EntityUtils.toString(entity, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The body as a stream, unread.
	 */
	public InputStream getStream() {
		HttpEntity entity = getEntity();
		if (entity == null) {
			return null;
		}
		try {
			return entity.getContent();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpEntity getEntity() {
		return response == null ? null : response.getEntity();
	}
}
