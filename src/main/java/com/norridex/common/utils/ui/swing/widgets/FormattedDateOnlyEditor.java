package com.norridex.common.utils.ui.swing.widgets;

import com.norridex.cumulus.utils.DateOnly;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * This editor uses a simple JTextField, making it compact to be displayed. Notification order for When value changes:
 * 
 * TextField (parsed) -> FormattedDateOnly
 */

public class FormattedDateOnlyEditor extends JPanel {
    private DateOnly dateOnly = null;

    private JTextField textField;

    public FormattedDateOnlyEditor() {
        super(new BorderLayout());
        initComponents();
    }
    /**
     * The value is set after this() so the field exists; no change event is fired during
     * construction.
     */
    public FormattedDateOnlyEditor(DateOnly dateOnly) {
        this();
        this.dateOnly = dateOnly;
        updateTextComponent();
    }

    private void initComponents() {
        textField = new JTextField();
        textField.addFocusListener(new MyFocusAdapter(this));
        add(textField, BorderLayout.CENTER);
    }

    private void updateTextComponent() {
        if (dateOnly == null) {
            textField.setText("");
        } else {
            textField.setText(DateOnly.format(dateOnly));
        }
    }

    /**
     * Fires a change event even when the new value equals the old one, unlike validateTextInput.
     */
    public void setValue(DateOnly dateOnly) {
        this.dateOnly = dateOnly;
        updateTextComponent();
        fireStateChanged();
    }

    /**
     * Commits pending text first, so a read can fire a change event or rewrite unparsable text.
     */
    public DateOnly getValue() {
        validateTextInput();
        return dateOnly;
    }

    /**
     * Empty text means null. Unparsable text keeps the old value and restores its formatted text.
     * Listeners are notified only when the stored value actually differs.
     */
    private void validateTextInput() {
        boolean changed = false;
        boolean updateTextComponent = false;
        String currentValue = textField.getText();

        if (currentValue.equals("")) {
            changed = dateOnly != null;
            updateTextComponent = changed; // only update if the value changed
            dateOnly = null;
        } else {
            try {
                DateOnly dateOnly = DateOnly.parse(currentValue);

                // Parsed value is non-null here, so equals is called on it; a null stored value
                // counts as changed.
                changed = ! dateOnly.equals(this.dateOnly);
                updateTextComponent = changed; // only update if the value changed

                this.dateOnly = dateOnly;
            } catch (Throwable e) {
                // unparsable input: restore the text of the last valid value
                updateTextComponent = true;
            }
        }

        if (updateTextComponent) {
            updateTextComponent();
        }

        if (changed) {
            fireStateChanged();
        }
    }

    private static class MyFocusAdapter extends FocusAdapter {
        public static final int COMMIT_OR_REVERT = 1;
        public static final int PERSIST = 3;
        private final FormattedDateOnlyEditor editor;

        public MyFocusAdapter(FormattedDateOnlyEditor editor) {
            this.editor = editor;
        }

        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
            editor.validateTextInput();
        }
    }

    protected transient ChangeEvent changeEvent;

  
    public void addChangeListener(ChangeListener l) {
        listenerList.add(javax.swing.event.ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(javax.swing.event.ChangeListener.class, l);
    }
    public ChangeListener[] getChangeListeners() {
        return listenerList.getListeners(javax.swing.event.ChangeListener.class);
    }


    /** Notify all listeners that have registered interest for notification on this event type.  The event instance 
     * is lazily created. 
     * @see javax.swing.event.EventListenerList
     */
    protected void fireStateChanged() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==javax.swing.event.ChangeListener.class) {
                // Lazily create the event:
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((javax.swing.event.ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
    }

    /**
     * Returns the inner text field, not this panel, for callers needing focus or key handling.
     */
    public JComponent getEditor() {
        return textField;
        }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    /**
     * Toggles enabled state rather than editability, so the field also greys out.
     */
    public void setEditable(boolean enabled) {
        textField.setEnabled(enabled);
    }
}
