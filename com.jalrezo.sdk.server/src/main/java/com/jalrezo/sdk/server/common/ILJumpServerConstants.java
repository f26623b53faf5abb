/*
 * Shared constants for server calls: XML content type, success status, session cookie name and
 * binary response tag.
 */
package com.jalrezo.sdk.server.common;

public interface ILJumpServerConstants {

	String XML_CONTENT_TYPE = "application/xml";
	int HTTP_SUCCESS_STATUS = 200;

	String COOKIE_JSESSIONID = "JSESSIONID";

	String RESPONSE_METHOD_BINARY = "BINARY";
}
