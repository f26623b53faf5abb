package com.jalrezo.sdk.common.company.response;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for IDBean complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IDBean", propOrder = {
    "value"
})
public class IDBean {

    // This class is separate from the classes response IDBean but has the same shape. The value is
    // written as text content, and type, uri and displayValue are written as attributes, as in
    // <modified_id type="..." uri="..." displayValue="...">value</modified_id>.
    @XmlValue
    protected String value;
    @XmlAttribute
    protected String type;
    @XmlAttribute
    protected String uri;
    // With no name override, the attribute keeps the camelCase name displayValue.
    @XmlAttribute
    protected String displayValue;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the uri property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUri() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUri(String value) {
        this.uri = value;
    }

    /**
     * Gets the value of the displayValue property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * Sets the value of the displayValue property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDisplayValue(String value) {
        this.displayValue = value;
    }

}
