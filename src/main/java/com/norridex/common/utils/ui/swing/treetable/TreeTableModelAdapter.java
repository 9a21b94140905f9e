package com.norridex.common.utils.ui.swing.treetable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * The table model of a TreeTable: its rows are the nodes the tree shows, in the order shown, and
 * its first column holds the tree.
 */
public class TreeTableModelAdapter extends AbstractTableModel {
	private final TreeTableModel model;

	private final JTree tree;

	public TreeTableModelAdapter(TreeTableModel model, JTree tree) {
		this.model = model;
		this.tree = tree;
		// expanding or collapsing changes the visible rows
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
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
