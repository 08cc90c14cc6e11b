/*
 * KML Document element, bound as the child of the kml root; it holds one Folder element, whose
 * placemarks are read from there.
 */
package org.elteren.service.kml.jaxb.main;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Document")
public class DocumentNode {
	
	private FolderNode folderNode;

	@XmlElement(name="Folder")
	public FolderNode getFolderNode() {
		return folderNode;
	}

	public void setFolderNode(FolderNode folderNode) {
		this.folderNode = folderNode;
	}
	
	

}
