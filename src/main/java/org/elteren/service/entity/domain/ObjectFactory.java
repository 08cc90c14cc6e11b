package org.elteren.service.entity.domain;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the org.elteren.service.entity.domain package.
 * 
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces
 * and classes representing the binding of schema type definitions, element declarations and model
 * groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: org.elteren.service.entity.domain
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Title }
     * 
     */
    public Title createTitle() {
        // JAXB reads this @XmlRegistry class to learn the element classes of the package. Each
        // create method returns a fresh instance.
        return new Title();
    }

    /**
     * Create an instance of {@link Domain }
     * 
     */
    public Domain createDomain() {
        // A new Domain has null lists and authorize false until it is set or unmarshalled.
        return new Domain();
    }

    /**
     * Create an instance of {@link Moderator }
     * 
     */
    public Moderator createModerator() {
        return new Moderator();
    }

}
