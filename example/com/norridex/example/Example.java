package com.norridex.example;

import com.norridex.common.utils.Utils;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.dialogs.DistinctNameChooser;
import com.norridex.common.utils.ui.swing.frames.AbstractFrame;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.tables.DefaultTableModel;
import com.norridex.common.utils.ui.swing.widgets.actiontable.ActionDescriptor;
import com.norridex.common.utils.ui.swing.widgets.actiontable.ActionTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A caller's use of the library: logging from a config file, the version, and a frame with a
 * sortable table whose button asks for a new, distinct name.
 */
public class Example extends AbstractFrame {

    /** Rows of name and size. */
    static class Files extends DefaultTableModel {
        Files() {
            super(new String[] { "Name", "Size" }, new ArrayList(Arrays.asList(new Object[][] {
                    { "report.pdf", new Integer(120) }, { "logo.png", new Integer(15) }, { "notes.txt", new Integer(2) } })));
        }

        public Object extractSingleValue(Object row, int col) {
            return ((Object[]) row)[col];
        }

        public Class getColumnClass(int col) {
            return col == 0 ? String.class : Integer.class;
        }
    }

    Example() {
        super("common-utils " + Utils.getVersion());
        final Files files = new Files();
        AbstractAction add = new AbstractAction("Add...") {
            public void actionPerformed(ActionEvent e) {
                List names = new ArrayList();
                for (int row = 0; row < files.getRowCount(); row++) {
                    names.add(files.getValueAt(row, 0));
                }
                DistinctNameChooser chooser = new DistinctNameChooser(Example.this, "Add a file", "Name of the new file:",
                        "OK", "Cancel", names);
                chooser.showDialogAndKeepMinimumSize();
                if (chooser.isDoneWithOk()) {
                    files.addElement(new Object[] { chooser.getName(), new Integer(0) });
                }
            }
        };
        getContentPane().add(new ActionTable(files, ActionTable.MODE_SORTABLE,
                Collections.singletonList(new ActionDescriptor(add, false)), ListSelectionModel.SINGLE_SELECTION,
                BundleHelper.getInstance(Example.class.getClassLoader(), "javautils")));
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    }

    public static void main(String[] args) {
        Logging.getLogger(Example.class).info("common-utils version " + Utils.getVersion());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Example().showDialogAndKeepMinimumSize(new Dimension(400, 250));
            }
        });
    }
}
