package com.jalrezo.sdk.server.common;

/**
 * Enumeration of the HTTP methods for simple interaction with server
 * (simply retrieving a response)
 */
public enum JalreZoHTTPSimpleMethodTypeEnum {
	/**
	 * Sent with only a service URI and URL affix, with no request body.
	 */
	GET, DELETE
}
