package com.norridex.common.utils.exceptions;

/**
 * Thrown when the operation is not permitted by the used credentials.
 */

public class WriteAccessDeniedException extends CantoException {

	/**
	 * Checked exception; each constructor passes its arguments straight to CantoException.
	 */
	public WriteAccessDeniedException() {
		super();
	}

	public WriteAccessDeniedException(String message){
		super(message);
	}

	public WriteAccessDeniedException(String message, Throwable cause) {
		super(message, cause);
	}

	public WriteAccessDeniedException(Throwable cause) {
		super(cause);
	}
	
}
