/**
 * Gives the response JAXB types a schema namespace separate from the request package's.
 */
@XmlSchema(namespace = "http://platform.example/services/login/response")
package com.jalrezo.sdk.common.login.response;

import jakarta.xml.bind.annotation.XmlSchema;
