/*
 * Root of a parsed description: a table element whose tr children are collected, in document
 * order, as TrNode rows.
 */
package org.elteren.service.kml.jaxb.description;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "table")
public class TableRootNode {

	private List<TrNode> trNodes;

	@XmlElement(name = "tr")
	public List<TrNode> getTrNodes() {
		return trNodes;
	}

	public void setTrNodes(List<TrNode> trNodes) {
		this.trNodes = trNodes;
	}

}
