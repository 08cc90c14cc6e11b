/*
 * Turns a placemark's description text into a TableRootNode tree of rows and cells. It parses the
 * text as XML with JAXB, reading it through a StAX stream reader.
 */
package org.elteren.service.kml.jaxb.description;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class PlaceMarkDescriptionAdapter extends XmlAdapter<String, TableRootNode>{

	//For Marshalling
	@Override
	public String marshal(TableRootNode table) throws Exception {
		return null;
	}

	//For Unmarshalling
	@Override
	public TableRootNode unmarshal(String description) throws Exception {
		TableRootNode rootNode = null;
		// Prepends an XML declaration so the fragment parses as a standalone UTF-8 document. The
		// next line encodes it as UTF-8 bytes to match that declaration.
		description = "<?xml version='1.0' encoding='UTF-8'?>" + description;
		InputStream inputStream = new ByteArrayInputStream(description.getBytes("UTF-8"));

		try {
			// A new JAXBContext is built on every call.
			JAXBContext context = JAXBContext.newInstance(TableRootNode.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();

			// Parse without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(inputStream);

			rootNode = (TableRootNode) unmarshaller.unmarshal(xmlStreamReader);
		} catch (JAXBException | XMLStreamException e) {
			// On a parse or binding error, the stack trace is printed and rootNode is returned as
			// null, so the placemark ends up with no description.
			e.printStackTrace();
		}
		return rootNode;
	}

}
