package com.norridex.common.utils.ui.swing.widgets.actiontreetable;

import com.norridex.common.utils.generic.OSTools;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.common.utils.ui.swing.treetable.DefaultTreeTableModel;
import com.norridex.common.utils.ui.swing.treetable.TreeTable;
import com.norridex.common.utils.ui.swing.treetable.TreeTableModelAdapter;
import com.norridex.common.utils.ui.swing.widgets.actiontable.ActionDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This panel contains a TreeTable, enhanced with a toolbar.
 * Needs ActionDescriptor objects which are passed as Action objects to build the
 * button bar.
 * Differs from ActionTable mainly that a treetable component is used instead of a table.
 */
public class ActionTreeTable extends JPanel {
    private static final Logger log = Logging.getLogger(ActionTreeTable.class);

    /** Fallback bundle to share entries for all kind of dialogs */
    static BundleHelper bundleHelperFallback = BundleHelper.getInstance(ActionTreeTable.class.getClassLoader(), "javautils");

    private BundleHelper bundleHelper;
    private List actions;

    private DefaultTreeTableModel  coreTableModel;
    private int selectionMode;

    /** An action that is triggered by a double click on the table */
    Action dblClickAction;

    private KeyListener tableKeyListener = null;

    /** Flag to save whether the user has already modified the table size manually */
    boolean userResized =  false;

    private JScrollPane scrollPane;
    TreeTable table;
    private TreeTableModelAdapter tableModelAdapter;

    /**
     * Constructor for the ActionTable component
     * @param coreTableModel the TableModel that contains the entries to be displayed
     * @param actions the ActionDescriptors for the corresponding actions
     * @param bundleHelper bundle helper whose bundle is used to retrieve resources
     */
    public ActionTreeTable(DefaultTreeTableModel coreTableModel, List actions, int selectionMode, BundleHelper bundleHelper) {
        // Delegates with no double-click action, so double clicks on rows do nothing.
        this(coreTableModel, actions, null, selectionMode, bundleHelper);
    }

    public ActionTreeTable(DefaultTreeTableModel coreTableModel, List actions, Action dblClickAction, int selectionMode, BundleHelper bundleHelper) {
        this.dblClickAction = dblClickAction;
        this.selectionMode = selectionMode;
        this.bundleHelper = bundleHelper;
        this.coreTableModel = coreTableModel;
        this.actions = actions;

        // The fields must be assigned before this call, because initComponents reads selectionMode
        // and dblClickAction from them rather than from its parameters.
        initComponents(coreTableModel, actions);
    }

    /**
     * Method to initialize the graphical components
     * @param coreTableModel the TableModel that contains the entries
     * @param actions the ActionDescriptors for the actions shown on the toolbar
     */
    protected void initComponents(DefaultTreeTableModel coreTableModel, List actions) {
        setLayout(new BorderLayout());

        // The TreeTable wraps the tree model in an adapter, which is read back as the table model
        // below; the cast there relies on that.
        table = new TreeTable(coreTableModel);

        table.setSelectionMode(selectionMode);
        // Without this client property an open cell editor keeps its value pending when focus
        // moves elsewhere, so edits could be lost.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); // "Stop edit when focus lost"


        // Pre-run doLayout to make getWidth() methods work properly
        table.doLayout();

        // Row indexes from the table refer to visible rows of the expanded tree, so entries must
        // be looked up through this adapter, not the core model.
        tableModelAdapter = (TreeTableModelAdapter) table.getModel();

        ComponentHelper.evenlySpaceColumns(table, tableModelAdapter);

        // Both scroll bars are always shown so the viewport size does not jump when content grows,
        // which would retrigger the size optimizer.
        scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Optimize table size (which is normally the parent component) as far as possible
        addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                // Once the user has dragged a column border, automatic sizing stops for good;
                // nothing resets this flag.
                if (!userResized) {
                    optimizeTableSize();
                }
            }
            public void ancestorRemoved(AncestorEvent event) {}
            public void ancestorMoved(AncestorEvent event) {}
        });
        // If the viewport size is being changed, run the optimizer again
        scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (!userResized) {
                    optimizeTableSize();
                }
            }
        });
        /* If the user resized the table, let us remember this to not run the table optimizer again */
        table.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // Only drags that actually resize a column count; dragging to reorder columns
                // leaves the optimizer active.
                if (table.getTableHeader().getResizingColumn() != null) {
                    userResized = true;
                }
            }
        });

        if (dblClickAction != null) {
            table.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        int row = table.rowAtPoint(e.getPoint());
                        // A double click below the last row gives -1 and is ignored, but a double
                        // click on any row fires the action regardless of the current selection.
                        if (row > -1) {
                            dblClickAction.actionPerformed(new ActionEvent(ActionTreeTable.this, ActionEvent.ACTION_PERFORMED, (String)dblClickAction.getValue(Action.ACTION_COMMAND_KEY)));
                        }
                    }
                }
            });
        }

        JPanel fieldListActionPanel = new JPanel();
        fieldListActionPanel.setLayout(new BoxLayout(fieldListActionPanel, BoxLayout.X_AXIS));
        fieldListActionPanel.add(Box.createHorizontalGlue());
        // Every element of actions must be an ActionDescriptor, or the cast throws
        // ClassCastException during construction.
        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();
            // Add a little space between buttons
            fieldListActionPanel.add(Box.createHorizontalStrut(5));
            // Generate button
            Action action = actionDescriptor.getAction();
            // Buttons start in the state for an empty selection, given as a zero-length array,
            // never null.
            action.setEnabled(actionDescriptor.isActive(new int[0]));

            JButton actionButton = new JButton(action);
            fieldListActionPanel.add(actionButton);
        }
        ComponentHelper.setButtonMargin(fieldListActionPanel, new Insets(1, 5, 1, 5));
        // Buttons keep their individual sizes on macOS; elsewhere they are made the same minimum
        // size.
        if (!OSTools.isMac()) {
            ComponentHelper.setMinimumCommonButtonSizes(fieldListActionPanel);
        }

        fieldListActionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));

        JPanel tableAndActionsContainer = new JPanel(new BorderLayout());
        tableAndActionsContainer.add(scrollPane, BorderLayout.CENTER);
        tableAndActionsContainer.add(fieldListActionPanel, BorderLayout.SOUTH);

        add(tableAndActionsContainer, BorderLayout.CENTER);

        // Add a selection listener that will tell the buttons if they should enable themselves
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Runs for every selection change, including intermediate adjusting events, so
                // isActive should be cheap.
                int[] selectedRows = table.getSelectedRows();
                for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
                    ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();
                    actionDescriptor.getAction().setEnabled(table.isEnabled() && actionDescriptor.isActive(selectedRows));
                }
            }
        });
    }

    /**
     * Optimizes the size of the parent container (table & a potentially scrolling container)
     * so that all columns are displayed partly and the table get the maximum space it can get.
     */
    public void optimizeTableSize() {
        // Called both when added to a parent and on every viewport resize, so it must not itself
        // resize the viewport in a way that loops forever.
        ComponentHelper.optimizeTableSize(table, scrollPane, tableModelAdapter);
    }

    /**
     * Retrieves a string from the bundle
     * @param key the resource to retrieve
     * @return the retrieved resource, null if not found
     */
    protected String getResource(String key) {
        // The primary bundle is asked first; the fallback is only consulted when that gives null.
        String result = bundleHelper.getStringFromBundle(key, true);
        if (result == null) {
            result = bundleHelperFallback.getStringFromBundle(key);
        }
        return result;
    }

    /**
     * Retrieves an ImageIcon from the bundle
     * @param key the resource to retrieve
     * @return the retrieved resource, null if not found
     */
    protected ImageIcon getResourceImageIcon(String key) {
        ImageIcon result = null;
        try {
            // Any exception from the primary bundle is swallowed so lookup can continue with the
            // fallback bundle.
            result = bundleHelper.getImageIconFromBundle(key);
        } catch (Exception ex) {}
        if (result == null) {
            result = bundleHelperFallback.getImageIconFromBundle(key);
        }
        return result;
    }

    public TreeTable getTable() {
        return table;
    }

    public DefaultTreeTableModel getCoreTableModel() {
        return coreTableModel;
    }

    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    public Object getSelectedEntry() {
        // With several rows selected this returns only the first one.
        int pos = table.getSelectedRow();
        if (pos == -1) {
            return null;
        }

        return tableModelAdapter.getElement(pos);
    }

    public Object[] getSelectedEntries() {
        int pos[] = table.getSelectedRows();
        Object result[] = new Object[pos.length];

        for (int i = 0; i < pos.length; i++) {
            int po = pos[i];
            result[i] = tableModelAdapter.getElement(po);
        }

        return result;
    }

    public Object getEntry(int pos) {
        // pos is a visible row index; for rows collapsed out of view there is no entry.
        return tableModelAdapter.getElement(pos);
    }


    public void setEnabled(boolean enabled) {
        // Button states are recomputed here because a disabled panel must disable all actions,
        // while re-enabling restores each one by its selection rule.
        super.setEnabled(enabled);

        table.setEnabled(enabled);

        int[] selectedRows = table.getSelectedRows();

        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();
            boolean onWithSel = actionDescriptor.isActive(selectedRows);
            actionDescriptor.getAction().setEnabled(enabled && onWithSel);
        }

        // Make the table grey
        if (!enabled) {
            // The combo box disabled colour is used because no disabled background is read for
            // tables here.
            Color disabledBGColor = UIManager.getColor("ComboBox.disabledBackground");
            table.setBackground(disabledBGColor);
            scrollPane.getViewport().setBackground(disabledBGColor);
        } else {
            Color enabledBGColor = UIManager.getColor("Table.background");
            table.setBackground(enabledBGColor);
            scrollPane.getViewport().setBackground(enabledBGColor);
        }
    }

    /**
     * Adds a KeyListener to the table
     * @param keyListener the keyListener to add
     */
    public void setKeyListener(KeyListener keyListener) {
        // Only one listener is managed; the previous one is removed so repeated calls do not stack
        // listeners.
        if (tableKeyListener != null) {
            table.removeKeyListener(tableKeyListener);
        }
        tableKeyListener = keyListener;
        table.addKeyListener(keyListener);
    }
}
