/*
 * Getter names held as strings; each value must match the target method's exact name and case to
 * be found.
 */
package com.jalrezo.sdk.common.constants;

public interface ILJumpMethodNames {
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// Reflection Method Names
	///////////////////////////////////////////////////////////////////////////////////////////////

	public static final String GET_MESSAGE = "getMessage";
	public static final String GET_CODE = "getCode";
	public static final String GET_DESCRIPTION = "getDescription";
	public static final String GET_NAME = "getName";
	public static final String GET_ID = "getId";
	/**
	 * PageType's getter of this name returns a Long parsed from a stored UTC string.
	 */
	public static final String GET_DATE_MODIFIED = "getDateModified";
	public static final String GET_PACKAGE_NAME = "getPackageName";
}
