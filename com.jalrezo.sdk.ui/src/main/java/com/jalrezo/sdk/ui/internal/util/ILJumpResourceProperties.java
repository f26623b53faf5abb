package com.jalrezo.sdk.ui.internal.util;

import org.eclipse.core.runtime.QualifiedName;

/**
 * Constants related to JalreZo resource properties
 *
 */
public interface ILJumpResourceProperties {

	//Provides a key for accessing the class encryption key from a resource's persistent property map
	public static final QualifiedName ENCRYPTION_KEY = new QualifiedName("com.jalrezo.sdk.ui", "ENCRYPTION_KEY");
}
