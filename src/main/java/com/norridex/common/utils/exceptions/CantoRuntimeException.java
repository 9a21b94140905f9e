/*
 * Unchecked counterpart of the checked base: its four constructors forward message and cause
 * unchanged to RuntimeException, so callers need not declare it.
 */
package com.norridex.common.utils.exceptions;

/**
 * Base class of the library's unchecked exceptions.
 */
public class CantoRuntimeException extends RuntimeException {
	public CantoRuntimeException() {
		super();
	}

	public CantoRuntimeException(String message) {
		super(message);
	}
	
	public CantoRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CantoRuntimeException(Throwable cause) {
		super(cause);
	}	
}
