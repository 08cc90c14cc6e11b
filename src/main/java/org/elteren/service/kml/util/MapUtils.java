package org.elteren.service.kml.util;

import org.apache.commons.lang3.StringUtils;

public class MapUtils {
	
	private static MapUtils mapUtils;
	
	private MapUtils(){
		
	}
	
	public static MapUtils getInstance(){
		
		if(mapUtils==null)
			mapUtils = new MapUtils();
		return mapUtils;
	}
	
	/**
	 * @param value
	 * url에 삽입될 value 에 대해 연산자를 replace 시키는 함수
	 * @return
	 */
	public String getValueForUrl(String value){
		
		if(StringUtils.isNotEmpty(value)){
			String out = value.replaceAll("&","_");
			out = out.replaceAll("\\?","_");
			out = out.replaceAll("#","_");
			
			return out;
		}
		else {
			return value;
		}
	}
	
	/**
	 * @param property
	 * property 의 마지막 콜론부터 끝까지를 제거시켜서 반환하는 함수
	 * @return
	 */
	public String removePropertyColon(String property){
		
		if(property.lastIndexOf(":")!=-1)
			property = property.substring(0, property.lastIndexOf(":"));
		return property;
		
	}
	
}
