package com.norridex.common.utils.ui.swing.tables;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Renders a column header and marks the column that the table's TableSorter sorts by, with the
 * direction of the sort.
 */
public class SortHeaderRenderer extends DefaultHeaderRenderer {

	public SortHeaderRenderer() {
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (table != null && table.getModel() instanceof TableSorter) {
			TableSorter sorter = (TableSorter) table.getModel();
			if (sorter.getSortColumn() == table.convertColumnIndexToModel(column)) {
				setIcon(UIManager.getIcon(sorter.getSortAsc() ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
			}
		}
		return this;
	}
}
