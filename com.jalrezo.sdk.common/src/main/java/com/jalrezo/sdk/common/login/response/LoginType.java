package com.jalrezo.sdk.common.login.response;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Every mapped field must appear in propOrder, or building the JAXB context fails. The list also
 * fixes the element order of marshalled output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoginType", propOrder = {
    "userId",
    "email",
    "userName",
    "firstName",
    "lastName",
    "organizationName",
    "organizationId",
    "timeZone",
    "primaryTeamId",
    "employeeNumber",
    "sessionId",
    "startingAppId",
    "userLocale",
    "userDateFormat",
    "xsrfToken"
})
public class LoginType {

    // All fields are marked required, but nothing here enforces it. Any element absent from the
    // response unmarshals as null, so check each one before use.
    @XmlElement(required = true)
    protected String userId;
    @XmlElement(required = true)
    protected String email;
    @XmlElement(required = true)
    protected String userName;
    @XmlElement(required = true)
    protected String firstName;
    @XmlElement(required = true)
    protected String lastName;
    @XmlElement(required = true)
    protected String organizationName;
    // Identifiers are kept as strings, so leading zeros and non-numeric values survive a round
    // trip unchanged.
    @XmlElement(required = true)
    protected String organizationId;
    // timeZone, userLocale and userDateFormat are not parsed or checked here. Whatever text the
    // response carries is passed through as is.
    @XmlElement(required = true)
    protected String timeZone;
    @XmlElement(required = true)
    protected String primaryTeamId;
    @XmlElement(required = true)
    protected String employeeNumber;
    // sessionId and xsrfToken are plain strings with no format check.
    @XmlElement(required = true)
    protected String sessionId;
    // This is the only field that is not a String. Its data travels in the attributes of
    // StartingAppIdType rather than in element text.
    @XmlElement(required = true)
    protected StartingAppIdType startingAppId;
    @XmlElement(required = true)
    protected String userLocale;
    @XmlElement(required = true)
    protected String userDateFormat;
    @XmlElement(required = true)
    protected String xsrfToken;

    /**
     * Gets the value of the userId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        // Setters accept null. On marshalling, a null required element is left out of the output
        // rather than causing an error.
        this.userId = value;
    }

    /**
     * Gets the value of the email property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the userName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the value of the userName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserName(String value) {
        this.userName = value;
    }

    /**
     * Gets the value of the firstName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the lastName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the organizationName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * Sets the value of the organizationName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrganizationName(String value) {
        this.organizationName = value;
    }

    /**
     * Gets the value of the organizationId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * Sets the value of the organizationId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrganizationId(String value) {
        this.organizationId = value;
    }

    /**
     * Gets the value of the timeZone property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Sets the value of the timeZone property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimeZone(String value) {
        this.timeZone = value;
    }

    /**
     * Gets the value of the primaryTeamId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrimaryTeamId() {
        return primaryTeamId;
    }

    /**
     * Sets the value of the primaryTeamId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrimaryTeamId(String value) {
        this.primaryTeamId = value;
    }

    /**
     * Gets the value of the employeeNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmployeeNumber() {
        return employeeNumber;
    }

    /**
     * Sets the value of the employeeNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmployeeNumber(String value) {
        this.employeeNumber = value;
    }

    /**
     * Gets the value of the sessionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionId(String value) {
        this.sessionId = value;
    }

    /**
     * Gets the value of the startingAppId property.
     * 
     * @return
     *     possible object is
     *     {@link StartingAppIdType }
     *     
     */
    public StartingAppIdType getStartingAppId() {
        return startingAppId;
    }

    /**
     * Sets the value of the startingAppId property.
     * 
     * @param value
     *     allowed object is
     *     {@link StartingAppIdType }
     *     
     */
    public void setStartingAppId(StartingAppIdType value) {
        // Stores the reference itself, so later changes to the passed object are visible through
        // this LoginType.
        this.startingAppId = value;
    }

    /**
     * Gets the value of the userLocale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserLocale() {
        return userLocale;
    }

    /**
     * Sets the value of the userLocale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserLocale(String value) {
        this.userLocale = value;
    }

    /**
     * Gets the value of the userDateFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserDateFormat() {
        return userDateFormat;
    }

    /**
     * Sets the value of the userDateFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserDateFormat(String value) {
        this.userDateFormat = value;
    }

    /**
     * Gets the value of the xsrfToken property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXsrfToken() {
        return xsrfToken;
    }

    /**
     * Sets the value of the xsrfToken property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXsrfToken(String value) {
        this.xsrfToken = value;
    }

}
