package com.jalrezo.sdk.common.classes.response;

import com.jalrezo.sdk.common.util.JalreZoCommonUtil;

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
    "id",
    "name",
    "code",
    "packageName",
    "isGlobalClass",
    "dateCreated",
    "createdId",
    "dateModified",
    "modifiedId"
})
public class ClassType {

    // This type has the same XML type name as the request ClassType but lives in a different
    // package. It adds id and audit fields that come back in a response.
    protected String id;
    protected String name;
    protected String code;
    @XmlElement(name = "package_name")
    protected String packageName;
    @XmlElement(name = "is_global_class")
    protected Boolean isGlobalClass;
    // This holds the raw date string from the XML. Because access is by field, JAXB reads and
    // writes this string and never calls the Long getter or setter below.
    @XmlElement(name = "date_created")
    protected String dateCreated;
    // IDBean here is the class in this package, not the company response IDBean of the same name.
    @XmlElement(name = "created_id")
    protected IDBean createdId;
    @XmlElement(name = "date_modified")
    protected String dateModified;
    @XmlElement(name = "modified_id")
    protected IDBean modifiedId;

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        this.id = value;
    }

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
        // This may return null when is_global_class was absent, so check it before unboxing.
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
     * Gets the value of the dateCreated property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getDateCreated() {
    	// The string is parsed on every call. The result comes from the stored string, and no Long
    	// is cached.
    	return JalreZoCommonUtil.getDateFromUTCDateString(this.dateCreated);
    }

    /**
     * Sets the value of the dateCreated property.
     * 
     * @param value allowed object is {@link Long }
     * 
     */
    public void setDateCreated(Long value) {
        // The Long is turned into a UTC date string before storage, and that formatted string is
        // what marshals as date_created.
        this.dateCreated = JalreZoCommonUtil.getDateStringInUTC(value);
    }

    /**
     * Gets the value of the createdId property.
     * 
     * @return possible object is {@link IDBean }
     * 
     */
    public IDBean getCreatedId() {
        return createdId;
    }

    /**
     * Sets the value of the createdId property.
     * 
     * @param value allowed object is {@link IDBean }
     * 
     */
    public void setCreatedId(IDBean value) {
        this.createdId = value;
    }

    /**
     * Gets the value of the dateModified property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getDateModified() {
    	// This is the same conversion as getDateCreated, applied to date_modified.
    	return JalreZoCommonUtil.getDateFromUTCDateString(this.dateModified);    
	}

    /**
     * Sets the value of the dateModified property.
     * 
     * @param value allowed object is {@link Long }
     * 
     */
    public void setDateModified(Long value) {
        // This stores the UTC string form, which is what marshals as date_modified.
        this.dateModified = JalreZoCommonUtil.getDateStringInUTC(value);
    }

    /**
     * Gets the value of the modifiedId property.
     * 
     * @return possible object is {@link IDBean }
     * 
     */
    public IDBean getModifiedId() {
        return modifiedId;
    }

    /**
     * Sets the value of the modifiedId property.
     * 
     * @param value allowed object is {@link IDBean }
     * 
     */
    public void setModifiedId(IDBean value) {
        this.modifiedId = value;
    }

}
