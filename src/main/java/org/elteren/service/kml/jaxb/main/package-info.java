/**
 * Puts every element of these classes in the KML 2.2 namespace, so input must use it.
 */
@XmlSchema(namespace = "http://earth.google.com/kml/2.2", elementFormDefault = XmlNsForm.QUALIFIED)
package org.elteren.service.kml.jaxb.main;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
