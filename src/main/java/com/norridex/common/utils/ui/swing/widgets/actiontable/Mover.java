/*
 * Declares four ways to reorder rows of an ActionTable, each given both the table, whose selection
 * DefaultMover reads and restores, and the DefaultTableModel whose rows are moved.
 */
package com.norridex.common.utils.ui.swing.widgets.actiontable;

import com.norridex.common.utils.ui.swing.tables.DefaultTableModel;

/**
 * Interface allowing for specialist moving behaviour within an ActionTable.
 */
public interface Mover {

    void moveUp(ActionTable actionTable, DefaultTableModel defaultTableModel);
    
    void moveDown(ActionTable actionTable, DefaultTableModel defaultTableModel);
    
    void moveUpToBeginning(ActionTable actionTable, DefaultTableModel defaultTableModel);
    
    void moveDownToEnd(ActionTable actionTable, DefaultTableModel defaultTableModel);
}
