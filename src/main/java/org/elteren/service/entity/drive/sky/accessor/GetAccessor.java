/*
 * Sends a GET to url through the inherited client and wraps the reply in a SkyResponse. On any
 * IOException, ClientProtocolException included, it prints the trace and wraps null, so content
 * and stream read null.
 */
package org.elteren.service.entity.drive.sky.accessor;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

/**
 * A get of sky penetrate accessor.
 */
public class GetAccessor extends Accessor {

	public GetAccessor(String url) {
		super(url);
	}

	@Override
	public SkyResponse execute() {
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response = null;
		try {
			response = client.execute(httpGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new SkyResponse(response);
	}
}
