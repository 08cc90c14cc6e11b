/*
 * One KML Placemark, with its name, description and Point bound in that element order.
 */
package org.elteren.service.kml.jaxb.main;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.elteren.service.kml.jaxb.description.PlaceMarkDescriptionAdapter;
import org.elteren.service.kml.jaxb.description.TableRootNode;

@XmlRootElement(name="Placemark")
@XmlType(propOrder={"name", "description", "point"})
public class PlaceMarkNode {
	
	private String name;
	private TableRootNode description;
	private PointNode point;
	
	@XmlElement(name="name")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
		
	
	// The description element's text goes through PlaceMarkDescriptionAdapter, which parses it as
	// a table, so this property holds a TableRootNode instead of the raw string. It is null when
	// the adapter fails to parse that text.
	@XmlJavaTypeAdapter(value = PlaceMarkDescriptionAdapter.class)
	@XmlElement(name="description")
	public TableRootNode getDescription() {
		return description;
	}
	
	public void setDescription(TableRootNode description) {
		this.description = description;
	}
	@XmlElement(name="Point")
	public PointNode getPoint() {
		return point;
	}
	public void setPoint(PointNode point) {
		this.point = point;
	}

	
	

}
