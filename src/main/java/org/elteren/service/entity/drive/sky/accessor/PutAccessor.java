/*
 * Uploads one file with HTTP PUT: the file becomes the request body, the request goes to the URL
 * through the inherited client, and the result is wrapped in a SkyResponse.
 */
package org.elteren.service.entity.drive.sky.accessor;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.FileEntity;

/**
 * A upload request by sky penetrate accessor.
 */
public class PutAccessor extends Accessor{
    private File file;
    public PutAccessor(String url, File file){
    	super(url);
    	this.file = file;
    }
    
    @Override
    public SkyResponse execute(){
    	HttpPut httpPut = new HttpPut(url);
    	HttpResponse response = null;
		try {
	    	FileEntity entity = new FileEntity(file, "");
			httpPut.setEntity(entity);
			response = client.execute(httpPut);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	// A failed send leaves response null, and that null is what SkyResponse receives.
    	return new SkyResponse(response);
    }
}
