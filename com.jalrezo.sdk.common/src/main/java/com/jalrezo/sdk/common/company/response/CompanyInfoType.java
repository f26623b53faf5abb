package com.jalrezo.sdk.common.company.response;

import com.jalrezo.sdk.common.util.JalreZoCommonUtil;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CompanyInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompanyInfoType", propOrder = {
    "id",
    "name",
    "street",
    "city",
    "state",
    "zip",
    "country",
    "dateCreated",
    "modifiedId",
    "dateModified",
    "language",
    "companyLogo",
    "dateFormat",
    "currencyFormat",
    "copySupportEmailsTo",
    "copyImportEmailsTo",
    "timeZone",
    "startingAppId",
    "versioningEnabled",
    "enabledAllRecordAccessLog",
    "enabledAllAccessViolationsLog",
    "signatureAlgorithm",
    "namespace",
    "generatedClassesPackageName",
    "supportedLanguages"
})
public class CompanyInfoType {

    // Fields map to child elements in the propOrder sequence above. With field access, the getters
    // and setters play no part in XML binding, so a new field must also be added to propOrder.
    protected String id;
    protected String name;
    protected String street;
    protected String city;
    protected String state;
    protected String zip;
    protected String country;
    // This is the raw UTC date string as it appears in the XML. Only the accessors convert it to
    // and from a Long.
    @XmlElement(name = "date_created")
    protected String dateCreated;
    // The IDBean carries the id as its text and its type, uri and displayValue as attributes.
    @XmlElement(name = "modified_id")
    protected IDBean modifiedId;
    @XmlElement(name = "date_modified")
    protected String dateModified;
    // With no name override, the element is named language. Compare supported_languages below,
    // which is snake_case.
    protected String language;
    // The logo is held as an IDBean reference, not as a plain string.
    @XmlElement(name = "company_logo")
    protected IDBean companyLogo;
    @XmlElement(name = "date_format")
    protected String dateFormat;
    @XmlElement(name = "currency_format")
    protected String currencyFormat;
    @XmlElement(name = "copy_support_emails_to")
    protected String copySupportEmailsTo;
    // The Java name differs from the XML name. This field holds the service_notification_email
    // element, and its accessors keep the Java name copyImportEmailsTo.
    @XmlElement(name = "service_notification_email")
    protected String copyImportEmailsTo;
    @XmlElement(name = "time_zone")
    protected String timeZone;
    @XmlElement(name = "starting_app_id")
    protected String startingAppId;
    // The three flags are Boolean wrappers. A null value leaves the element out, which is not the
    // same as false.
    @XmlElement(name = "versioning_enabled")
    protected Boolean versioningEnabled;
    @XmlElement(name = "enabled_all_record_access_log")
    protected Boolean enabledAllRecordAccessLog;
    @XmlElement(name = "enabled_all_access_violations_log")
    protected Boolean enabledAllAccessViolationsLog;
    @XmlElement(name = "signature_algorithm")
    protected String signatureAlgorithm;
    // This binds to a child element named namespace. It is not the XML namespace of the document,
    // and the root still has none.
    protected String namespace;
    @XmlElement(name = "generated_classes_package_name")
    protected String generatedClassesPackageName;
    // This is a single string, and any list form inside it is left to the caller to split.
    @XmlElement(name = "supported_languages")
    protected String supportedLanguages;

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
     * Gets the value of the street property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStreet() {
        return street;
    }

    /**
     * Sets the value of the street property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setStreet(String value) {
        this.street = value;
    }

    /**
     * Gets the value of the city property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCity() {
        return city;
    }

    /**
     * Sets the value of the city property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCity(String value) {
        this.city = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the zip property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getZip() {
        return zip;
    }

    /**
     * Sets the value of the zip property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setZip(String value) {
        this.zip = value;
    }

    /**
     * Gets the value of the country property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCountry() {
        return country;
    }

    /**
     * Sets the value of the country property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCountry(String value) {
        this.country = value;
    }

    /**
     * Gets the value of the dateCreated property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getDateCreated() {
    	// The value is converted from the stored string on every call, and JAXB never uses this
    	// method.
    	return JalreZoCommonUtil.getDateFromUTCDateString(this.dateCreated);
    }

    /**
     * Sets the value of the dateCreated property.
     * 
     * @param value allowed object is {@link Long }
     * 
     */
    public void setDateCreated(Long value) {
        // This stores the UTC string form, which is what marshals as date_created.
        this.dateCreated = JalreZoCommonUtil.getDateStringInUTC(value);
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
     * Gets the value of the language property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the companyLogo property.
     * 
     * @return possible object is {@link IDBean }
     * 
     */
    public IDBean getCompanyLogo() {
        return companyLogo;
    }

    /**
     * Sets the value of the companyLogo property.
     * 
     * @param value allowed object is {@link IDBean }
     * 
     */
    public void setCompanyLogo(IDBean value) {
        this.companyLogo = value;
    }

    /**
     * Gets the value of the dateFormat property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Sets the value of the dateFormat property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDateFormat(String value) {
        this.dateFormat = value;
    }

    /**
     * Gets the value of the currencyFormat property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCurrencyFormat() {
        return currencyFormat;
    }

    /**
     * Sets the value of the currencyFormat property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCurrencyFormat(String value) {
        this.currencyFormat = value;
    }

    /**
     * Gets the value of the copySupportEmailsTo property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCopySupportEmailsTo() {
        return copySupportEmailsTo;
    }

    /**
     * Sets the value of the copySupportEmailsTo property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCopySupportEmailsTo(String value) {
        this.copySupportEmailsTo = value;
    }

    /**
     * Gets the value of the copyImportEmailsTo property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCopyImportEmailsTo() {
        // This returns the content of the service_notification_email element.
        return copyImportEmailsTo;
    }

    /**
     * Sets the value of the copyImportEmailsTo property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCopyImportEmailsTo(String value) {
        this.copyImportEmailsTo = value;
    }

    /**
     * Gets the value of the timeZone property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Sets the value of the timeZone property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTimeZone(String value) {
        this.timeZone = value;
    }

    /**
     * Gets the value of the startingAppId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStartingAppId() {
        return startingAppId;
    }

    /**
     * Sets the value of the startingAppId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setStartingAppId(String value) {
        this.startingAppId = value;
    }

    /**
     * Gets the value of the versioningEnabled property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isVersioningEnabled() {
        // The is prefix is kept even though the type is a Boolean wrapper, so this may return
        // null. Unboxing into a boolean would then throw NullPointerException.
        return versioningEnabled;
    }

    /**
     * Sets the value of the versioningEnabled property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setVersioningEnabled(Boolean value) {
        this.versioningEnabled = value;
    }

    /**
     * Gets the value of the enabledAllRecordAccessLog property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isEnabledAllRecordAccessLog() {
        // This may be null when enabled_all_record_access_log was absent.
        return enabledAllRecordAccessLog;
    }

    /**
     * Sets the value of the enabledAllRecordAccessLog property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setEnabledAllRecordAccessLog(Boolean value) {
        this.enabledAllRecordAccessLog = value;
    }

    /**
     * Gets the value of the enabledAllAccessViolationsLog property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isEnabledAllAccessViolationsLog() {
        // This may be null when enabled_all_access_violations_log was absent.
        return enabledAllAccessViolationsLog;
    }

    /**
     * Sets the value of the enabledAllAccessViolationsLog property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setEnabledAllAccessViolationsLog(Boolean value) {
        this.enabledAllAccessViolationsLog = value;
    }

    /**
     * Gets the value of the signatureAlgorithm property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * Sets the value of the signatureAlgorithm property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSignatureAlgorithm(String value) {
        this.signatureAlgorithm = value;
    }

    /**
     * Gets the value of the namespace property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets the value of the namespace property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNamespace(String value) {
        this.namespace = value;
    }

    /**
     * Gets the value of the generatedClassesPackageName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGeneratedClassesPackageName() {
        return generatedClassesPackageName;
    }

    /**
     * Sets the value of the generatedClassesPackageName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setGeneratedClassesPackageName(String value) {
        this.generatedClassesPackageName = value;
    }

    /**
     * Gets the value of the supportedLanguages property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSupportedLanguages() {
        return supportedLanguages;
    }

    /**
     * Sets the value of the supportedLanguages property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSupportedLanguages(String value) {
        this.supportedLanguages = value;
    }

}
