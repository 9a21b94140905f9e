package com.norridex.common.utils.ui.swing.widgets.delayedtabbedpane;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A class which is a tabbed pane with delayed initialization capabilities.
 */
public class DelayedTabbedPane extends JTabbedPane {

	private Map activators = new HashMap(6);

	public DelayedTabbedPane() {
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				activate();
			}
		});
	}
	
	private synchronized void activate() {
		// Removing the entry makes each activator run at most once; later selections of the same
		// tab find nothing and return.
		DelayedActivator delayedActivator = (DelayedActivator) activators.remove(getSelectedComponent());
		if (delayedActivator == null) return;

		try {
			// Any failure is only printed, so the tab keeps its empty placeholder label and the
			// activator is already gone, so it is not retried.
			setComponentAt(getSelectedIndex(), delayedActivator.createTabComponent());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void addTab(String title, DelayedActivator delayedActivator) {
		addTab(title, null, delayedActivator);
	}
	
	public void addTab(String title, Icon icon, DelayedActivator delayedActivator) {
		// The key is the new tab's placeholder, so it must be stored before the tab is added. The
		// activator stays with its tab when tabs are inserted or removed elsewhere.
		JLabel placeholder = new JLabel();
		activators.put(placeholder, delayedActivator);
		addTab(title, icon, placeholder);
		// Adding the first tab selects it, so it is built at once.
		if (getTabCount() == 1) {
			// Activate if the active tab!
			activate();
		}
	}
}
