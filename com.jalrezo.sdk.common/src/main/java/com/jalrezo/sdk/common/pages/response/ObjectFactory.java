package com.jalrezo.sdk.common.pages.response;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The root is unqualified "platform", the same as in the other packages. The element name
     * alone does not identify a page response.
     */
    private final static QName _Platform_QNAME = new QName("", "platform");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.jalrezo.sdk.common.pages.response
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PageType }
     * 
     */
    public PageType createPageType() {
        return new PageType();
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
     * Create an instance of {@link JAXBElement }{@code <}{@link PlatformType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "platform")
    public JAXBElement<PlatformType> createPlatform(PlatformType value) {
        // A null scope makes this a global element, used as the document root.
        return new JAXBElement<PlatformType>(_Platform_QNAME, PlatformType.class, null, value);
    }

}
