package com.jalrezo.sdk.common.company.response;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PlatformType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlatformType", propOrder = {
    "companyInfo",
    "message"
})
public class PlatformType {

    // Both children are optional and stay null until set or unmarshalled. propOrder writes
    // companyInfo before message.
    protected CompanyInfoType companyInfo;
    // Unlike the classes response, this wrapper holds a single CompanyInfoType rather than a list,
    // and it has no recordCount.
    protected MessageType message;

    /**
     * Gets the value of the companyInfo property.
     * 
     * @return possible object is {@link CompanyInfoType }
     * 
     */
    public CompanyInfoType getCompanyInfo() {
        return companyInfo;
    }

    /**
     * Sets the value of the companyInfo property.
     * 
     * @param value allowed object is {@link CompanyInfoType }
     * 
     */
    public void setCompanyInfo(CompanyInfoType value) {
        this.companyInfo = value;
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
