package com.norridex.common.utils.ui.swing.treetable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.AbstractTableModel;

/**
 * The table model of a TreeTable: its rows are the nodes the tree shows, in the order shown, and
 * its first column holds the tree.
 */
public class TreeTableModelAdapter extends AbstractTableModel {
	private final TreeTableModel model;

	private final JTree tree;

	/** The number of visible rows before the current expansion or collapse */
	private int rowsBefore;

	public TreeTableModelAdapter(TreeTableModel model, JTree tree) {
		this.model = model;
		this.tree = tree;
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent event) {
				rowsBefore = tree.getRowCount();
			}

			public void treeWillCollapse(TreeExpansionEvent event) {
				rowsBefore = tree.getRowCount();
			}
		});
		// expanding or collapsing shows or hides the rows below the node; the table is told which,
		// so its selection stays on the nodes it had
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				int row = tree.getRowForPath(event.getPath());
				if (getRowCount() > rowsBefore)
					fireTableRowsInserted(row + 1, row + getRowCount() - rowsBefore);
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				int row = tree.getRowForPath(event.getPath());
				if (rowsBefore > getRowCount())
					fireTableRowsDeleted(row + 1, row + rowsBefore - getRowCount());
			}
		});
		model.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				fireTableDataChanged();
			}

			public void treeNodesInserted(TreeModelEvent e) {
				fireTableDataChanged();
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				fireTableDataChanged();
			}

			public void treeStructureChanged(TreeModelEvent e) {
				fireTableDataChanged();
			}
		});
	}

	/**
	 * @return the node shown at the visible row, or null
	 */
	public Object getElement(int row) {
		return row < 0 || row >= tree.getRowCount() ? null : tree.getPathForRow(row).getLastPathComponent();
	}

	public int getRowCount() {
		return tree.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return column == 0 ? TreeTableModel.class : model.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(getElement(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(getElement(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, getElement(row), column);
	}
}
