/*
 * Entry point for unmarshalling a KML file: the kml root element, in the package's KML 2.2
 * namespace, holding one Document node.
 */
package org.elteren.service.kml.jaxb.main;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="kml")
public class KmlRootNode {
	
	private DocumentNode documentNode;

	@XmlElement(name="Document")
	public DocumentNode getDocumentNode() {
		return documentNode;
	}

	public void setDocumentNode(DocumentNode documentNode) {
		this.documentNode = documentNode;
	}

}
