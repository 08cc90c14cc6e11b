/*
 * Collects name-value pairs in insertion order for PostAccessor to form-encode; duplicate names
 * stay as separate pairs, and getParamList returns the list field itself, so later additions show
 * in it.
 */
package org.elteren.service.entity.drive.sky.accessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Param of sky penetrate access url.
 */
public class SkyAccessParam {
	private List<NameValuePair> paramList; 
	
	public SkyAccessParam(){
		paramList = new ArrayList<NameValuePair>();	
	}
	
	public void addParam(String name, String value){		
		BasicNameValuePair param = new BasicNameValuePair(name, value);
		paramList.add(param);
	}
	
	public List<NameValuePair> getParamList(){
		return paramList;
	}
}
