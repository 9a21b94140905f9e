package com.norridex.common.utils.ui.swing.helper;

import com.norridex.common.utils.generic.Preferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Helper functions for placing windows and laying out buttons and tables.
 */
public class ComponentHelper {

	private static final String KEY_X = "position.x";
	private static final String KEY_Y = "position.y";

	/**
	 * Centers the window on the screen.
	 */
	public static void centerWindow(Window window) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		window.setLocation(screen.x + (screen.width - window.getWidth()) / 2,
				screen.y + (screen.height - window.getHeight()) / 2);
	}

	/**
	 * Centers the window over its parent.
	 */
	public static void centerWindowToParent(Window window, Window parent) {
		window.setLocation(parent.getX() + (parent.getWidth() - window.getWidth()) / 2,
				parent.getY() + (parent.getHeight() - window.getHeight()) / 2);
	}

	/**
	 * The node that keeps the last location of windows of the component's class.
	 */
	private static Preferences positionNode(Component component) {
		Class c = component.getClass();
		return Preferences.userNodeForPackage(c).node(c.getName().substring(c.getName().lastIndexOf('.') + 1));
	}

	/**
	 * Stores the location of the component, to be restored by restoreComponentPosition.
	 */
	public static void storeComponentPosition(Component component) {
		Preferences node = positionNode(component);
		node.putInt(KEY_X, component.getX());
		node.putInt(KEY_Y, component.getY());
	}

	public static void restoreComponentPosition(Component component) {
		restoreComponentPosition(component, null);
	}

	/**
	 * Moves the component to its stored location; when none is stored, a window is centered on a
	 * visible parent window, or else on the screen.
	 */
	public static void restoreComponentPosition(Component component, Component parent) {
		Preferences node = positionNode(component);
		int x = node.getInt(KEY_X, Integer.MIN_VALUE);
		int y = node.getInt(KEY_Y, Integer.MIN_VALUE);
		if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE) {
			component.setLocation(x, y);
		} else if (component instanceof Window) {
			if (parent instanceof Window && parent.isVisible()) {
				centerWindowToParent((Window) component, (Window) parent);
			} else {
				centerWindow((Window) component);
			}
		}
	}

	/**
	 * @return a panel with the buttons in a right-aligned row
	 */
	public static JPanel createButtonGroup(JButton[] buttons) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalGlue());
		for (int i = 0; i < buttons.length; i++) {
			if (i > 0) {
				panel.add(Box.createHorizontalStrut(5));
			}
			panel.add(buttons[i]);
		}
		return panel;
	}

	/**
	 * Gives all buttons of the container the width of the widest one.
	 */
	public static void setMinimumCommonButtonWidth(Container container) {
		setCommonButtonSize(container, false);
	}

	/**
	 * Gives all buttons of the container the width of the widest and the height of the highest one.
	 */
	public static void setMinimumCommonButtonSizes(Container container) {
		setCommonButtonSize(container, true);
	}

	private static void setCommonButtonSize(Container container, boolean height) {
		Component[] components = container.getComponents();
		Dimension common = new Dimension(0, 0);
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton) {
				Dimension size = components[i].getPreferredSize();
				common.width = Math.max(common.width, size.width);
				common.height = Math.max(common.height, size.height);
			}
		}
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) components[i];
				Dimension size = new Dimension(common.width, height ? common.height : button.getPreferredSize().height);
				button.setPreferredSize(size);
				button.setMinimumSize(size);
				button.setMaximumSize(size);
			}
		}
	}

	/**
	 * Sets the margin of all buttons of the container.
	 */
	public static void setButtonMargin(Container container, Insets margin) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof AbstractButton) {
				((AbstractButton) components[i]).setMargin(margin);
			}
		}
	}

	public static boolean isRightMouseButton(MouseEvent e) {
		return SwingUtilities.isRightMouseButton(e);
	}

	/**
	 * Gives every column of the table the same width.
	 */
	public static void evenlySpaceColumns(JTable table, TableModel model) {
		TableColumnModel columns = table.getColumnModel();
		if (columns.getColumnCount() > 0) {
			int width = columns.getTotalColumnWidth() / columns.getColumnCount();
			for (int i = 0; i < columns.getColumnCount(); i++) {
				columns.getColumn(i).setPreferredWidth(width);
			}
		}
	}

	/**
	 * Sizes the columns to their content; when that fits the viewport, the columns are stretched to
	 * fill it, else the table scrolls horizontally. The viewport's own size is not changed.
	 */
	public static void optimizeTableSize(JTable table, JScrollPane scrollPane, TableModel model) {
		TableColumnModel columns = table.getColumnModel();
		int total = 0;
		for (int c = 0; c < columns.getColumnCount(); c++) {
			TableColumn column = columns.getColumn(c);
			TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
					: table.getTableHeader().getDefaultRenderer();
			int width = header.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c)
					.getPreferredSize().width;
			for (int r = 0; r < table.getRowCount(); r++) {
				width = Math.max(width, table.prepareRenderer(table.getCellRenderer(r, c), r, c).getPreferredSize().width);
			}
			width += table.getIntercellSpacing().width + 4;
			column.setPreferredWidth(width);
			total += width;
		}
		table.setAutoResizeMode(total <= scrollPane.getViewport().getWidth() ? JTable.AUTO_RESIZE_ALL_COLUMNS
				: JTable.AUTO_RESIZE_OFF);
	}
}
