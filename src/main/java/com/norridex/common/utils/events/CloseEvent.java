/*
 * Event object that carries only its source, for CloseListener callbacks.
 */
package com.norridex.common.utils.events;

import java.util.EventObject;

public class CloseEvent extends EventObject {

	public CloseEvent(Object source) {
		super(source);
	}

} // class CloseEvent
