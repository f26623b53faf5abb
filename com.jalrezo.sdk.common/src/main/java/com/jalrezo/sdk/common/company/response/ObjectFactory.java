package com.jalrezo.sdk.common.company.response;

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
     * The empty namespace URI gives an unnamespaced platform root. This factory covers only this
     * package's classes, so the JAXBContext must be built from this package for company responses.
     */
    private final static QName _Platform_QNAME = new QName("", "platform");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CompanyInfoType }
     * 
     */
    public CompanyInfoType createCompanyInfoType() {
        return new CompanyInfoType();
    }

    /**
     * Create an instance of {@link IDBean }
     * 
     */
    public IDBean createIDBean() {
        return new IDBean();
    }

    /**
     * Create an instance of {@link MessageType }
     * 
     */
    public MessageType createMessageType() {
        return new MessageType();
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
        // The null scope makes this a global declaration. Unmarshalling a platform document yields
        // a JAXBElement whose getValue holds the PlatformType.
        return new JAXBElement<PlatformType>(_Platform_QNAME, PlatformType.class, null, value);
    }

}
