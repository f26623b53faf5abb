package com.jalrezo.sdk.server.common;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized messages and service URIs used by the server connection
 */
public class JalreZoServerMessages extends NLS {

	/**
	 * The public static String fields below must match keys in this bundle, because NLS fills them
	 * by field name in the static block.
	 */
	protected static final String BUNDLE_NAME =
			"com.jalrezo.sdk.server.common.messages"; //$NON-NLS-1$

	/**
	 * Loaded when the class initializes, so a missing bundle stops the class from loading.
	 */
	public static final ResourceBundle propertyBundle =
		    PropertyResourceBundle.getBundle(BUNDLE_NAME);

	/** URI for invoking the session validity check upon login to a project */
	public static String SERVICE_URI_IS_SESSION_VALID;

	/** URI of the class service */
	public static String SERVICE_URI_CLASS;

	/** URI of the page service */
	public static String SERVICE_URI_PAGE;

	/** URI for fetching libraries */
	public static String SERVICE_URI_LIBRARIES;

	/** URI for fetching company information */
	public static String SERVICE_URI_COMPANY_INFO;

	/** Source code doesn't exist on server */
	public static String SOURCE_CODE_NOT_AVAILABLE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, JalreZoServerMessages.class);
	}

	protected JalreZoServerMessages() {}

}
