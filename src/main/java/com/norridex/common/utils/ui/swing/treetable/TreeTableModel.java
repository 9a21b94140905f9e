package com.norridex.common.utils.ui.swing.treetable;

import javax.swing.tree.TreeModel;

/**
 * Extends the tree model with table columns, so each tree node supplies one row whose cell values
 * are looked up by node and column index rather than by row index.
 */
public interface TreeTableModel extends TreeModel {
    /**
     * Returns the number of columns
     * @return number of columns
     */
    int getColumnCount();
    
    /**
     * Returns the name of a column
     * @param column the column number
     * @return name of the column
     */
    String getColumnName(int column);
    
    /**
     * Returns the type of a column
     * @param column the column number
     * @return the type of the column
     */
    Class getColumnClass(int column);
    
    /**
     * Returns the value of the node at a given column
     * @param node the node
     * @param column the column
     * @return the value of the node at the column
     */
    Object getValueAt(Object node, int column);
    
    /**
     * Tells whether a node is to be edit at a given column
     * @param node the node
     * @param column the column
     * @return <code>true</code> if it should be editable 
     */
    boolean isCellEditable(Object node, int column);
    
    /**
     * Sets the value of a node at a given column
     * @param aValue the value to set
     * @param node the node
     * @param column the column
     */
    void setValueAt(Object aValue, Object node, int column);
}
