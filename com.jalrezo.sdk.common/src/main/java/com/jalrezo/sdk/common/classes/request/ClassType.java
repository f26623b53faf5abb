package com.jalrezo.sdk.common.classes.request;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ClassType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassType", propOrder = {
    "name",
    "packageName",
    "isGlobalClass",
    "code"
})
public class ClassType {

    // Fields are bound directly because of field access, so these getters and setters are never
    // called during marshalling. The propOrder list above must name every field, and a renamed
    // field must be renamed there too.
    protected String name;
    // The XML element is package_name. Renaming the Java field leaves that wire name unchanged.
    @XmlElement(name = "package_name")
    protected String packageName;
    // A null Boolean leaves the element out of the output, so "not sent" stays distinct from
    // false.
    @XmlElement(name = "is_global_class")
    protected Boolean isGlobalClass;
    protected String code;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the packageName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Sets the value of the packageName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPackageName(String value) {
        this.packageName = value;
    }

    /**
     * Gets the value of the isGlobalClass property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isIsGlobalClass() {
        // The is prefix is kept for the wrapper type, so this may return null, and unboxing it
        // into a boolean would throw NullPointerException.
        return isGlobalClass;
    }

    /**
     * Sets the value of the isGlobalClass property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setIsGlobalClass(Boolean value) {
        this.isGlobalClass = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCode(String value) {
        this.code = value;
    }

}
