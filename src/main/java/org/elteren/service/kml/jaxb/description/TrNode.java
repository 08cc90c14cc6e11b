/*
 * One table row taken from a tr element, holding its td cells as TdNode entries in document order.
 */
package org.elteren.service.kml.jaxb.description;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "tr")
public class TrNode {

	private List<TdNode> tdNodes;

	@XmlElement(name = "td")
	public List<TdNode> getTdNodes() {
		return tdNodes;
	}

	public void setTdNodes(List<TdNode> tdNodes) {
		this.tdNodes = tdNodes;
	}

}
