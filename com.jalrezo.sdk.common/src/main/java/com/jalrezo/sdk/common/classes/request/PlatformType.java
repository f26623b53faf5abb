package com.jalrezo.sdk.common.classes.request;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PlatformType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlatformType", propOrder = {
    "clazz"
})
public class PlatformType {

    // The element is named class because class is a Java keyword. Required marks the element as
    // mandatory in the schema, but the setter still accepts null.
    @XmlElement(name = "class", required = true)
    protected ClassType clazz;

    /**
     * Gets the value of the clazz property.
     * 
     * @return possible object is {@link ClassType }
     * 
     */
    public ClassType getClazz() {
        return clazz;
    }

    /**
     * Sets the value of the clazz property.
     * 
     * @param value allowed object is {@link ClassType }
     * 
     */
    public void setClazz(ClassType value) {
        this.clazz = value;
    }

}
