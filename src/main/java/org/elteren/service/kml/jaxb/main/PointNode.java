/*
 * KML Point element holding the raw coordinates text, with getters that split out longitude and
 * latitude.
 */
package org.elteren.service.kml.jaxb.main;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.StringUtils;

@XmlRootElement(name="Point")
public class PointNode {
	
	private String coordinates;

	@XmlElement(name="coordinates")
	public String getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}
	
	/**
	 * Latitude is the second comma-separated field: "139.7,35.6,0" gives "35.6". An empty value,
	 * or one with fewer than two fields, gives "0".
	 */
	@XmlTransient
	public String getLatitude(){
		String latitude = "0";
		if(StringUtils.isNotEmpty(coordinates)){
			String[] comps = coordinates.split(",");
			if(comps.length >= 2){
				latitude = comps[1];
			}
		}
		
		return latitude;
	}
	
	
	/**
	 * Longitude is the first field, "139.7" in the same example. XmlTransient keeps both derived
	 * values out of XML binding.
	 */
	@XmlTransient
	public String getLongitude(){
		String longitude = "0";
		if(StringUtils.isNotEmpty(coordinates)){
			String[] comps = coordinates.split(",");
			if(comps.length >= 2){
				longitude = comps[0];
			}
		}
		
		return longitude;
	}

}
