package com.jalrezo.sdk.common.login.response;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The root name and namespace match the other packages' factories. The element name alone does
     * not tell a request from a response; the classes given to the JAXB context decide which
     * PlatformType is built.
     */
    private final static QName _Platform_QNAME = new QName("", "platform");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.jalrezo.sdk.common.login.response
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link LoginType }
     * 
     */
    public LoginType createLoginType() {
        return new LoginType();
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
     * Create an instance of {@link StartingAppIdType }
     * 
     */
    public StartingAppIdType createStartingAppIdType() {
        return new StartingAppIdType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PlatformType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "platform")
    public JAXBElement<PlatformType> createPlatform(PlatformType value) {
        // A null scope makes this a global element, used for the document root.
        return new JAXBElement<PlatformType>(_Platform_QNAME, PlatformType.class, null, value);
    }

}
