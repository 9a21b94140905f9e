package com.norridex.common.utils.ui.swing.widgets.actiontable;

import com.norridex.common.utils.ui.swing.tables.DefaultTableModel;

public class DefaultMover implements Mover {

    /**
     * Rows are visited top to bottom so each row moves into a slot already vacated by the one
     * above it; a row the model refuses to move keeps its selection.
     */
    public void moveUp(ActionTable table, DefaultTableModel defaultTableModel) {
        int[] selectedRows = table.getTable().getSelectedRows();
        
        for (int i = 0; i<selectedRows.length; i++) {
            int selectedRow = selectedRows[i];
            if (defaultTableModel.moveUp(selectedRow)) {
                       
                table.getTable().getSelectionModel().removeSelectionInterval(selectedRow,selectedRow);
                table.getTable().getSelectionModel().addSelectionInterval(selectedRow - 1,selectedRow - 1);
            }
        }
    }

    public void moveDown(ActionTable table, DefaultTableModel defaultTableModel) {
        
        int[] selectedRows = table.getTable().getSelectedRows();
        
        // Bottom to top, so a lower selected row moves before the one above it takes its place.
        for (int i = selectedRows.length - 1; i>-1; i--) {
            int selectedRow = selectedRows[i];
            if (defaultTableModel.moveDown(selectedRow)) {
                table.getTable().getSelectionModel().removeSelectionInterval(selectedRow,selectedRow);
                table.getTable().getSelectionModel().addSelectionInterval(selectedRow + 1,selectedRow + 1);
            }
        }
    }

    public void moveUpToBeginning(ActionTable table, DefaultTableModel defaultTableModel) {
        int[] selectedRows = table.getTable().getSelectedRows();
        
        for (int i = 0; i<selectedRows.length; i++) {
            int selectedRow = selectedRows[i];
            // The i-th selected row goes to index i, so the block keeps its order at the top, e.g.
            // rows 3 and 5 end at 0 and 1.
            if (defaultTableModel.moveToRow(selectedRow, i)) {
                table.getTable().getSelectionModel().removeSelectionInterval(selectedRow,selectedRow);
                table.getTable().getSelectionModel().addSelectionInterval(i,i);
            }
        }
    }

    public void moveDownToEnd(ActionTable table, DefaultTableModel defaultTableModel) {
        int[] selectedRows = table.getTable().getSelectedRows();
        
        for (int i = 0; i<selectedRows.length; i++) {
            // Each earlier move to the end shifts later rows up by one, so i is subtracted, e.g.
            // rows 2 and 4 are read as 2 then 3.
            int selectedRow = selectedRows[i] - i;
            int target = table.getTable().getRowCount() - 1; 
            if (defaultTableModel.moveToRow(selectedRow, target)) {
                table.getTable().getSelectionModel().removeSelectionInterval(selectedRows[i],selectedRows[i]);
                // Reselects the whole block of i+1 rows now at the end.
                table.getTable().getSelectionModel().addSelectionInterval(target - i,target);
            }
        }
    }
}
