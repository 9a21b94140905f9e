package com.norridex.common.utils.ui.swing.widgets.delayedtabbedpane;

import java.awt.Component;

/**
 * An interface defining an object with delayed activation capabilities.
 */
public interface DelayedActivator {

	/**
	 * Called once, when its tab is first selected; the returned component replaces the placeholder
	 * label for good.
	 */
	public Component createTabComponent();
}
