package com.jalrezo.sdk.common.session.response;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PlatformType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="PlatformType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}user"/&gt;
 *         &lt;element ref="{}message"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlatformType", propOrder = {"user", "message"})
public class PlatformType {

	// With field access, these annotations drive binding, not the accessors. propOrder keeps user
	// before message, as the schema sequence demands.
	@XmlElement(required = true)
	protected UserType user;
	// required only marks the schema. A document lacking message still unmarshals when no
	// validation is set, leaving this null, so callers should check getMessage.
	@XmlElement(required = true)
	protected MessageType message;

	/**
	 * Gets the value of the user property.
	 *
	 * @return possible object is {@link UserType }
	 *
	 */
	public UserType getUser() {
		return user;
	}

	/**
	 * Sets the value of the user property.
	 *
	 * @param value allowed object is {@link UserType }
	 *
	 */
	public void setUser(UserType value) {
		this.user = value;
	}

	/**
	 * Gets the value of the message property.
	 *
	 * @return possible object is {@link MessageType }
	 *
	 */
	public MessageType getMessage() {
		return message;
	}

	/**
	 * Sets the value of the message property.
	 *
	 * @param value allowed object is {@link MessageType }
	 *
	 */
	public void setMessage(MessageType value) {
		this.message = value;
	}

}
