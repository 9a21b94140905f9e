package com.norridex.common.utils.ui.swing.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the visible nodes of a tree: the first column shows the tree, and a click
 * on a node's handle there expands or collapses it.
 */
public class TreeTable extends JTable {
	protected final TreeRenderer tree;

	public TreeTable(TreeTableModel model) {
		tree = new TreeRenderer(model);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(getRowHeight());
		setModel(new TreeTableModelAdapter(model, tree));
		setDefaultRenderer(TreeTableModel.class, tree);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				if (row < 0 || getColumnClass(columnAtPoint(e.getPoint())) != TreeTableModel.class) {
					return;
				}
				Rectangle cell = getCellRect(row, columnAtPoint(e.getPoint()), false);
				TreePath path = tree.getPathForRow(row);
				Rectangle node = tree.getPathBounds(path);
				// left of the node's label is its handle
				if (e.getX() - cell.x < node.x) {
					if (tree.isExpanded(path)) {
						tree.collapsePath(path);
					} else {
						tree.expandPath(path);
					}
				}
			}
		});
	}

	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (tree != null) {
			tree.setRowHeight(rowHeight);
		}
	}

	/**
	 * The tree, painted one row at a time as the renderer of the first column.
	 */
	protected class TreeRenderer extends JTree implements TableCellRenderer {
		private int visibleRow;

		TreeRenderer(TreeTableModel model) {
			super(model);
		}

		public void setBounds(int x, int y, int w, int h) {
			super.setBounds(x, 0, w, TreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			visibleRow = row;
			return this;
		}
	}
}
