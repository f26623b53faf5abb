package com.jalrezo.sdk.server;

import jakarta.xml.bind.JAXBContext;

import javax.ws.rs.ext.RuntimeDelegate;

import org.apache.wink.common.internal.runtime.RuntimeDelegateImpl;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the server connection bundle's life cycle
 */
public class JalreZoServerActivator extends Plugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.jalrezo.sdk.server";

	// The shared instance
	private static JalreZoServerActivator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// jsr311 finds its RuntimeDelegate through the thread context class loader; in OSGi only
		// Wink's own loader sees Wink's implementation, so it is looked up once here with that
		// loader and kept by RuntimeDelegate for every later thread.
		Thread thread = Thread.currentThread();
		ClassLoader contextClassLoader = thread.getContextClassLoader();
		thread.setContextClassLoader(RuntimeDelegateImpl.class.getClassLoader());
		try {
			RuntimeDelegate.getInstance();
		} finally {
			thread.setContextClassLoader(contextClassLoader);
		}
		// JAXB finds its implementation through a service file that OSGi class loaders do not show;
		// named here, the factory is loaded through the class loader that the caller hands to
		// JAXBContext.newInstance, the way the model's ObjectFactory classes are.
		if (System.getProperty(JAXBContext.JAXB_CONTEXT_FACTORY) == null) {
			System.setProperty(JAXBContext.JAXB_CONTEXT_FACTORY, "org.glassfish.jaxb.runtime.v2.JAXBContextFactory");
		}
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static JalreZoServerActivator getDefault() {
		return plugin;
	}
}
