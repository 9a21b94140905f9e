package com.norridex.common.utils.exceptions;

/**
 * As with CantoException, the cause is only stored in a private field and not handed to the
 * superclass.
 */
public class CantoRuntimeException extends RuntimeException {
	private Throwable cause;
	
	public CantoRuntimeException() {
		super();
	}

	public CantoRuntimeException(String message) {
		super(message);
	}
	
	public CantoRuntimeException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}
	
	public CantoRuntimeException(Throwable cause) {
		this.cause = cause;
	}	
}
