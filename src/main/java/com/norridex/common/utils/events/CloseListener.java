/*
 * Declares two callbacks, closing and closed, each receiving a CloseEvent that names its source.
 */
package com.norridex.common.utils.events;

import java.util.EventListener;

public interface CloseListener extends EventListener {

	public void closing(CloseEvent e);

	public void closed(CloseEvent e);
} // interface CloseListener
