/*
 * Checked exception that carries only a message, with no cause.
 */
package com.jalrezo.sdk.ui.internal.exceptions;

public class JalreZoResourceModifyException extends Exception {

	private static final long serialVersionUID = 7590857458617852814L;

	public JalreZoResourceModifyException(String message) {
		super(message);
	}
}
