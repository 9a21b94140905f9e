/*
 * Exercises TableSorter as a sorted view over a DefaultTableModel, along with the model's own list
 * operations. People and values adapt a row list to columns: each row object goes to
 * extractSingleValue with a column index, and getColumnClass reports how the column is typed. The
 * tests check the view order and the mapping between view and model rows. They also check how
 * inserts, removals, edits and moves in the model reach the view and its listeners, and that the
 * model works on the caller's list in place.
 */
package com.norridex.common.utils.ui.swing.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.Test;

public class TableSorterTest {

	/** Rows of name and age. */
	public static class People extends DefaultTableModel {
		public People(Object[][] rows) {
			// The rows are copied into an ArrayList because the model's add and remove operations
			// need a list that can grow, which Arrays.asList alone is not.
			super(new String[] { "Name", "Age" }, new ArrayList(Arrays.asList(rows)));
		}

		public Object extractSingleValue(Object obj, int col) {
			// Each row is an Object array, so a cell is the array element at the column index.
			return ((Object[]) obj)[col];
		}

		public Class getColumnClass(int col) {
			// Column 1 reports Integer, so ages are typed as numbers; every other column reports
			// String.
			return col == 0 ? String.class : Integer.class;
		}
	}

	public static Object[] person(String name, int age) {
		return new Object[] { name, new Integer(age) };
	}

	/**
	 * Reads one column in view order, from row 0 up to getRowCount, so the assertions see what a
	 * table would display.
	 */
	private static List column(TableSorter sorter, int col) {
		List values = new ArrayList();
		for (int row = 0; row < sorter.getRowCount(); row++) {
			values.add(sorter.getValueAt(row, col));
		}
		return values;
	}

	@Test
	public void sortsBothWaysAndByOtherColumns() {
		People people = new People(new Object[][] { person("Carl", 30), person("Anna", 50), person("Bert", 40) });
		// A new sorter already sorts ascending on column 0, hence Anna, Bert, Carl before any
		// call.
		TableSorter sorter = new TableSorter(people);
		assertEquals(Arrays.asList(new String[] { "Anna", "Bert", "Carl" }), column(sorter, 0));
		// swappedSort on the current sort column reverses it; the following call on column 1
		// switches to ascending age 30, 40, 50, which puts Carl first again.
		sorter.swappedSort(0);
		assertEquals(Arrays.asList(new String[] { "Carl", "Bert", "Anna" }), column(sorter, 0));
		sorter.swappedSort(1);
		assertEquals(Arrays.asList(new String[] { "Carl", "Bert", "Anna" }), column(sorter, 0));
		assertEquals(1, sorter.getSortColumn());
		assertEquals(true, sorter.getSortAsc());
		// View row 2 is Anna, aged 50, who sits at model row 1; dataRowToViewRow maps back the
		// other way, and a view row past the end gives -1.
		assertEquals(1, sorter.viewRowToDataRow(2));
		assertEquals(2, sorter.dataRowToViewRow(1));
		assertEquals(-1, sorter.viewRowToDataRow(3));
	}

	@Test
	public void insertedAndDeletedRowsKeepViewAndModelMatched() {
		People people = new People(new Object[][] { person("A", 1), person("B", 2), person("C", 3) });
		TableSorter sorter = new TableSorter(people);
		final List events = new ArrayList();
		sorter.addTableModelListener(events::add);

		// The row goes in at model index 0, yet the sorted view shows X last; the loop checks
		// every view row against the model row it maps to.
		people.insertElement(person("X", 9), 0);
		assertEquals(Arrays.asList(new String[] { "A", "B", "C", "X" }), column(sorter, 0));
		for (int view = 0; view < 4; view++) {
			assertEquals(sorter.getValueAt(view, 0), people.getValueAt(sorter.viewRowToDataRow(view), 0));
		}
		TableModelEvent inserted = (TableModelEvent) events.get(0);
		assertEquals(TableModelEvent.INSERT, inserted.getType());
		// The forwarded event uses view rows: X landed at view row 3, so that is its first row,
		// not the model index 0.
		assertEquals(3, inserted.getFirstRow());

		// Removing model index 2 drops B from X, A, B, C; C moves to model row 2 and shows at view
		// row 1 of A, C, X.
		people.removeElement(2);
		assertEquals(Arrays.asList(new String[] { "A", "C", "X" }), column(sorter, 0));
		assertEquals(1, sorter.dataRowToViewRow(2));
	}

	/** One column holding the row objects themselves. */
	public static DefaultTableModel values(List rows, final Class type) {
		// Each list element is itself the cell, and the given class is what getColumnClass
		// reports; the rows list is the caller's own, as the last test shows.
		return new DefaultTableModel(new String[] { "Value" }, rows) {
			public Object extractSingleValue(Object obj, int col) {
				return obj;
			}

			public Class getColumnClass(int col) {
				return type;
			}
		};
	}

	@Test
	public void sortsNumbersWithFractionsAndKeepsANegativeColumnThroughChanges() {
		DefaultTableModel numbers = values(new ArrayList(Arrays.asList(2.9, 2.1, 2.5, 0.4)), Double.class);
		// With Double as the column class the values order numerically, fractions included: 0.4,
		// 2.1, 2.5, 2.9.
		assertEquals(Arrays.asList(0.4, 2.1, 2.5, 2.9), column(new TableSorter(numbers), 0));

		DefaultTableModel names = values(new ArrayList(Arrays.asList("C", "A", "B")), String.class);
		// A sort column of -1 leaves the view in model order, and it stays so through the change
		// and the move below.
		TableSorter unsorted = new TableSorter(names, -1);
		// C becomes D, then moveUp(2) swaps B with A above it, giving D, B, A, exactly as the
		// unsorted view shows.
		names.changeElement(0, "D");
		names.moveUp(2);
		assertEquals(Arrays.asList("D", "B", "A"), column(unsorted, 0));
	}

	@Test
	public void modelWorksOnTheCallersListAndMovesOnlyInsideIt() {
		List names = new ArrayList(Arrays.asList("Anna", "Bert"));
		DefaultTableModel model = values(names, String.class);
		// addElement appends and insertElement inserts at the index, both directly on the caller's
		// names list, which the next assertion reads.
		model.addElement("Carl");
		model.insertElement("Dora", 0);
		model.addElement("Emil");
		assertEquals(Arrays.asList("Dora", "Anna", "Bert", "Carl", "Emil"), names);
		// Target 5 lies outside rows 0 to 4, so moveToRow returns false and the list stays as it
		// was; target 4 moves Dora to the end and returns true.
		assertFalse(model.moveToRow(0, 5));
		assertTrue(model.moveToRow(0, 4));
		assertEquals(Arrays.asList("Anna", "Bert", "Carl", "Emil", "Dora"), names);
	}
}
