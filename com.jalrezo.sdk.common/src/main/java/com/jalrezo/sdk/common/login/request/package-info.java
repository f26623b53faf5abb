/**
 * Sets the XML schema namespace for the JAXB types in this package.
 */
@XmlSchema(namespace = "http://platform.example/services/login/request")
package com.jalrezo.sdk.common.login.request;

import jakarta.xml.bind.annotation.XmlSchema;
