/*
 * Checked exception base whose four constructors pass message and cause straight to Exception,
 * adding no state.
 */
package com.norridex.common.utils.exceptions;

/**
 * Base class of the library's checked exceptions.
 */
public class CantoException extends Exception {
	public CantoException() {
		super();
	}

	public CantoException(String message) {
		super(message);
	}
	
	public CantoException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CantoException(Throwable cause) {
		super(cause);
	}	
}
