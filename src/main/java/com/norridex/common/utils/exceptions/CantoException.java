package com.norridex.common.utils.exceptions;

/**
 * The cause is kept in its own field, not passed to Exception, so getCause does not return it.
 */
public class CantoException extends Exception {
	private Throwable cause;
	
	public CantoException() {
		super();
	}

	public CantoException(String message) {
		super(message);
	}
	
	public CantoException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}
	
	public CantoException(Throwable cause) {
		this.cause = cause;
	}	
}
