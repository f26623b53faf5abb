/*
 * Exposes the plug-in's user-visible strings as public static fields that the Eclipse NLS
 * mechanism fills from the messages properties bundle when the class is first loaded. Each field
 * name is the key looked up in that bundle, so renaming a field without renaming its key leaves
 * the field holding NLS's missing-message placeholder. The same bundle is also loaded a second
 * time as a plain ResourceBundle in propertyBundle, for callers that want key-based lookup instead
 * of the fields.
 */
package com.jalrezo.sdk.ui.internal;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;

public class JalreZoUIMessages extends NLS
{
    /**
     * Base name handed to NLS.initializeMessages; it resolves to messages.properties (plus locale
     * variants) in this package.
     */
    protected static final String BUNDLE_NAME = "com.jalrezo.sdk.ui.internal.messages";
    /**
     * Static initializers run in textual order, so this bundle is loaded before the NLS block
     * runs; if the bundle cannot be found, getBundle throws MissingResourceException and class
     * initialization fails.
     */
    public static final ResourceBundle propertyBundle = PropertyResourceBundle
            .getBundle("com.jalrezo.sdk.ui.internal.messages" );

    /**
     * Every public static String declared here is assigned by NLS from the key with the identical
     * name; the fields must stay public, static and non-final for that assignment to work.
     */
    public static String COMMON_DETAIL_MESSAGE;
    public static String ERROR_SAVING_RESOURCE;
    public static String ERROR_BAD_REQUEST;
    public static String ERROR_BAD_URL;
    public static String ERROR_INTERNAL_ERROR;
    public static String ERROR_MISMATCH_VERSION;
    public static String ERROR_UNAUTHORIZED;
    public static String ERROR_NOT_FOUND;
    public static String ERROR_REFRESH_RESOURCE;
    
    /**
     * Keys whose names end in _TITLE appear in pairs with a body message of the same stem, for
     * example ERROR_REFRESH_TITLE and ERROR_REFRESH.
     */
    public static String ERROR_FETCH_LIBS_TITLE;
    public static String ERROR_FETCH_LIB_CONTEXT;
    public static String ERROR_FETCH_LIBS;
    public static String ERROR_DELETE_LOCALLY;
    public static String ERROR_REFRESH_TITLE;
    public static String ERROR_REFRESH;
    public static String ERROR_SELECTION_TITLE;
    public static String ERROR_SELECTION;
    public static String ERROR_METADATA;
    public static String ERROR_COMMON;

    public static String ERROR_REFRESH_PROJECT;
    public static String ERROR_REFRESH_PROJECT_CLASSES;
    public static String ERROR_REFRESH_PROJECT_PAGES;
    public static String ERROR_REFRESH_NEW;
    public static String ERROR_DELETE_NEW;
    public static String ERROR_EMPTY_PROJECT;
    public static String ERROR_PROJECT_NAME_INVALID;
    public static String ERROR_EMPTY_SOURCE;
    public static String ERROR_EMPTY_PAGES;
    public static String ERROR_LIBRARY_FOLDER;
    public static String ERROR_PROJECT_NAME_EXISTS;
    public static String ERROR_URL_EMPTY;
    public static String ERROR_URL_INVALID;
    public static String ERROR_USERNAME_EMPTY;
    public static String ERROR_PASSWORD_EMPTY;
    
    /**
     * Task-name strings here and in the REFRESH_TASK, DELETE_TASK, FETCH_LIB_TASK and WIZARD_TASK
     * groups are looked up by key like every other field; only their names group them.
     */
    public static String SAVE_TASK_NAME;
    public static String SAVE_DIRTY_RESOURCE_TITLE;
    public static String SAVE_DIRTY_RESOURCE;    
    public static String SAVE_PACKAGE_PREFIX_TITLE;
    public static String SAVE_PACKAGE_PREFIX;

    public static String REFRESH_TITLE;
	public static String REFRESH_CONFIRM;
	public static String REFRESH_TASK_FETCHING;
	public static String REFRESH_TASK_UPDATING;    
    public static String REFRESH_TASK_PROJECT;    
    public static String REFRESH_TASK_FETCH_CLASS;

    public static String REFRESH_TASK_FETCH_PAGE;
  
    public static String CERTIFICATE_CONFIRM;
    
	public static String DELETE_TITLE;
	public static String DELETE_CONFIRM;
	public static String DELETE_TASK_SERVER;
	public static String DELETE_TASK_REMOVE;
	
	public static String FETCH_LIB_TITLE;
	public static String FETCH_LIB;	
	public static String FETCH_LIB_TASK_REFRESH;
	public static String FETCH_LIB_TASK_FETCH;
	
	public static String SERVER_OPERATION;
	
    public static String MISSING_CONTEXT_TITLE;
    public static String MISSING_CONTEXT;
	
    public static String WIZARD_TASK_PROJECT_CREATE;
    public static String WIZARD_TASK_PROJECT_OPEN;
    public static String WIZARD_TASK_SOURCE;
    public static String WIZARD_TASK_METADATA;
    public static String WIZARD_TASK_COMPANY_INFO;
    public static String WIZARD_TASK_LIBRARIES;
    public static String WIZARD_TASK_CLASSPATH;
    public static String WIZARD_TASK_FETCHING_CLASSES;
    public static String WIZARD_TASK_FETCHING_PAGES;

    /**
     * Labels and titles for the wizard's fields, kept as their own key group separate from the
     * wizard's task names above.
     */
    public static String WIZARD_DESCRIPTION;
    public static String WIZARD_TITLE;
    public static String WIZARD_PROJECT_NAME;
    public static String WIZARD_JAVA_SOURCE;
    public static String WIZARD_PAGES_FOLDER;
    public static String WIZARD_LIBRARY_FOLDER;
    public static String WIZARD_LJ_URL;
    public static String WIZARD_LJ_USERNAME;
    public static String WIZARD_LJ_PASSWORD;
    public static String WIZARD_WINDOW_TITLE;

    public static String WIZARD_LJ_AUTHENTICATION;
    
    static {
        // Runs once, when the class is first used; NLS matches fields to keys by name and logs any
        // key left without a field or any field left without a key.
        NLS.initializeMessages( BUNDLE_NAME, JalreZoUIMessages.class );
    }

    /**
     * Not private so that the class can still be subclassed; it holds only static strings and is
     * never used through an instance.
     */
    protected JalreZoUIMessages()
    {
    }
}
