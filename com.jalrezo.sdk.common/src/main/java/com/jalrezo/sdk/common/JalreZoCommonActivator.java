package com.jalrezo.sdk.common;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the common bundle's life cycle
 */
public class JalreZoCommonActivator extends Plugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.jalrezo.sdk.common";

	// The shared instance
	private static JalreZoCommonActivator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static JalreZoCommonActivator getDefault() {
		return plugin;
	}
}
