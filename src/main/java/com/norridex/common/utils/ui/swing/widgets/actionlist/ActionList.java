/*
 * Panel that shows a scrollable JList over a caller-supplied ListModel, with a row of buttons
 * below built from ActionDescriptor entries. Each descriptor's action is enabled only when its
 * isActive check passes for the current selected indices, and when the list is enabled. This is
 * recomputed on every selection change and on setEnabled. An optional action fires when a row is
 * double-clicked. Text lookups try the instance bundle first, then a shared fallback bundle.
 */
package com.norridex.common.utils.ui.swing.widgets.actionlist;

import com.norridex.common.utils.generic.OSTools;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.common.utils.ui.swing.widgets.actiontable.ActionDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ActionList extends JPanel {
    private static final Logger log = Logging.getLogger(ActionList.class);


    /**
     * May be null, in which case no double-click mouse listener is installed at all.
     */
    Action dblClickAction;
    private int selectionMode;
    private BundleHelper bundleHelper;
    /**
     * Shared by all instances and used only when the instance bundle yields null for a key.
     */
    static BundleHelper bundleHelperFallback = BundleHelper.getInstance(ActionList.class.getClassLoader(),
                                                               "javautils");

    private ListModel listModel;
    /**
     * Raw list whose elements must all be ActionDescriptor; every loop casts them, so any other
     * element type throws ClassCastException.
     */
    private List actions;
    JList list;

    /**
     * Remembers the listener added by setKeyListener so that a later call can detach it first.
     */
    private KeyListener listKeyListener = null;
    private JScrollPane scrollPane;

    public ActionList(ListModel listModel, List actions, int selectionMode, BundleHelper bundleHelper) {
        this(listModel, actions, null, selectionMode, bundleHelper);
    }
    
    public ActionList(ListModel listModel, List actions, Action dblClickAction, int selectionMode, BundleHelper bundleHelper) {
        this.dblClickAction = dblClickAction;
        this.selectionMode = selectionMode;
        this.bundleHelper = bundleHelper;
        this.listModel = listModel;
        this.actions = actions;

        // Must run after the assignments above, since it reads the model, actions, selection mode
        // and double-click action.
        initComponents();
    }

    protected String getResource(final String key) {
        String result = bundleHelper.getStringFromBundle(key, true);
        if (result == null) {
            // The fallback may also return null, so callers can still receive null.
            result = bundleHelperFallback.getStringFromBundle(key);
        }
        return result;
    }

    protected void initComponents() {
        setLayout(new BorderLayout());

        
        // Add list to panel
        list = new JList();
        list.setSelectionMode(selectionMode);
        list.doLayout();
        list.setModel(listModel);

        scrollPane = new JScrollPane(list,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);


        if (dblClickAction != null) {
            list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        // JList returns -1 only for an empty model; a click below the last row
                        // still maps to the nearest row and fires the action.
                        int row = list.locationToIndex(e.getPoint());
                        if (row > -1) {
                            // The event's source is this panel rather than the JList, and its
                            // command comes from the action's ACTION_COMMAND_KEY, which may be
                            // null.
                            dblClickAction.actionPerformed(new ActionEvent(ActionList.this,
                                    ActionEvent.ACTION_PERFORMED,
                                    (String) dblClickAction.getValue(Action.ACTION_COMMAND_KEY)));
                        }
                    }
                }
            });
        }

        // Add button panel below
        JPanel fieldListActionPanel = new JPanel();
        fieldListActionPanel.setLayout(new BoxLayout(fieldListActionPanel, BoxLayout.X_AXIS));
        // Glue placed before the buttons pushes them to the right edge.
        fieldListActionPanel.add(Box.createHorizontalGlue());

        // Add buttons
        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();

            // A 5-pixel gap goes before each button, including the first, so buttons never touch
            // each other or the glue.
            fieldListActionPanel.add(Box.createHorizontalStrut(5));

            Action action = actionDescriptor.getAction();
            // Nothing is selected yet, so the initial state is judged against an empty index
            // array.
            action.setEnabled(actionDescriptor.isActive(new int[]{}));
            JButton actionButton = new JButton(action);
            fieldListActionPanel.add(actionButton);
        }

        // Set margins
        ComponentHelper.setButtonMargin(fieldListActionPanel, new Insets(1,5,1,5));

        if (!OSTools.isMac()) {
            ComponentHelper.setMinimumCommonButtonSizes(fieldListActionPanel);
        }
        // Adds padding only above and to the left of the button row.
        fieldListActionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
        
        
        
        JPanel tableAndActionsContainer = new JPanel(new BorderLayout());
        tableAndActionsContainer.add(scrollPane, BorderLayout.CENTER);
        tableAndActionsContainer.add(fieldListActionPanel, BorderLayout.SOUTH);
        
        add(tableAndActionsContainer, BorderLayout.CENTER);

        // Keeps each button in step with the selection: selecting rows 0 and 2 passes [0, 2] to
        // each isActive, and a disabled list forces every action off.
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int selectedRows[] = list.getSelectedIndices();

                for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
                    ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();

                    actionDescriptor.getAction().setEnabled(list.isEnabled() && actionDescriptor.isActive(selectedRows));
                }
            }
        });
    }

    public JList getList() {
        return list;
    }

    /** gets the selected entry without taking into account for multi selection mode */
    public Object getSelectedEntry() {
        return list.getSelectedValue();
    }

    public Object[] getSelectedEntries() {
        return list.getSelectedValues();
    }
    public Object getEntry(int pos) {
        return listModel.getElementAt(pos);
    }
    
    /**
     * Repeats the selection-listener rule, enabled && isActive(selection), because JList
     * enablement alone does not affect the actions.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        list.setEnabled(enabled);

        int[] selectedRows = list.getSelectedIndices();
        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            ActionDescriptor actionDescriptor = (ActionDescriptor) iterator.next();
            boolean onWithSel = actionDescriptor.isActive(selectedRows);
            actionDescriptor.getAction().setEnabled(enabled && onWithSel);
        }
        if (! enabled) {
            // Both the list and the viewport are recoloured, so the empty area below the last row
            // matches the rows.
            Color disabledBGColor = UIManager.getColor("ComboBox.disabledBackground");

            list.setBackground(disabledBGColor);
            scrollPane.getViewport().setBackground(disabledBGColor);
        } else {
            Color enabledBGColor = UIManager.getColor("List.background");

            list.setBackground(enabledBGColor);
            scrollPane.getViewport().setBackground(enabledBGColor);
        }
    }

    public void setKeyListener(KeyListener keyListener) {
        // At most one listener set through this method is attached at a time. Passing null only
        // detaches the previous one, because AWT ignores a null listener.
        if (listKeyListener != null) {
            list.removeKeyListener(listKeyListener);
        }

        listKeyListener = keyListener;
        list.addKeyListener(keyListener);
    }

}
