/*
 * Checked exception that carries a message and, through the two-argument constructor, an
 * underlying cause.
 */
package com.jalrezo.sdk.ui.internal.exceptions;

public class JalreZoEncryptionException extends Exception {

	private static final long serialVersionUID = -72020864712244169L;

	public JalreZoEncryptionException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public JalreZoEncryptionException(String message) {
		super(message);
	}
}
