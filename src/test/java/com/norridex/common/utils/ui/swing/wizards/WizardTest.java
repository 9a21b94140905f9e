/*
 * Tests a two-page wizard, once hosted in a dialog and once in a frame. Each test gets a
 * WizardManager holding pages "first" and "second", and the window built around it registers
 * itself with the manager, which assertSame checks. walk then clicks the buttons on the event
 * dispatch thread and checks the header, button states and labels. It also checks that going back
 * keeps the text of each page through the manager's data map.
 */
package com.norridex.common.utils.ui.swing.wizards;

import static com.norridex.common.utils.ui.swing.SwingTestSupport.onEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.runOnEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norridex.common.utils.ui.swing.SwingTestSupport;

import java.awt.Window;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class WizardTest {

	/** A page with one text field kept under its name in the data map. */
	static class Page extends WizardPanel {
		final String name;

		final boolean last;

		final JTextField field = new JTextField(10);

		Page(String name, boolean last) {
			this.name = name;
			this.last = last;
			add(field);
		}

		public String getTitleHeader() {
			return name;
		}

		public String getTitleDescription() {
			return "About " + name;
		}

		public void initData(WizardManager wizardManager, Map dataStore) {
			field.setText((String) dataStore.get(name));
		}

		public void store(Map dataStore) {
			dataStore.put(name, field.getText());
		}

		public boolean allowPrevious() {
			// Returns false only on the first page, so Back starts out disabled.
			return !"first".equals(name);
		}

		public boolean allowNext() {
			return !last;
		}

		public String getNextButtonLabel() {
			return "Next";
		}

		public String getPreviousButtonLabel() {
			return "Back";
		}

		public String getCancelButtonLabel() {
			// The last page both refuses Next and relabels Cancel as Close.
			return last ? "Close" : "Cancel";
		}
	}

	private static String header(Window window) {
		// Takes the first JLabel that find returns from the content pane as the page's title
		// header.
		return ((JLabel) SwingTestSupport.find(((javax.swing.RootPaneContainer) window).getContentPane(), JLabel.class))
				.getText();
	}

	private void walk(Window window) throws Exception {
		runOnEdt(() -> window.setVisible(true));
		// Showing a window is asynchronous, so this waits for it before reading the header.
		waitFor("wizard shown", window::isShowing);
		assertEquals("first", header(window));
		assertFalse(manager.getPreviousButton().isEnabled());
		assertEquals("Next", manager.getNextButton().getText());
		runOnEdt(() -> first.field.setText("one"));
		runOnEdt(manager.getNextButton()::doClick);
		assertSame(second, manager.getCurrentPanel());
		assertEquals("second", header(window));
		assertTrue(second.isShowing());
		assertFalse(manager.getNextButton().isEnabled());
		assertEquals("Close", manager.getCancelButton().getText());
		runOnEdt(() -> second.field.setText("two"));
		// Going back must keep "one" on the first page and store the second page's "two" under the
		// key "second".
		runOnEdt(manager.getPreviousButton()::doClick);
		assertEquals("one", first.field.getText());
		assertEquals("two", manager.getDataStore().get("second"));
		runOnEdt(manager.getCancelButton()::doClick);
		// Cancel closes the window asynchronously, so the test waits until it is hidden.
		waitFor("wizard closed", () -> !window.isShowing());
	}

	/**
	 * JUnit 4 creates a new instance for each test method, so each test starts with a fresh
	 * manager and fresh pages.
	 */
	private final WizardManager manager = new WizardManager();

	private final Page first = new Page("first", false);

	private final Page second = new Page("second", true);

	public WizardTest() {
		manager.add(first);
		manager.add(second);
	}

	@Test
	public void dialogWalksThroughThePanels() throws Exception {
		WizardDialog dialog = onEdt(() -> {
			// A null owner with a non-modal dialog, so setVisible in walk returns instead of
			// blocking the event thread.
			WizardDialog d = new WizardDialog(null, false, "Wizard", manager);
			d.pack();
			return d;
		});
		assertSame(dialog, manager.getWizardDialog());
		walk(dialog);
	}

	@Test
	public void frameWalksThroughThePanels() throws Exception {
		WizardFrame frame = onEdt(() -> {
			WizardFrame f = new WizardFrame("Wizard", manager);
			f.pack();
			return f;
		});
		assertSame(frame, manager.getWizardFrame());
		walk(frame);
	}
}
