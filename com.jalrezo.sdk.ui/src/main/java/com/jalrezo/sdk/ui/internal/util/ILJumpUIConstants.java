package com.jalrezo.sdk.ui.internal.util;

/**
 * Represents a collection of constants
 *
 */
public interface ILJumpUIConstants {

	/**
	 * JalreZo REST server URL
	 */
	public static final String LJ_REST_URL = "http://rest-server.example";

	/**
	 * JalreZo nature ID
	 */
	public static final String LJ_NATURE_ID = "com.jalrezo.sdk.ui.internal.JalreZoNature";

	/**
	 * Java extension
	 */
	public static final String EXTENSION_JAVA = ".java";

	/**
	 * JSP extension
	 */
	public static final String EXTENSION_JSP = ".jsp";

	/**
	 * Package keyword
	 */
	public static final String PACKAGE = "package";

	/**
	 * Other imports for file creation
	 */
	public static final String IMPORT_0 = "import java.util.*;";
	/**
	 * Each value is a complete import statement, trailing semicolon included, so it can be written
	 * out as a line exactly as it stands.
	 */
	public static final String IMPORT_1 = "import com.platform.api.*;";

	/**
	 * Decorator ID
	 */
	public static final String LJ_DECORATOR = "com.jalrezo.sdk.ui.JalreZoDecorator";

	/**
	 * Metadata file name
	 */
	public static final String META_DATA_FILENAME = ".ljfiles";

	/**
	 * Extension of file properties
	 */
	public static final String PROPERTIES_EXTENSION = ".properties";

}
