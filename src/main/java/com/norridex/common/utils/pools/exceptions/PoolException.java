package com.norridex.common.utils.pools.exceptions;

import com.norridex.common.utils.exceptions.CantoException;

/**
 * Thrown when a pool can not hand out or manage its objects.
 */
public class PoolException extends CantoException {

	public PoolException(String message) {
		super(message);
	}

	public PoolException(String message, Throwable cause) {
		super(message, cause);
	}
}
