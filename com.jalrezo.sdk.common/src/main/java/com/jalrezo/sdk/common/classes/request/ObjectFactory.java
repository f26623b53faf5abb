package com.jalrezo.sdk.common.classes.request;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in this package.
 * <p>
 * An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * An empty namespace URI puts the platform root element in no namespace, the same as in the
     * response packages.
     */
    private final static QName _Platform_QNAME = new QName("", "platform");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ClassType }
     * 
     */
    public ClassType createClassType() {
        return new ClassType();
    }

    /**
     * Create an instance of {@link PlatformType }
     * 
     */
    public PlatformType createPlatformType() {
        return new PlatformType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PlatformType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "platform")
    public JAXBElement<PlatformType> createPlatform(PlatformType value) {
        // The null scope declares platform as a global element. Wrap a PlatformType with this when
        // marshalling, because PlatformType has no root element annotation of its own.
        return new JAXBElement<PlatformType>(_Platform_QNAME, PlatformType.class, null, value);
    }

}
