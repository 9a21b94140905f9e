package com.norridex.common.utils.ui.swing.tables;

import javax.swing.JTable;

/**
 * The table the library's table widgets build; its model is the one last set with setModel.
 */
public class Table extends JTable {

	public Table() {
		super();
	}
}
