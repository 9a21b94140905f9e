package com.norridex.common.utils.exceptions;

/**
 * Thrown when a configuration is missing or can not be applied.
 */
public class ConfigurationException extends CantoException {

	public ConfigurationException() {
		super();
	}

	public ConfigurationException(String message) {
		super(message);
	}
}
