/*
 * Base for one HTTP request: stores the target URL, creates its own client per instance, and
 * leaves building and sending to execute.
 */
package org.elteren.service.entity.drive.sky.accessor;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A request access to sky penetrate drive.
 */
public abstract class Accessor {
	
	protected HttpClient client;
	protected String url;
	
	public Accessor(String url){
		this.url = url;
		this.client = new DefaultHttpClient();
	}
	public abstract SkyResponse execute();
}
