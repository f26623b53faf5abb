package com.jalrezo.sdk.common.login.request;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * An empty namespace URI makes the root "platform" element unqualified, even though the
     * package declares a schema namespace.
     */
    private final static QName _Platform_QNAME = new QName("", "platform");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.jalrezo.sdk.common.login.request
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
        // A null scope makes this a global element, which is how the document root is declared.
        return new JAXBElement<PlatformType>(_Platform_QNAME, PlatformType.class, null, value);
    }

}
