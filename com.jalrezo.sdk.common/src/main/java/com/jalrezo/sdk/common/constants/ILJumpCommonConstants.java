/*
 * Holds shared string constants for path separators, punctuation and boolean text that other
 * classes can reference.
 */
package com.jalrezo.sdk.common.constants;

public interface ILJumpCommonConstants {

	///////////////////////////////////////////////////////////////////////////////////////////////
	// Strings
	///////////////////////////////////////////////////////////////////////////////////////////////

	public static final String EMPTY_STRING = "";
	public static final String SPACE_STRING = " ";
	public static final String FORWARD_SLASH = "/";
	public static final String BACKWARD_SLASH = "\\";
	/**
	 * Read once from the JVM line.separator property when the interface is initialized, so its
	 * value varies by host platform.
	 */
	public static final String LINE_SEPARATOR = (java.lang.System.getProperty("line.separator"));
	public static final String PERIOD = ".";
	public static final String EQUAL = "=";
	/**
	 * Same single backslash as BACKWARD_SLASH.
	 */
	public static final String ESCAPE = "\\";
	public static final String SEMI_COLON = ";";
	public static final String GREATER_THAN = ">";
	
	public static final String TRUE = "true";
	public static final String FALSE = "false";
}
