package com.jalrezo.sdk.common.pages.request;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PlatformType", propOrder = {
    "customPage"
})
public class PlatformType {

    // The request carries exactly one customPage, while the response PlatformType holds a list of
    // them.
    @XmlElement(required = true)
    protected PageType customPage;

    /**
     * Gets the value of the customPage property.
     * 
     * @return
     *     possible object is
     *     {@link PageType }
     *     
     */
    public PageType getCustomPage() {
        return customPage;
    }

    /**
     * Sets the value of the customPage property.
     * 
     * @param value
     *     allowed object is
     *     {@link PageType }
     *     
     */
    public void setCustomPage(PageType value) {
        this.customPage = value;
    }

}
