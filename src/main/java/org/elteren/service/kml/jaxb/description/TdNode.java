/*
 * One table cell taken from a td element; its whole text content is bound to tdContent through
 * XmlValue.
 */
package org.elteren.service.kml.jaxb.description;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlRootElement(name = "td")
public class TdNode {

	private String tdContent;

	@XmlValue
	public String getTdContent() {
		return tdContent;
	}

	public void setTdContent(String tdContent) {
		this.tdContent = tdContent;
	}

}
