/*
 * Checks the Swing helper utilities against resource bundles on the test class path. It covers
 * BundleHelper lookups of formatted strings, missing keys, images and per-locale bundles,
 * MenuHelper building a menu and items from bundle keys, and LayoutHelper adding a component with
 * GridBag constraints. The same BundleHelper also feeds a Metal theme. The theme test installs a
 * look and feel for the whole JVM rather than for one component.
 */
package com.norridex.common.utils.ui.swing.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.norridex.common.utils.ui.swing.theme.CantoTheme;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

public class HelpersTest {

	/**
	 * Default-bundle helper loaded through the test class loader, so lookups resolve against the
	 * test resources; both the string test and the CantoTheme in the font test read from it.
	 */
	private final BundleHelper config = BundleHelper.getInstance(HelpersTest.class.getClassLoader());

	@Test
	public void bundleStringsWithParametersAndImages() {
		// The Object array fills the placeholders of the greeting pattern, so Ann and 3 appear in
		// the expected sentence.
		assertEquals("Hello Ann, you have 3 messages",
				config.getStringFromBundle("greeting", new Object[] { "Ann", new Integer(3) }));
		// With the flag set to true, a key the bundle lacks yields null.
		assertNull(config.getStringFromBundle("no.such.key", true));
		assertEquals(16, config.getImageIconFromBundle("logo").getIconWidth());
		// Asks for an 8 by 4 copy with the fast scaling hint; the reported width follows the
		// requested 8, not the source's 16.
		assertEquals(8, config.getImageIconFromBundle("logo", 8, 4, java.awt.Image.SCALE_FAST).getIconWidth());

		// A second helper for the base name app; after each setLocale, getStringFromBundle reads
		// the bundle of that locale, English and then German.
		BundleHelper app = BundleHelper.getInstance(HelpersTest.class.getClassLoader(), "app");
		app.setLocale(Locale.ENGLISH);
		assertEquals("Welcome", app.getStringFromBundle("welcome"));
		app.setLocale(Locale.GERMAN);
		assertEquals("Willkommen", app.getStringFromBundle("welcome"));
	}

	@Test
	public void menusFromTheBundle() {
		MenuHelper helper = MenuHelper.getInstance(HelpersTest.class.getClassLoader());
		JMenuBar bar = new JMenuBar();
		// Builds the menu from a text key and a mnemonic key and adds it to the bar; the check
		// below shows it lands at index 0 of the empty bar.
		JMenu menu = helper.createMenuFromBundle("menu.file", "menu.file.mnemonic", bar, false);
		assertEquals("File", menu.getText());
		assertEquals(KeyEvent.VK_F, menu.getMnemonic());
		assertSame(menu, bar.getMenu(0));

		AbstractAction open = new AbstractAction("Open") {
			public void actionPerformed(ActionEvent e) {
			}
		};
		// Takes a mnemonic key, a tooltip key, the action, the target menu and an accelerator key;
		// the accelerator entry resolves to Ctrl+O and the mnemonic to O.
		JMenuItem item = helper.createMenuItemFromBundle("menu.open.mnemonic", "menu.open.tooltip", open, menu,
				"menu.open.accelerator", false);
		assertEquals(KeyEvent.VK_O, item.getMnemonic());
		assertEquals("Open a file", item.getToolTipText());
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK), item.getAccelerator());

		// Overload without a mnemonic key: the mnemonic stays 0 while tooltip and accelerator
		// still come from the bundle, and this item is appended too, so the menu ends with two
		// items.
		JMenuItem noMnemonic = helper.createMenuItemFromBundle("menu.open.tooltip", open, menu, "menu.open.accelerator", false);
		assertEquals(0, noMnemonic.getMnemonic());
		assertEquals("Open a file", noMnemonic.getToolTipText());
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK), noMnemonic.getAccelerator());
		assertEquals(2, menu.getItemCount());
	}

	@Test
	public void layoutHelperAddsWithConstraints() {
		JPanel panel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);
		JLabel label = new JLabel("x");
		Insets insets = new Insets(1, 2, 3, 4);
		// After the fresh constraints come the insets, gridx 2, gridy 1, two spans of 1, fill
		// BOTH, anchor EAST, weightx 0.5 and weighty 0.0; the asserts read them back from the
		// layout.
		LayoutHelper.setGridBagConstraintsAndAdd(panel, label, layout, new GridBagConstraints(), insets, 2, 1, 1, 1,
				GridBagConstraints.BOTH, GridBagConstraints.EAST, 0.5, 0.0);
		// GridBagLayout.getConstraints returns a copy, so matching values, not the same object,
		// show what the helper registered for the label.
		GridBagConstraints used = layout.getConstraints(label);
		assertSame(label, panel.getComponent(0));
		assertEquals(2, used.gridx);
		assertEquals(1, used.gridy);
		assertEquals(insets, used.insets);
		assertEquals(GridBagConstraints.EAST, used.anchor);
		assertEquals(0.5, used.weightx, 0);
	}

	@Test
	public void themeFontsFromTheBundle() throws Exception {
		// The theme is set before the Metal look and feel is installed, because installing it
		// reads the current theme's fonts into the UI defaults.
		MetalLookAndFeel.setCurrentTheme(new CantoTheme(config));
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		// the caller's bundle first, then the library's
		Font user = UIManager.getFont("TextField.font");
		// In Metal, TextField.font is the theme's user text font, and the bundles make it Serif
		// italic 15.
		assertEquals("Serif", user.getName());
		assertEquals(Font.ITALIC, user.getStyle());
		assertEquals(15, user.getSize());
		// Button.font is Metal's control text font, a separate entry that comes out plain 12
		// rather than the user font's italic 15.
		Font control = UIManager.getFont("Button.font");
		assertEquals(Font.PLAIN, control.getStyle());
		assertEquals(12, control.getSize());
	}
}
