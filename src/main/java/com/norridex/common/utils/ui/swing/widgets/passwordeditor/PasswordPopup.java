/*
 * A dialog that asks for a password twice and hands the first entry to its caller. Labels and
 * button texts come from getResource, which tries the caller's BundleHelper first and then a
 * bundle shared by all popups. One document listener on both fields enables the Enter action only
 * while the two entries are equal. The OK button and the root pane's default button both use that
 * action, and Cancel uses the Escape action. PasswordEditor opens the dialog with
 * showDialogAndKeepMinimumSize, checks isDoneWithOk and then reads getPassword.
 */
package com.norridex.common.utils.ui.swing.widgets.passwordeditor;

import com.norridex.common.utils.ui.swing.dialogs.AbstractDialog;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PasswordPopup extends AbstractDialog {

    /**
     * Used when no helper was given or the given helper returns null for a key.
     */
    static BundleHelper bundleHelperFallback = BundleHelper.getInstance(PasswordEditor.class.getClassLoader(), "javautils");

    /**
     * Stays null with the two-argument constructors, so every text then comes from the shared
     * fallback.
     */
    private BundleHelper bundleHelper;
    private static final String KEY_TITLE = "com.norridex.ui.passwordeditorpopup.title";
    private static final String KEY_OK = "com.norridex.ui.passwordeditorpopup.ok";
    private static final String KEY_CANCEL = "com.norridex.ui.passwordeditorpopup.cancel";
    private static final String KEY_TYPE_PASSWORD = "com.norridex.ui.passwordeditorpopup.typepassword";
    private static final String KEY_RETYPE_PASSWORD = "com.norridex.ui.passwordeditorpopup.retypepassword";
    private JButton okButton;
    private JButton cancelButton;
    private JPasswordField passField2;
    private JPasswordField passField1;

    public PasswordPopup(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        installDefaultClosingActions();
    }

    public PasswordPopup(Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        installDefaultClosingActions();
    }

    public PasswordPopup(Frame parent, boolean modal, BundleHelper bundleHelper) {
        super(parent, modal);
        this.bundleHelper = bundleHelper;
        initComponents();
        installDefaultClosingActions();
    }

    public PasswordPopup(Dialog parent, boolean modal, BundleHelper bundleHelper) {
        super(parent, modal);
        this.bundleHelper = bundleHelper;
        initComponents();
        installDefaultClosingActions();
    }

    /**
     * The fallback's answer is returned as is, even when it is null.
     */
    protected String getResource(String key) {
        String res = bundleHelper == null ? null : bundleHelper.getStringFromBundle(key, true);
        if (res == null) {
            res = bundleHelperFallback.getStringFromBundle(key, false);
        }
        return res;
    }

    /**
     * Builds two label/field rows and a button row. The label is added at the current row, and the
     * field's row++ then moves the next pair to row 1, so the buttons end up on row 2.
     */
    private void initComponents() {
        setTitle(getResource(KEY_TITLE));
        Container cp = getContentPane();
        cp.setLayout(new GridBagLayout());

        // set up basic constraints, insets, etc.
        int row = 0;
        // Fields get a wider left inset than labels to separate the two columns.
        final Insets labelInsets = new Insets(5, 5, 0, 0);
        final Insets componentInsets = new Insets(5, 10, 0, 5);

        // password label
        JLabel label = new JLabel(getResource(KEY_TYPE_PASSWORD));
        cp.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                labelInsets, 0, 0));

        // password field
        passField1 = new JPasswordField();
        // A single listener on both documents re-checks the match after an edit in either field.
        MyDocumentListener docListener = new MyDocumentListener();
        passField1.getDocument().addDocumentListener(docListener);
        // Weight 1.0 with horizontal fill gives the field all extra width when the dialog is
        // resized.
        cp.add(passField1, new GridBagConstraints(1, row++, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                componentInsets, 0, 0));

        // retype password label
        label = new JLabel(getResource(KEY_RETYPE_PASSWORD));
        cp.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                labelInsets, 0, 0));

        // retype password field
        passField2 = new JPasswordField();
        passField2.getDocument().addDocumentListener(docListener);
        cp.add(passField2, new GridBagConstraints(1, row++, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                componentInsets, 0, 0));


        // buttons
        createOkButton();
        // Both buttons must be created before the array below reads the fields, or the group would
        // receive nulls.
        createCancelButton();
        JPanel panel = ComponentHelper.createButtonGroup(new JButton[]{
            okButton,
            cancelButton
        });

        // Spans both columns and anchors at the right edge.
        cp.add(panel, new GridBagConstraints(0, row++, 2, 1, 1.0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(10, 5, 5, 5), 0, 0));
    }

    /**
     * Wrapping the Enter action ties the button's enabled state to the match check. Making it the
     * default button lets Enter in either field trigger it.
     */
    protected void createOkButton() {
        okButton = new JButton(EXECUTE_ENTER_ACTION);
        okButton.setText(getResource(KEY_OK));
        getRootPane().setDefaultButton(okButton);
    }

    protected void createCancelButton() {
        cancelButton = new JButton(EXECUTE_ESCAPE_ACTION);
        cancelButton.setText(getResource(KEY_CANCEL));
    }

    //---------------------------------------------------------------------- Misc functions

    public String getPassword() {
        // Only the first field is read; whenever OK was enabled the second field held the same
        // characters.
        return new String(passField1.getPassword());
    }

    //---------------------------------------------------------------------- inner classes

    /**
     * Enables OK and Enter only while both password fields match.
     */
    private class MyDocumentListener implements DocumentListener {
        /**
         * Every kind of document change leads to the same match check.
         */
        public void changedUpdate(DocumentEvent e) {
            check();

        }

        public void insertUpdate(DocumentEvent e) {
            check();

        }

        public void removeUpdate(DocumentEvent e) {
            check();
        }

        /**
         * passField2 is assigned after the listener is added to passField1, hence the null checks;
         * a null field leaves the action disabled. Example: "ab" and "ab" enable it, while "ab"
         * and "a" disable it. The check runs only on edits, so before any typing the action keeps
         * its earlier state.
         */
        private void check() {
            char[] t1 = null;
            char[] t2 = null;
            if (passField1 != null) t1 = passField1.getPassword();
            if (passField2 != null) t2 = passField2.getPassword();
            // OK and the Enter key share this action, so both follow the match.
            ((Action) EXECUTE_ENTER_ACTION).setEnabled(t1 != null && t2 != null && Arrays.equals(t1, t2));
        }

    }
}
