/*
 * KML Folder element whose Placemark children are bound, in order, to PlaceMarkNode entries; it is
 * the third level in the kml, Document, Folder chain.
 */
package org.elteren.service.kml.jaxb.main;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Folder")
public class FolderNode {

	private List<PlaceMarkNode> placeMarkNodes;

	@XmlElement(name="Placemark")
	public List<PlaceMarkNode> getPlaceMarkNodes() {
		return placeMarkNodes;
	}

	public void setPlaceMarkNodes(List<PlaceMarkNode> placeMarkNodes) {
		this.placeMarkNodes = placeMarkNodes;
	}
	
}
