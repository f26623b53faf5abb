package com.jalrezo.sdk.common.pages.response;

import com.jalrezo.sdk.common.util.JalreZoCommonUtil;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageType", propOrder = {
    "id",
    "name",
    "code",
    "dateCreated",
    "createdId",
    "dateModified",
    "modifiedId"
})
public class PageType {

    protected String id;
    protected String name;
    protected String code;
    // FIELD access means JAXB reads and writes the raw date string directly and never calls the
    // Long accessors below.
    @XmlElement(name = "date_created")
    protected String dateCreated;
    @XmlElement(name = "created_id")
    protected IDBean createdId;
    @XmlElement(name = "date_modified")
    protected String dateModified;
    @XmlElement(name = "modified_id")
    protected IDBean modifiedId;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the dateCreated property, parsed from its UTC string form.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getDateCreated() {
        // The Long is produced by JalreZoCommonUtil on every call and is never cached. The getter's
        // type differs from the stored field.
        return JalreZoCommonUtil.getDateFromUTCDateString(dateCreated);
    }

    /**
     * Sets the value of the dateCreated property, stored as a UTC string.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setDateCreated(Long value) {
        // The stored text is whatever getDateStringInUTC returns for value, and that text is what
        // gets marshalled.
        this.dateCreated = JalreZoCommonUtil.getDateStringInUTC(value);
    }

    /**
     * Gets the value of the createdId property.
     * 
     * @return
     *     possible object is
     *     {@link IDBean }
     *     
     */
    public IDBean getCreatedId() {
        return createdId;
    }

    /**
     * Sets the value of the createdId property.
     * 
     * @param value
     *     allowed object is
     *     {@link IDBean }
     *     
     */
    public void setCreatedId(IDBean value) {
        this.createdId = value;
    }

    /**
     * Gets the value of the dateModified property, parsed from its UTC string form.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getDateModified() {
        // ILJumpMethodNames.GET_DATE_MODIFIED names this method. Renaming it or changing its
        // return type affects lookups by that name.
        return JalreZoCommonUtil.getDateFromUTCDateString(dateModified);
    }

    /**
     * Sets the value of the dateModified property, stored as a UTC string.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setDateModified(Long value) {
        this.dateModified = JalreZoCommonUtil.getDateStringInUTC(value);
    }

    /**
     * Gets the value of the modifiedId property.
     * 
     * @return
     *     possible object is
     *     {@link IDBean }
     *     
     */
    public IDBean getModifiedId() {
        return modifiedId;
    }

    /**
     * Sets the value of the modifiedId property.
     * 
     * @param value
     *     allowed object is
     *     {@link IDBean }
     *     
     */
    public void setModifiedId(IDBean value) {
        this.modifiedId = value;
    }

}
