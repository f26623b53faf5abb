package com.jalrezo.sdk.server.common;

/**
 * Enumeration of the HTTP methods for complex interaction with server
 * (mainly referred to as REST Services)
 */
public enum JalreZoHTTPComplexMethodTypeEnum {
	/**
	 * Both send a request body; saveOnServer uses POST for new resources and PUT for existing
	 * ones.
	 */
	POST, PUT;
}
