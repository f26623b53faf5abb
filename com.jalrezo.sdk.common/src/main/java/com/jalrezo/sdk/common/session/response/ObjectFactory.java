package com.jalrezo.sdk.common.session.response;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.jalrezo.sdk.common.session.response
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The platform element has no namespace. This name must stay identical to the declaration on
	 * createPlatform, or a root platform element will not bind.
	 */
	private static final QName _Platform_QNAME = new QName("", "platform");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.jalrezo.sdk.common.session.response
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link PlatformType }
	 *
	 */
	public PlatformType createPlatformType() {
		return new PlatformType();
	}

	/**
	 * Create an instance of {@link UserType }
	 *
	 */
	public UserType createUserType() {
		return new UserType();
	}

	/**
	 * Create an instance of {@link MessageType }
	 *
	 */
	public MessageType createMessageType() {
		return new MessageType();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link PlatformType }
	 * {@code >}
	 *
	 */
	@XmlElementDecl(namespace = "", name = "platform")
	public JAXBElement<PlatformType> createPlatform(PlatformType value) {
		// A null scope makes this a global element, which is how a document whose root is platform
		// is read and written.
		return new JAXBElement<PlatformType>(_Platform_QNAME, PlatformType.class, null, value);
	}

}
