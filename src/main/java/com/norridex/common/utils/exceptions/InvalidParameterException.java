package com.norridex.common.utils.exceptions;

/**
 * Thrown when a method is called with an invalid parameter.
 */
public class InvalidParameterException extends CantoRuntimeException {

	public InvalidParameterException(String message) {
		super(message);
	}
}
