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
		// index find nothing and return.
		DelayedActivator delayedActivator = (DelayedActivator) activators.remove(new Integer(getSelectedIndex()));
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
		// The key is the index the new tab is about to get, so it must be stored before the tab is
		// added. Keys are positions, so inserting or removing tabs elsewhere would shift the
		// mapping.
		activators.put(new Integer(getTabCount()), delayedActivator);
		addTab(title, icon, new JLabel());
		// Adding the first tab selects it, so it is built at once.
		if (getTabCount() == 1) {
			// Activate if the active tab!
			activate();
		}
	}
}
