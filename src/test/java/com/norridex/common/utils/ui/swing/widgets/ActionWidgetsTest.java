/*
 * Drives the action widgets ActionTable, ActionList and ActionTreeTable in real frames, with
 * synthetic mouse, key and window events run on the event thread. show puts a widget in a 500 by
 * 300 frame and waits until it is on screen. closeFrames disposes every frame shown once each test
 * ends. The tests check header sorting and sort icons, and what the move buttons do to the model's
 * list and the selection. They also check how actions enable with the selection and the enabled
 * state, type-ahead search, the default action on a double click, and tree expansion by click.
 */
package com.norridex.common.utils.ui.swing.widgets;

import static com.norridex.common.utils.ui.swing.SwingTestSupport.onEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.runOnEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.tables.TableSorter;
import com.norridex.common.utils.ui.swing.tables.TableSorterTest;
import com.norridex.common.utils.ui.swing.treetable.DefaultTreeTableModel;
import com.norridex.common.utils.ui.swing.widgets.actionlist.ActionList;
import com.norridex.common.utils.ui.swing.widgets.actiontable.ActionDescriptor;
import com.norridex.common.utils.ui.swing.widgets.actiontable.ActionTable;
import com.norridex.common.utils.ui.swing.widgets.actiontable.DefaultKeyListener;
import com.norridex.common.utils.ui.swing.widgets.actiontreetable.ActionTreeTable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

public class ActionWidgetsTest {

	/**
	 * Action that only counts its invocations, so a test can tell whether a double click reached
	 * it.
	 */
	static class Counting extends AbstractAction {
		int performed;

		Counting(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
			performed++;
		}
	}

	private final BundleHelper config = BundleHelper.getInstance(ActionWidgetsTest.class.getClassLoader());

	/**
	 * Every frame shown in the current test, kept so closeFrames can dispose them all.
	 */
	private final List frames = new ArrayList();

	private JFrame show(JComponent content) throws Exception {
		JFrame frame = onEdt(() -> {
			JFrame f = new JFrame("widgets");
			f.getContentPane().add(content);
			f.setSize(500, 300);
			f.setVisible(true);
			return f;
		});
		frames.add(frame);
		// Waits until the frame reports isShowing, so later clicks and cell geometry refer to a
		// displayed frame.
		waitFor("frame shown", frame::isShowing);
		return frame;
	}

	@After
	public void closeFrames() throws Exception {
		for (Object frame : frames) {
			// Each frame is disposed on the event thread, where Swing components are to be
			// touched.
			runOnEdt(((JFrame) frame)::dispose);
		}
	}

	/**
	 * Sends press, release and click at one point with the given click count; count 2 makes the
	 * sequence read as a double click to listeners that check getClickCount.
	 */
	private static void click(Component target, int x, int y, int count) {
		target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, count, false, MouseEvent.BUTTON1));
		target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, count, false, MouseEvent.BUTTON1));
		target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, count, false, MouseEvent.BUTTON1));
	}

	private static void clickHeader(JTable grid, int column) {
		// Clicks 5 pixels inside the left edge of the column's header rectangle and 5 pixels down.
		click(grid.getTableHeader(), grid.getTableHeader().getHeaderRect(column).x + 5, 5, 1);
	}

	private static String name(Object person) {
		// People rows are Object arrays with the name at index 0.
		return (String) ((Object[]) person)[0];
	}

	private static List names(List rows) {
		List result = new ArrayList();
		for (Object row : rows) {
			result.add(name(row));
		}
		return result;
	}

	private static TableSorterTest.People people() {
		return new TableSorterTest.People(new Object[][] { TableSorterTest.person("Carl", 30),
				TableSorterTest.person("Anna", 50), TableSorterTest.person("Bert", 40) });
	}

	@Test
	public void sortableTableSortsOnHeaderClickAndMovesModelRows() throws Exception {
		TableSorterTest.People people = people();
		// MODE_SORTABLE and MODE_MOVEABLE are combined as bit flags; the JTable then holds a
		// TableSorter as its model, which the test casts to.
		ActionTable table = onEdt(() -> new ActionTable(people, ActionTable.MODE_SORTABLE | ActionTable.MODE_MOVEABLE,
				new ArrayList(), ListSelectionModel.SINGLE_SELECTION, config));
		show(table);
		JTable grid = table.getTable();
		TableSorter sorter = (TableSorter) grid.getModel();
		assertEquals("Anna", grid.getValueAt(0, 0));

		// A header click sorts by that column; the wait covers both the sort column and the new
		// first row, since the view may update after the click returns.
		runOnEdt(() -> clickHeader(grid, 1));
		waitFor("sorted by age", () -> sorter.getSortColumn() == 1 && "Carl".equals(grid.getValueAt(0, 0)));
		// Asks the header's default renderer for column 1's label and checks it carries the look
		// and feel's ascending sort icon.
		JLabel header = onEdt(() -> (JLabel) grid.getTableHeader().getDefaultRenderer()
				.getTableCellRendererComponent(grid, "Age", false, false, -1, 1));
		assertSame(UIManager.getIcon("Table.ascendingSortIcon"), header.getIcon());
		// A second click on the same header turns the age order to descending, with Anna, aged 50,
		// first.
		runOnEdt(() -> clickHeader(grid, 1));
		waitFor("sorted by age descending", () -> "Anna".equals(grid.getValueAt(0, 0)));

		// view: Anna 50, Bert 40, Carl 30; model: Carl, Anna, Bert
		runOnEdt(() -> table.setSelectedEntry(people.getElement(2)));
		// Move buttons in the order top, up, down, bottom, taken from the panel at the table's
		// EAST border.
		JButton[] moves = onEdt(() -> moveButtons(table));
		// Up moves the selected entry within the model list, not the view: Bert at model index 2
		// goes above Anna, and the selection stays on Bert.
		runOnEdt(moves[1]::doClick);
		assertEquals(Arrays.asList(new String[] { "Carl", "Bert", "Anna" }), names(people.rowData));
		assertEquals("Bert", name(table.getSelectedEntry()));
		// Top puts the still-selected Bert at model index 0.
		runOnEdt(moves[0]::doClick);
		assertEquals(Arrays.asList(new String[] { "Bert", "Carl", "Anna" }), names(people.rowData));
		// Bottom then sends Bert from the front to the end, leaving Carl, Anna, Bert.
		runOnEdt(moves[3]::doClick);
		assertEquals(Arrays.asList(new String[] { "Carl", "Anna", "Bert" }), names(people.rowData));
		runOnEdt(() -> table.setSelectedEntry(people.getElement(0)));
		// With Carl at model index 0 selected, Down swaps it with Anna, and the selection stays on
		// Carl.
		runOnEdt(moves[2]::doClick);
		assertEquals(Arrays.asList(new String[] { "Anna", "Carl", "Bert" }), names(people.rowData));
		assertEquals("Carl", name(table.getSelectedEntry()));
	}

	/** top, up, down, bottom */
	private static JButton[] moveButtons(ActionTable table) {
		java.awt.Container panel = (java.awt.Container) ((java.awt.BorderLayout) table.getLayout())
				.getLayoutComponent(java.awt.BorderLayout.EAST);
		List buttons = new ArrayList();
		for (Component c : panel.getComponents()) {
			if (c instanceof JButton) {
				buttons.add(c);
			}
		}
		return (JButton[]) buttons.toArray(new JButton[4]);
	}

	private static void type(JTable grid, int modifiers, char typed) {
		// A KEY_TYPED event carries the character with VK_UNDEFINED as its key code, as AWT uses
		// for typed events.
		grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_TYPED, System.currentTimeMillis(), modifiers,
				KeyEvent.VK_UNDEFINED, typed));
	}

	@Test
	public void moversKeepTheMovedRowsSelectedAndABlockAtTheEdgeInPlace() throws Exception {
		// Chorus appears twice, so a move has to follow the selected row rather than the first
		// equal value.
		List parts = new ArrayList(Arrays.asList("Intro", "Chorus", "Verse", "Chorus", "Outro"));
		ActionTable song = onEdt(() -> new ActionTable(TableSorterTest.values(parts, String.class),
				ActionTable.MODE_MOVEABLE, new ArrayList(), ListSelectionModel.SINGLE_SELECTION, config));
		show(song);
		JButton[] moves = onEdt(() -> moveButtons(song));
		runOnEdt(() -> song.getTable().changeSelection(3, 0, false, false));
		// Up on the second Chorus at row 3 swaps it with Verse, and the selection follows to row
		// 2.
		runOnEdt(moves[1]::doClick);
		assertEquals(Arrays.asList("Intro", "Chorus", "Chorus", "Verse", "Outro"), parts);
		assertEquals(2, song.getTable().getSelectedRow());

		List letters = new ArrayList(Arrays.asList("Delta", "Alpha", "Charlie", "Bravo"));
		// Sorted ascending on column 0, this view shows Alpha, Bravo, Charlie, Delta, while the
		// model keeps Delta, Alpha, Charlie, Bravo.
		ActionTable sorted = onEdt(() -> new ActionTable(TableSorterTest.values(letters, String.class),
				ActionTable.MODE_SORTABLE | ActionTable.MODE_MOVEABLE, new ArrayList(),
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, config));
		show(sorted);
		JButton[] sortedMoves = onEdt(() -> moveButtons(sorted));
		// Delta and Alpha are model rows 0 and 1, so Up cannot move that block; Charlie and Bravo
		// are rows 2 and 3, so Down cannot either, and the list ends unchanged.
		runOnEdt(() -> sorted.setSelectedEntries(new Object[] { "Delta", "Alpha" }, false));
		runOnEdt(sortedMoves[1]::doClick);
		runOnEdt(() -> sorted.setSelectedEntries(new Object[] { "Charlie", "Bravo" }, false));
		runOnEdt(sortedMoves[2]::doClick);
		assertEquals(Arrays.asList("Delta", "Alpha", "Charlie", "Bravo"), letters);
	}

	@Test
	public void tableActionsTypeAheadAndDoubleClick() throws Exception {
		Counting open = new Counting("Open");
		Counting edit = new Counting("Edit");
		List actions = Arrays.asList(new ActionDescriptor[] { new ActionDescriptor(edit, true) });
		TableSorterTest.People people = people();
		people.addElement(TableSorterTest.person("Bob", 20));
		// open is passed as the table's default action, which the double click at the end runs.
		ActionTable table = onEdt(() -> new ActionTable(people, ActionTable.MODE_NORMAL, actions, open,
				ListSelectionModel.SINGLE_SELECTION, config));
		JFrame frame = show(table);
		JTable grid = table.getTable();
		// The edit action starts off because nothing is selected yet.
		assertFalse(edit.isEnabled());
		// a selection in a disabled table leaves the actions off
		runOnEdt(() -> {
			table.setEnabled(false);
			grid.changeSelection(0, 0, false, false);
		});
		assertFalse(edit.isEnabled());
		runOnEdt(() -> table.setEnabled(true));
		// Re-enabling while row 0 is still selected turns the edit action on.
		assertTrue(edit.isEnabled());

		// Search listener for the frame and table; each typed character extends the search text,
		// and the first row in table order whose name starts with it is selected.
		DefaultKeyListener search = onEdt(() -> new DefaultKeyListener(frame, table, "Find: ", ""));
		runOnEdt(() -> table.setKeyListener(search));
		runOnEdt(() -> type(grid, 0, 'b'));
		assertEquals("Bert", name(table.getSelectedEntry()));
		runOnEdt(() -> type(grid, 0, 'o'));
		assertEquals("Bob", name(table.getSelectedEntry()));
		// one Backspace, pressed and released, removes one character
		runOnEdt(() -> {
			grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_BACK_SPACE, '\b'));
			grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_BACK_SPACE, '\b'));
		});
		// Back to the text b, so Bert, the first name starting with b, is selected again.
		assertEquals("Bert", name(table.getSelectedEntry()));
		// Shift with a capital O finds Bob again, so the match ignores case.
		runOnEdt(() -> type(grid, InputEvent.SHIFT_DOWN_MASK, 'O'));
		assertEquals("Bob", name(table.getSelectedEntry()));

		// closing the window while the search shows reaches the application's listener twice only
		final int[] closing = new int[1];
		// The counter lives in an array so the anonymous listener can change it, and it is read
		// back on the event thread.
		runOnEdt(() -> frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closing[0]++;
			}
		}));
		runOnEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		// Fixed pause so queued window events can run before the count is read, as there is no
		// state to wait on.
		Thread.sleep(600);
		assertEquals(2, (int) onEdt(() -> closing[0]));

		// Row 1's cell rectangle; the double click inside it runs the default action once.
		Rectangle second = grid.getCellRect(1, 0, true);
		runOnEdt(() -> click(grid, second.x + 5, second.y + 2, 2));
		assertEquals(1, open.performed);
	}

	@Test
	public void actionListFollowsTheSelection() throws Exception {
		DefaultListModel items = new DefaultListModel();
		items.addElement("one");
		items.addElement("two");
		items.addElement("three");
		Counting open = new Counting("Open");
		Counting merge = new Counting("Merge");
		// Merge is described with two true flags; the assertions show it off with no selection and
		// while the list is disabled, and on with two rows selected.
		List actions = Arrays.asList(new ActionDescriptor[] { new ActionDescriptor(merge, true, true) });
		ActionList list = onEdt(() -> new ActionList(items, actions, open,
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, config));
		show(list);
		assertFalse(merge.isEnabled());
		runOnEdt(() -> {
			list.setEnabled(false);
			list.getList().setSelectedIndices(new int[] { 0, 2 });
		});
		assertFalse(merge.isEnabled());
		runOnEdt(() -> list.setEnabled(true));
		assertTrue(merge.isEnabled());
		// getSelectedEntries gives the selected values in index order, and getSelectedEntry gives
		// the first of them.
		assertEquals(Arrays.asList(new Object[] { "one", "three" }), Arrays.asList(list.getSelectedEntries()));
		assertEquals("one", list.getSelectedEntry());
		// getCellBounds(1, 1) covers only row two; the double click there runs open once.
		Rectangle two = list.getList().getCellBounds(1, 1);
		runOnEdt(() -> click(list.getList(), two.x + 2, two.y + 2, 2));
		assertEquals(1, open.performed);
	}

	/** A tree of DefaultMutableTreeNodes with one column for the name and one for the child count. */
	static class Catalog extends DefaultTreeTableModel {
		Catalog(DefaultMutableTreeNode root) {
			super(root);
		}

		public Object getChild(Object parent, int index) {
			return ((DefaultMutableTreeNode) parent).getChildAt(index);
		}

		public int getChildCount(Object parent) {
			return ((DefaultMutableTreeNode) parent).getChildCount();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? "Name" : "Children";
		}

		public Object getValueAt(Object node, int column) {
			// Column 1 shows the child count, so the Fruit row reads 2.
			return column == 0 ? node.toString() : new Integer(getChildCount(node));
		}
	}

	@Test
	public void treeTableExpandsAndSelectsNodes() throws Exception {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("All");
		DefaultMutableTreeNode fruit = new DefaultMutableTreeNode("Fruit");
		fruit.add(new DefaultMutableTreeNode("Apple"));
		fruit.add(new DefaultMutableTreeNode("Pear"));
		root.add(fruit);
		root.add(new DefaultMutableTreeNode("Bread"));
		ActionTreeTable treeTable = onEdt(() -> new ActionTreeTable(new Catalog(root), new ArrayList(),
				ListSelectionModel.SINGLE_SELECTION, config));
		show(treeTable);
		JTable grid = treeTable.getTable();
		// Three rows at first: the root All, then Fruit and Bread collapsed.
		assertEquals(3, grid.getRowCount());
		assertEquals(new Integer(2), grid.getValueAt(1, 1));

		Rectangle fruitCell = grid.getCellRect(1, 0, true);
		// One click on Fruit's name cell expands it, adding Apple and Pear below it for five rows
		// in all.
		runOnEdt(() -> click(grid, fruitCell.x + 2, fruitCell.y + 2, 1));
		assertEquals(5, grid.getRowCount());
		assertEquals("Pear", grid.getValueAt(3, 0));
		// the click selected the node, and expanding keeps it selected
		assertSame(fruit, treeTable.getSelectedEntry());

		// Row 3 is Pear; selecting it through column 1 still resolves to that node.
		runOnEdt(() -> grid.changeSelection(3, 1, false, false));
		assertSame(fruit.getChildAt(1), treeTable.getSelectedEntry());
		// A second click on Fruit collapses it back to three rows, so row 4 no longer exists and
		// getEntry returns null.
		runOnEdt(() -> click(grid, fruitCell.x + 2, fruitCell.y + 2, 1));
		assertEquals(3, grid.getRowCount());
		assertNull(treeTable.getEntry(4));
	}
}
