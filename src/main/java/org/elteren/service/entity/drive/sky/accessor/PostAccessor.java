/*
 * Sends a form-encoded POST: the pairs collected in a SkyAccessParam are encoded as UTF-8 form
 * fields, posted to the URL through the inherited client, and the outcome is wrapped in a
 * SkyResponse.
 */
package org.elteren.service.entity.drive.sky.accessor;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * A post of sky penetrate accessor.
 */
public class PostAccessor extends Accessor{
	
	private SkyAccessParam param;
	
	public PostAccessor(String url, SkyAccessParam param){
		super(url);
		this.param = param;
	}
	
	@Override
    public SkyResponse execute(){
    	HttpPost httpPost = new HttpPost(url);
    	HttpResponse response = null;
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param.getParamList(), "UTF-8");
			httpPost.setEntity(entity);
			// If encoding or sending throws, the stack trace is printed and response stays null,
			// so the SkyResponse wraps null.
			response = client.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return new SkyResponse(response);
    }
}
