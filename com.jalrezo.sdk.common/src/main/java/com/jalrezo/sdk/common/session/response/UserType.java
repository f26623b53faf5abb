package com.jalrezo.sdk.common.session.response;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UserType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="UserType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="is_session_valid" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserType", propOrder = {"isSessionValid"})
public class UserType {

	// The wrapper type stays null when is_session_valid is absent, which differs from false;
	// unboxing the getter result then throws NullPointerException. Binding uses this field, so the
	// getter name never affects the XML name.
	@XmlElement(name = "is_session_valid")
	protected Boolean isSessionValid;

	/**
	 * Gets the value of the isSessionValid property.
	 *
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isIsSessionValid() {
		return isSessionValid;
	}

	/**
	 * Sets the value of the isSessionValid property.
	 *
	 * @param value allowed object is {@link Boolean }
	 *
	 */
	public void setIsSessionValid(Boolean value) {
		this.isSessionValid = value;
	}

}
