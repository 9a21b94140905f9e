package com.norridex.common.utils.ui.swing.widgets.actiontable;

import com.norridex.common.utils.ui.swing.tables.DefaultTableModel;

import java.util.Arrays;

public class DefaultMover implements Mover {

    /**
     * The selected rows as rows of the core model, in ascending order; in a sortable table they
     * differ from the view rows, and the moved entries are selected again afterwards.
     */
    private static int[] selectedModelRows(ActionTable table) {
        int[] rows = table.getSelectedRowsInDefaultTableModel();
        Arrays.sort(rows);
        return rows;
    }

    /**
     * Rows are visited top to bottom so each row moves into a slot already vacated by the one
     * above it; a row the model refuses to move keeps its selection.
     */
    public void moveUp(ActionTable table, DefaultTableModel defaultTableModel) {
        Object[] entries = table.getSelectedEntries();
        int[] selectedRows = selectedModelRows(table);
        
        for (int i = 0; i<selectedRows.length; i++) {
            int selectedRow = selectedRows[i];
            defaultTableModel.moveUp(selectedRow);
        }
        table.setSelectedEntries(entries, false);
    }

    public void moveDown(ActionTable table, DefaultTableModel defaultTableModel) {
        
        Object[] entries = table.getSelectedEntries();
        int[] selectedRows = selectedModelRows(table);
        
        // Bottom to top, so a lower selected row moves before the one above it takes its place.
        for (int i = selectedRows.length - 1; i>-1; i--) {
            int selectedRow = selectedRows[i];
            defaultTableModel.moveDown(selectedRow);
        }
        table.setSelectedEntries(entries, false);
    }

    public void moveUpToBeginning(ActionTable table, DefaultTableModel defaultTableModel) {
        Object[] entries = table.getSelectedEntries();
        int[] selectedRows = selectedModelRows(table);
        
        for (int i = 0; i<selectedRows.length; i++) {
            int selectedRow = selectedRows[i];
            // The i-th selected row goes to index i, so the block keeps its order at the top, e.g.
            // rows 3 and 5 end at 0 and 1.
            defaultTableModel.moveToRow(selectedRow, i);
        }
        table.setSelectedEntries(entries, false);
    }

    public void moveDownToEnd(ActionTable table, DefaultTableModel defaultTableModel) {
        Object[] entries = table.getSelectedEntries();
        int[] selectedRows = selectedModelRows(table);
        
        for (int i = 0; i<selectedRows.length; i++) {
            // Each earlier move to the end shifts later rows up by one, so i is subtracted, e.g.
            // rows 2 and 4 are read as 2 then 3.
            int selectedRow = selectedRows[i] - i;
            int target = table.getTable().getRowCount() - 1; 
            defaultTableModel.moveToRow(selectedRow, target);
        }
        table.setSelectedEntries(entries, false);
    }
}
