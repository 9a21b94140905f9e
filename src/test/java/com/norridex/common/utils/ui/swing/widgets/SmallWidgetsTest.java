/*
 * Tests three kinds of small Swing widgets: an icon list that will not select disabled items, a
 * tabbed pane that builds each tab's content from a supplier on first selection, and hint-text
 * components that draw a background text only while empty. Every widget is created and changed on
 * the event dispatch thread through onEdt and runOnEdt, and assertions read the state back
 * afterwards. Hint drawing is checked by painting the component into an image and searching it for
 * the hint colour.
 */
package com.norridex.common.utils.ui.swing.widgets;

import static com.norridex.common.utils.ui.swing.SwingTestSupport.onEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.runOnEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norridex.common.utils.ui.swing.widgets.backgroundlabel.BackgroundLabel;
import com.norridex.common.utils.ui.swing.widgets.backgroundlabel.JComboBoxExtended;
import com.norridex.common.utils.ui.swing.widgets.backgroundlabel.JListExtended;
import com.norridex.common.utils.ui.swing.widgets.backgroundlabel.JTextAreaExtended;
import com.norridex.common.utils.ui.swing.widgets.backgroundlabel.JTextFieldExtended;
import com.norridex.common.utils.ui.swing.widgets.delayedtabbedpane.DelayedTabbedPane;
import com.norridex.common.utils.ui.swing.widgets.iconlist.DefaultListItem;
import com.norridex.common.utils.ui.swing.widgets.iconlist.IconList;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

public class SmallWidgetsTest {

	@Test
	public void iconListRefusesDisabledItems() throws Exception {
		IconList list = onEdt(IconList::new);
		runOnEdt(() -> {
			list.addItem(new DefaultListItem("on", null));
			list.addItem(new DefaultListItem("off", null, false));
			// Index 1 is the disabled "off" item, so selecting it must leave the list with no
			// selection, which the next assertion checks as -1.
			list.setSelectedIndex(1);
		});
		assertEquals(-1, list.getSelectedIndex());
		runOnEdt(() -> list.setSelectedIndex(0));
		assertEquals("on", ((DefaultListItem) list.getSelectedValue()).getText());
		// -1 names no item and changes nothing
		runOnEdt(() -> list.setSelectedIndex(-1));
		assertEquals(0, list.getSelectedIndex());
	}

	@Test
	public void delayedTabsAreBuiltOnFirstSelection() throws Exception {
		// Counts how many times each tab's supplier runs; an array lets the lambdas increment it.
		final int[] built = new int[2];
		DelayedTabbedPane tabs = onEdt(() -> {
			DelayedTabbedPane pane = new DelayedTabbedPane();
			pane.addTab("one", () -> {
				built[0]++;
				return new JLabel("first");
			});
			pane.addTab("two", () -> {
				built[1]++;
				return new JLabel("second");
			});
			return pane;
		});
		// Tab "two" has never been selected, so its supplier must not have run yet.
		assertEquals(0, built[1]);
		runOnEdt(() -> tabs.setSelectedIndex(1));
		runOnEdt(() -> tabs.setSelectedIndex(0));
		// Tab 1 is selected twice with tab 0 in between, yet it must be built only once, so the
		// count stays 1.
		runOnEdt(() -> tabs.setSelectedIndex(1));
		assertEquals(1, built[1]);
		assertEquals("second", ((JLabel) tabs.getComponentAt(1)).getText());

		// activators stay with their tabs when a tab before them is removed
		runOnEdt(() -> {
			tabs.addTab("three", () -> new JLabel("third"));
			tabs.addTab("four", () -> new JLabel("fourth"));
			// Removing "one" leaves two, three, four, so index 2 must still show "fourth" from its
			// own supplier.
			tabs.removeTabAt(0);
			tabs.setSelectedIndex(2);
		});
		assertEquals("fourth", ((JLabel) tabs.getComponentAt(2)).getText());
	}

	/** Whether the component paints any pixel in the hint colour. */
	private static boolean paintsHint(JComponent component) throws Exception {
		// TYPE_INT_RGB starts out black, so only pixels the component paints can match the hint
		// colour.
		BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB);
		runOnEdt(() -> {
			// Without a size the component would paint nothing and the search would never find the
			// colour.
			component.setSize(200, 60);
			component.paint(image.getGraphics());
		});
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 60; y++) {
				if (image.getRGB(x, y) == Color.magenta.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void hintTextShowsOnlyWhileEmpty() throws Exception {
		JTextFieldExtended field = onEdt(JTextFieldExtended::new);
		JTextAreaExtended area = onEdt(JTextAreaExtended::new);
		DefaultListModel items = new DefaultListModel();
		JListExtended list = onEdt(() -> new JListExtended(items));
		// All three widgets share BackgroundLabel, so one loop sets and checks the hint on each of
		// them.
		for (BackgroundLabel hinted : new BackgroundLabel[] { field, area, list }) {
			hinted.setBackgroundText("Search here");
			hinted.setBackgroundTextColor(Color.magenta);
			assertTrue(paintsHint((JComponent) hinted));
		}
		runOnEdt(() -> {
			field.setText("typed");
			area.setText("typed");
			// The list's text comes from its model, so the hint has to react to a model change as
			// well as to typed text.
			items.addElement("entry");
		});
		assertFalse(paintsHint(field));
		assertFalse(paintsHint(area));
		assertFalse(paintsHint(list));

		JComboBoxExtended combo = onEdt(() -> new JComboBoxExtended(new Object[] { "a", "b" }));
		combo.setBackgroundText("Choose");
		// A null value at index -1 stands for an empty combo box, so the renderer must show the
		// hint text "Choose" instead.
		JLabel empty = onEdt(() -> (JLabel) combo.getRenderer().getListCellRendererComponent(new JList(), null, -1,
				false, false));
		assertEquals("Choose", empty.getText());
		JLabel value = onEdt(() -> (JLabel) combo.getRenderer().getListCellRendererComponent(new JList(), "a", -1,
				false, false));
		assertEquals("a", value.getText());
	}
}
