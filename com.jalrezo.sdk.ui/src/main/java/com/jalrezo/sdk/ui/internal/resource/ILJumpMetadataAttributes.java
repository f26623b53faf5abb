package com.jalrezo.sdk.ui.internal.resource;

/**
 * This interface lists out all the meta data file keys that is used around
 * the JalreZo tooling.
 * 
 */
public interface ILJumpMetadataAttributes {
	
	// Note: if the key value(constant string value) is changed on any of the following fields, please make
	// sure to analyze the whole project and change the fields accordingly
	
	/* Project data attribute keys */
	public static final String BASE_URI = "baseuri";
	/**
	 * Project keys are written as "project.<key>=value" and must not contain '.' or '=', because
	 * load() splits lines on both.
	 */
	public static final String USER_NAME = "username";
	public static final String PASSWORD = "password";
	public static final String LIB_DESTINATION = "lib";
	public static final String SRC_FOLDER = "src";
	public static final String PAGE_FOLDER = "page";
	public static final String PACKAGE_PREFIX = "packagePrefix";
	
	/* Resource data attribute keys */
	public static final String OBJECT_ID = "objectid";
	/**
	 * Resource keys are written as "resource.<resourceName>.<key>"; load() treats the last dot
	 * segment as the key.
	 */
	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";
	public static final String PACKAGE_NAME = "packageName";
	public static final String IS_CHANGED = "isChanged";
	public static final String IS_GLOBAL = "isGlobal";
	public static final String LOCAL_MODIFIED_TIMESTAMP = "localModifiedTimestamp";
	
}
