package com.jalrezo.sdk.ui;

import com.jalrezo.sdk.ui.internal.decorator.JalreZoResourceChangeListener;

import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class LongJumpUIPlugin extends AbstractUIPlugin
{
	// The plug-in ID
	public static final String PLUGIN_ID = "com.jalrezo.sdk.ui";

	// The shared instance
	private static LongJumpUIPlugin plugin;

	public static final String ICON_PATH = "icons/"; //$NON-NLS-1$
	/** Lazily created map of ImageDescriptors indexed by path (relative to plugin folder) */
	private Map<String, ImageDescriptor> imageDescriptors = new Hashtable<String, ImageDescriptor>(20);
	
    private JalreZoResourceChangeListener resourceChangeListener;

	public void start( BundleContext context ) throws Exception
	{
		super.start( context );
		// The shared instance is set only after super.start succeeds, so getDefault() returns null
		// until then.
		LongJumpUIPlugin.plugin = this;
        
        // The listener is kept in a field so that stop can remove this same instance from the
        // workspace.
        resourceChangeListener = new JalreZoResourceChangeListener();
        ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener);
	}

	public void stop( BundleContext context ) throws Exception
	{
		// getDefault() returns null from here on, so the static log and image helpers cannot be
		// used during or after shutdown.
		LongJumpUIPlugin.plugin = null;
		super.stop( context );
        ResourcesPlugin.getWorkspace( ).removeResourceChangeListener(resourceChangeListener);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static LongJumpUIPlugin getDefault()
	{
		return plugin;
	}
    
    /**
     * Log the message into error log.
     * @param status
     */
    public static void log( IStatus status )
    {
        // Only valid while the plug-in is started; outside start and stop getDefault() is null.
        getDefault().getLog().log( status );
    }
    
    /**
     * Log the error message with the given throwable into error log.
     * @param message
     * @param e
     */
    public static void logError( String message, Throwable e )
    {
        // Status.OK fills the code field here; the severity is carried by Status.ERROR.
        IStatus status = new Status( Status.ERROR, PLUGIN_ID, 
                Status.OK, message, e );
        LongJumpUIPlugin.log( status );
    }    
    
    /**
     * Log the info message into error log
     * @param message
     */
    public static void logInfo( String message )
    {
        IStatus status = new Status( Status.INFO, PLUGIN_ID, 
                Status.OK, message, null );
        LongJumpUIPlugin.log( status );
    }    

	/**
	 * Get an image descriptor from the activator
	 * @param path plugin-relative path of the image
	 * @return an image descriptor, or <code>null</code> if an exception occured
	 */
	public static ImageDescriptor getBundledImageDescriptor(String path) {
		// Unlike getImageDescriptor, this path is relative to the plug-in root, not to ICON_PATH.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Get a URL for an image
	 * @param path the path of the Image, relative to the plugin ICON_PATH
	 * @return a URL that points to the filesystem image, or null if an error occured
	 */
	private URL getImageUrl(String path)
	{
		// For example "ovr/new_resource.gif" becomes "icons/ovr/new_resource.gif".
		String ipath = ICON_PATH + path;
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		// FileLocator.find returns null when no such entry exists in the bundle.
		return FileLocator.find(bundle, new Path(ipath), null);
	}
	
	/**
	 * Add a {@link ImageDescriptor} to the table if one
	 * does not already exist
	 * @param path the path of the image in question, relative to ICON_PATH
	 */
	private static void createImageDescriptor(LongJumpUIPlugin plugin, String path)
	{
		plugin.privateCreateImageDescriptor(path);
	}
	/**
	 * Add a {@link ImageDescriptor} to the table if one does not already exist
	 * @param path the path of the image in question, relative to ICON_PATH
	 */
	private void privateCreateImageDescriptor(String path)
	{
		ImageDescriptor desc = ImageDescriptor.createFromURL(this.getImageUrl(path));
		// Hashtable rejects null keys, so path must not be null.
		imageDescriptors.put(path, desc);
	}
	
	public static ImageDescriptor getImageDescriptor(String path)
	{
		// Goes through the shared instance, so the plug-in must already be started.
		return getDefault().privateGetImageDescriptor(path);
	}	

	/**
	 * Get an ImageDescriptor for an image file within the plugin
	 * @param path relative to the icons/ directory.
	 * <ul><b>For example:</b>
	 * <li>An image located at icons/src/packages.gif can be retrieved by calling:
	 * <pre>LongJumpUIPlugin.getImageDescriptor("src/packages.gif");</pre>
	 * </ul>
	 * @return an ImageDescriptor, or null if it could not be found
	 */
	private ImageDescriptor privateGetImageDescriptor(String path)
	{
		// The descriptor for each path is created on first request and then served from the table.
		if(!imageDescriptors.containsKey(path)) createImageDescriptor(getDefault(), path);
		return imageDescriptors.get(path);
	}
	
}
