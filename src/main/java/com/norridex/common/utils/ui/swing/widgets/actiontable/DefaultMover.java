package com.norridex.common.utils.ui.swing.widgets.actiontable;

import com.norridex.common.utils.ui.swing.tables.DefaultTableModel;
import com.norridex.common.utils.ui.swing.tables.TableSorter;

import java.util.Arrays;

import javax.swing.JTable;

public class DefaultMover implements Mover {

    /**
     * The selected rows as rows of the core model, in ascending order; in a sortable table they
     * differ from the view rows.
     */
    private static int[] selectedModelRows(ActionTable table) {
        int[] rows = table.getSelectedRowsInDefaultTableModel();
        Arrays.sort(rows);
        return rows;
    }

    /**
     * Selects the given core-model rows; in a sortable table they are turned into view rows.
     */
    private static void select(ActionTable table, int[] rows) {
        JTable jTable = table.getTable();
        jTable.clearSelection();
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            if (jTable.getModel() instanceof TableSorter) {
                row = ((TableSorter) jTable.getModel()).dataRowToViewRow(row);
            }
            jTable.addRowSelectionInterval(row, row);
        }
    }

    /**
     * Rows are visited top to bottom so each row moves into a slot already vacated by the one
     * above it; a block that starts at the first row stays where it is.
     */
    public void moveUp(ActionTable table, DefaultTableModel defaultTableModel) {
        int[] selectedRows = selectedModelRows(table);
        if (selectedRows.length == 0 || selectedRows[0] == 0) {
            return;
        }
        for (int i = 0; i<selectedRows.length; i++) {
            defaultTableModel.moveUp(selectedRows[i]);
            selectedRows[i]--;
        }
        select(table, selectedRows);
    }

    public void moveDown(ActionTable table, DefaultTableModel defaultTableModel) {
        int[] selectedRows = selectedModelRows(table);
        if (selectedRows.length == 0 || selectedRows[selectedRows.length - 1] == defaultTableModel.getRowCount() - 1) {
            return;
        }
        // Bottom to top, so a lower selected row moves before the one above it takes its place.
        for (int i = selectedRows.length - 1; i>-1; i--) {
            defaultTableModel.moveDown(selectedRows[i]);
            selectedRows[i]++;
        }
        select(table, selectedRows);
    }

    public void moveUpToBeginning(ActionTable table, DefaultTableModel defaultTableModel) {
        int[] selectedRows = selectedModelRows(table);
        
        for (int i = 0; i<selectedRows.length; i++) {
            int selectedRow = selectedRows[i];
            // The i-th selected row goes to index i, so the block keeps its order at the top, e.g.
            // rows 3 and 5 end at 0 and 1.
            defaultTableModel.moveToRow(selectedRow, i);
            selectedRows[i] = i;
        }
        select(table, selectedRows);
    }

    public void moveDownToEnd(ActionTable table, DefaultTableModel defaultTableModel) {
        int[] selectedRows = selectedModelRows(table);
        
        for (int i = 0; i<selectedRows.length; i++) {
            // Each earlier move to the end shifts later rows up by one, so i is subtracted, e.g.
            // rows 2 and 4 are read as 2 then 3.
            int selectedRow = selectedRows[i] - i;
            int target = table.getTable().getRowCount() - 1; 
            defaultTableModel.moveToRow(selectedRow, target);
            selectedRows[i] = target - (selectedRows.length - 1 - i);
        }
        select(table, selectedRows);
    }
}
