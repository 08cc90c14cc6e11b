/*
 * Unmarshals a small domain tree with a JAXB context from the package's ObjectFactory, checks
 * attributes, moderators, titles and the nested domain, then marshals the root back and requires
 * exactly the input string.
 */
package org.elteren.service.entity.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.junit.Test;

public class DomainTest {

    /**
     * The final equality holds only if marshalling writes attributes as id, name, authorize and
     * elements as moderators, child domains, then titles, the order used here.
     */
    private static final String XML = "<domain id=\"root\" name=\"Root\" authorize=\"true\">"
            + "<moderator account=\"alice\"/><moderator account=\"bob\"/>"
            + "<domain id=\"city\" name=\"City\" authorize=\"false\">"
            + "<title lang=\"en\">City data</title><title lang=\"ja\">市のデータ</title>"
            + "</domain>"
            + "<title lang=\"en\">All data</title>"
            + "</domain>";

    @Test
    public void readsDomainTreeWithModeratorsAndTitles() throws Exception {
        JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
        Domain root = (Domain) context.createUnmarshaller().unmarshal(new StringReader(XML));
        assertEquals("root", root.getId());
        assertEquals("Root", root.getName());
        assertTrue(root.isAuthorize());
        assertEquals(2, root.getModerator().size());
        assertEquals("bob", root.getModerator().get(1).getAccount());
        assertEquals("All data", root.getTitle().get(0).getValue());

        Domain city = root.getDomain().get(0);
        assertEquals("city", city.getId());
        assertFalse(city.isAuthorize());
        // A domain without moderator elements gives an empty list, not null.
        assertTrue(city.getModerator().isEmpty());
        assertEquals("ja", city.getTitle().get(1).getLang());
        assertEquals("市のデータ", city.getTitle().get(1).getValue());

        StringWriter out = new StringWriter();
        Marshaller marshaller = context.createMarshaller();
        // JAXB_FRAGMENT leaves out the XML declaration, which the input string doesn't have.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        marshaller.marshal(root, out);
        assertEquals(XML, out.toString());
    }
}
