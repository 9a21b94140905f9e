/*
 * Modal dialog that asks for a name and accepts it only when it is non-empty and not in the banned
 * list. The constructors store the texts and the list first, then build the components, which read
 * them, and then bind the keys. A document listener re-checks the text on each edit. It enables or
 * disables the shared Enter action, which drives both the OK button and the Enter key binding.
 * After the dialog closes, callers read isDoneWithOk and getName.
 */
package com.norridex.common.utils.ui.swing.dialogs;

import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Presents the user a dialog in which he can enter a name that is not
 * empty and not contained in a list of banned names.
 */
public class DistinctNameChooser extends AbstractDialog {
 private static final Logger log = 
    Logging.getLogger(DistinctNameChooser.class);

 private JButton okButton;
 private JButton cancelButton;
 private String messageLabel;
 private String okButtonLabel;
 private String cancelButtonLabel;
 private List bannedList;
 private JTextField textfield;

 /**
  * The fields are set before initComponents because it reads the labels, and the check reads
  * bannedList. The dialog is always modal.
  */
 public DistinctNameChooser(Dialog parent, String title, 
   String message, String okButtonLabel, String cancelButtonLabel,
   List bannedList)
 {
  super(parent, true);

  // set title of dialog and texts for buttons
  this.messageLabel = message;
  this.okButtonLabel = okButtonLabel;
  this.cancelButtonLabel = cancelButtonLabel;
  this.bannedList = bannedList;

  setTitle(title);
  
  // build dialog
  initComponents();
  installDefaultClosingActions();
 }

 public DistinctNameChooser(Frame parent, String title, 
   String message, String okButtonLabel, String cancelButtonLabel,
   List bannedList)
 {
  super(parent, true);

  // set title of dialog and texts for buttons
  this.messageLabel = message;
  this.okButtonLabel = okButtonLabel;
  this.cancelButtonLabel = cancelButtonLabel;
  this.bannedList = bannedList;

  setTitle(title);
  
  // build dialog
  initComponents();
  installDefaultClosingActions();
 }
 
 protected void initComponents() {
  Container coreRoot = getContentPane();
  coreRoot.setLayout(new BorderLayout());
  
  JPanel root = new JPanel(new GridBagLayout());
  root.setLayout(new GridBagLayout());
  int rowCounter = 0;

  // The icon spans two rows (gridheight 2), so it sits beside both the message at row 0 and the
  // text field at row 1.
  root.add(new JLabel(UIManager.getIcon("OptionPane.questionIcon")),
     new GridBagConstraints(0, rowCounter, 1, 2, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
       new Insets(10, 10, 10, 0), 0, 0)
  );
  root.add(new JLabel(messageLabel),
    new GridBagConstraints(1, rowCounter++, 1, 1, 0.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(10, 15, 0, 10), 0, 0)
  );
  
  
  textfield = new JTextField(20);
  root.add(textfield,
    new GridBagConstraints(1, rowCounter++, 1, 1, 1.0, 0.0, 
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      new Insets(5, 15, 0, 10), 0, 0)
  );
  
  
  // This must run before createButtonGroup, which reads the okButton and cancelButton fields.
  createDialogButtons();
  
  JPanel buttons = ComponentHelper.createButtonGroup(
      new JButton[] { okButton, cancelButton });
  
  // rowCounter is 2 here, and gridwidth 2 lets the button row span both the icon column and the
  // field column.
  root.add(buttons, 
      new GridBagConstraints(0, rowCounter++, 2, 1, 1.0, 0.0, 
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0)
    );
  
  textfield.getDocument().addDocumentListener(new DocumentListener()
  {
   public void changedUpdate(DocumentEvent e)
   {
    check(e);
   }

   public void insertUpdate(DocumentEvent e)
   {
    check(e);
   }

   public void removeUpdate(DocumentEvent e)
   {
    check(e);
   }
  });
  
  coreRoot.add(root, BorderLayout.NORTH);
 }
 
 private void check(DocumentEvent e)
 {
  // bannedList must not be null. Matching uses the list's contains on the exact text, so with
  // banned ["a"], typing "a" disables OK while "ab" or " " enables it.
  boolean valid = e.getDocument().getLength() > 0 && !bannedList.contains(
      textfield.getText());
  // OK and the Enter key share this action, so both follow the check.
  ((Action) EXECUTE_ENTER_ACTION).setEnabled(valid);
 }
 
 private void createDialogButtons() {
  createOkButton();
  createCancelButton();
 }

 protected void createOkButton() {
  // prepare button
  okButton = new JButton(EXECUTE_ENTER_ACTION);
  // The action carries no name, so the label is set on the button. The action starts disabled, so
  // an empty field cannot be confirmed before the first edit.
  okButton.setText(okButtonLabel);
  ((Action) EXECUTE_ENTER_ACTION).setEnabled(false);
  // set as default button, will also get [enter] key
  getRootPane().setDefaultButton(okButton);
 }

 protected void createCancelButton() {
  // prepare button
  cancelButton = new JButton(EXECUTE_ESCAPE_ACTION);
  cancelButton.setText(cancelButtonLabel);
 }
 
 /**
  * Overrides Component.getName to return the entered text; read it once isDoneWithOk is true.
  */
 public String getName() {
  return textfield.getText();
 }
}
