package com.norridex.common.utils.ui.swing.widgets.passwordeditor;

import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Read-only masked field with a "..." button that opens a dialog to enter and confirm a password,
 * firing change events when a new value is accepted.
 */
public class PasswordEditor extends JPanel {

    /**
     * Our logger for this class
     */
    private static final Logger log = Logging.getLogger(PasswordEditor.class);

    private JTextField textField;
    private JButton selector;
    private Component parent;
    private String value = null;

    private BundleHelper bundleHelper;

    /**
     * Only one <code>ChangeEvent</code> is needed since the event's only
     * (read-only) state is the source property. The source of events generated
     * here is always "this".
     */
    protected transient ChangeEvent changeEvent;

    public PasswordEditor(Component parent) {
        this(parent, null);
    }

    public PasswordEditor(Component parent, BundleHelper helper) {
        super();
        this.parent = parent;
        this.bundleHelper = helper;
        initComponents();
    }

    private void initComponents() {
        this.setLayout(new BorderLayout());
        // Initial text is only a mask placeholder until setValue is called; value stays null until
        // then.
        textField = new JPasswordField("******");
        textField.setEditable(false);
        // Borrows a plain text field's font so the masked field looks like other text fields.
        textField.setFont(new JTextField().getFont());
        if (value != null) {
            textField.setText(value);
        }

        selector = new JButton("...");
        // Fixed 20x20 size keeps BorderLayout from stretching the button.
        Dimension d = new Dimension(20, 20);
        selector.setMinimumSize(d);
        selector.setPreferredSize(d);
        selector.setMaximumSize(d);
        selector.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                PasswordPopup popup = null;
                // The dialog needs a Frame or Dialog owner, so a plain component's window ancestor
                // is used; when none is found the dialog has no owner.
                if (parent == null || parent instanceof Frame)
                    popup = new PasswordPopup(parent == null ? null : (Frame) parent, true, bundleHelper);
                else if (parent instanceof Dialog)
                    popup = new PasswordPopup((Dialog) parent, true, bundleHelper);
                else {
                    Window w = SwingUtilities.getWindowAncestor(parent);
                    if (w == null || w instanceof Frame)
                        popup = new PasswordPopup(w == null ? null : (Frame) w, true, bundleHelper);
                    else if (w instanceof Dialog)
                        popup = new PasswordPopup(w == null ? null : (Dialog) w, true, bundleHelper);
                    else
                        popup = new PasswordPopup((Frame) null, true, bundleHelper);
                }

                // Modal dialog, so this call blocks until it is closed.
                popup.showDialogAndKeepMinimumSize(new Dimension(300, 70));
                if (popup.isDoneWithOk()) {
                    // Cancel leaves the value unchanged and fires no event.
                    value = popup.getPassword();
                    setValue(value);
                }

                // Brings the owner window back to the front after the dialog closes.
                if (parent instanceof Window)
                    ((Window) parent).toFront();

            }
        });
        this.add(textField, BorderLayout.CENTER);
        this.add(selector, BorderLayout.EAST);
    }

    /**
     * Swing calls updateUI from the JPanel constructor before the fields exist, hence the null
     * check.
     */
    public void updateUI() {
        super.updateUI();
        if (textField != null) {
            textField.setEditable(false);

            int h = textField.getHeight();
            selector.setSize(h, h);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        selector.setEnabled(enabled);
    }

    public String getValue() {
        return value;
    }

    /**
     * Null is shown as empty text but stored as null; listeners are notified even when the value
     * is unchanged.
     */
    public void setValue(String value) {
        this.value = value;
        textField.setText(value == null ? "" : value);
        fireStateChanged();
    }

    /**
     * Add a listener to the list that's notified each time the value
     * changes.
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * Remove a listener from the list that's notified each time the value
     * changes.
     */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Returns an array of all the ChangeListeners added to this
     * editor with addChangeListener().
     *
     * @return all of the <code>ChangeListener</code>s added or an empty
     * array if no listeners have been added
     */
    public ChangeListener[] getChangeListeners() {
        return listenerList.getListeners(
                ChangeListener.class);
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event type.
     *
     * @see EventListenerList
     */
    protected void fireStateChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The listener list holds pairs of class and listener, so index i is the type and i+1
            // the listener.
            if (listeners[i] == ChangeListener.class) {
                // Lazily create the event:
                if (changeEvent == null)
                    changeEvent = new ChangeEvent(this);

                ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }
}
