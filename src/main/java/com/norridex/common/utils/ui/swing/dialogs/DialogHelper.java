package com.norridex.common.utils.ui.swing.dialogs;

import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Helper methods for creating dialogs.
 */
public class DialogHelper {
 private static final Logger log = 
  Logging.getLogger(DialogHelper.class);

 /**
  * A shared hidden frame that is used for all wait dialogs that have no parent
  * window.
  */
 private static Frame sharedParentFrame = null;


 /**
  * create a non-modal wait dialog with the specified title and message
  * to display.
  * 
  * @param parentComponent the parent component as a basis for locating a component
  *                        for center positioning. may be
  *                        <code>null</code> if not relative positioning is required 
  * @param title title on the dialog.
  * @param message the message for the wait dialog
  * @return the wait dialog that displayed the message. the intention is that
  *         the application shows or hides the dialog whenever necessary to 
  *         reflect the current status of the application.
  */
 public static WaitDialog createWaitDialog(Component parentComponent,
   String title, String message)
 {
  return createWaitDialog(parentComponent, title, message, false);
 }

 /**
  * create a wait dialog with the specified title and message to display.
  * 
  * @param parentComponent parent component.
  *        this parent is used to position the dialog according to other visible 
  *        dialogs. may be <code>null</code> if not relative positioning is required 
  * @param title title on the dialog.
  * @param message the message for the wait dialog
  * @param modal if the dialog should be modal or not
  * @return the wait dialog that displayed the message. the intention is that
  *         the application shows or hides the dialog whenever necessary to 
  *         reflect the current status of the application.
  */
 public static WaitDialog createWaitDialog(Component parentComponent,
   String title, String message, boolean modal )
 {
  // A component not inside any Frame or Dialog falls back to the hidden shared frame, so the cast
  // below always receives a Dialog otherwise.
  Window window = getWindowForComponent(parentComponent);
  WaitDialog dialog = null;
  if (window instanceof Frame)
   dialog = new WaitDialog((Frame)window, title, modal);
  else
   dialog = new WaitDialog((Dialog)window, title, modal);

  dialog.setText(message);
  // Closing from the title bar is ignored; the caller hides the dialog itself.
  dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
  dialog.packAndCenter();
  // Set after packing, so the packed size is final.
  dialog.setResizable(false);
  return dialog;
 }

 /**
  * Returns the <CODE>Frame</CODE> or <CODE>Dialog</CODE> that is the
  * specified component itself or contains it. If neither the component
  * nor its ancestors are a <CODE>Frame</CODE> or <CODE>Dialog</CODE>,
  * the shared hidden frame from <CODE>getRootFrame()</CODE> is returned.
  */
 static Window getWindowForComponent(Component parentComponent) {
  // The search climbs through the parents until it finds a Frame or a Dialog; a component attached
  // to neither ends at null and uses the shared frame.
  if (parentComponent == null)
   return getRootFrame();
  if (parentComponent instanceof Frame 
    || parentComponent instanceof Dialog) {
   return (Window)parentComponent;
  }
  return getWindowForComponent(parentComponent.getParent());
 }

 /**
  * Returns a hidden frame that acts as the parent window of dialogs
  * that are not attached to a 'real' parent window. The frame is created
  * on the first call.
  * 
  * @return the shared hidden frame
  */
 public static Frame getRootFrame()
 {
  // Created lazily without synchronization, so calls are expected on a single thread such as the
  // event dispatch thread.
  if (sharedParentFrame == null)
   sharedParentFrame = new JFrame() {
    // Overridden to do nothing, so the shared frame never appears while dialogs owned by it still
    // can.
    public void show() {
     // the main frame cannot be visible
    }
    public synchronized void dispose() {
     try {
      // Any exception during disposal is swallowed, so disposing the shared frame never throws.
      getToolkit().getSystemEventQueue();
      super.dispose();
     }
     catch (Exception r) {
      // ignore failures during disposal
     }
    }
  };
  return sharedParentFrame;
 }

 /**
  * a non-resizable dialog showing an information icon and a message.
  */ 
 public static class WaitDialog extends JDialog
 {
  /**
   * Created in initComponents, so every constructor must call that before setText can be used.
   */
  private JLabel messageLabel;

  /**
   * standard constructor for the wait dialog
   */
  public WaitDialog()
  {
    super();
    initComponents();
  }

  /**
   * lays out the icon and the message label.
   */
  private void initComponents() {
   Container container = getContentPane();
   // The icon sits in column 0 and the message in column 1 of the same row.
   container.setLayout(new GridBagLayout());
   // wait-dialogs always use 'informational' icon...
   container.add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")),
     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
       GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 5, 5, 5), 0, 0)
     );
   messageLabel = new JLabel();
   container.add(messageLabel,
     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
       GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(30, 20, 30, 20), 0, 0)
     );
  }

  /**
   * constructor for a wait dialog attached to a specific parent frame.
   *
   * @param owner parent frame
   */
  public WaitDialog(Frame owner)
  {
    super(owner);
    initComponents();
  }

  /**
   * constructor for the wait dialog.
   *
   * @param owner parent frame
   * @param modal modal flag of the dialog
   */
  public WaitDialog(Frame owner, boolean modal)
  {
    super(owner, modal);
    initComponents();
  }

  /**
   * constructor for the wait dialog.
   *
   * @param owner parent frame
   * @param title title on the dialog frame
   */
  public WaitDialog(Frame owner, String title)
  {
    super(owner, title);
    initComponents();
  }

  /**
   * constructor for the wait dialog.
   *
   * @param owner parent frame
   * @param title title on the dialog frame
   * @param modal modal flag of the dialog
   */
  public WaitDialog(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    initComponents();
  }

  /**
   * constructor for the wait dialog.
   *
   * @param owner parent dialog
   */
  public WaitDialog(Dialog owner)
  {
    super(owner);
    initComponents();
  }

  /**
   * constructor for the wait dialog.
   *
   * @param owner parent dialog
   * @param modal modal flag of the dialog
   */
  public WaitDialog(Dialog owner, boolean modal)
  {
    super(owner, modal);
    initComponents();
  }

  /**
   * constructor for the wait dialog.
   *
   * @param owner parent dialog
   * @param title title on the dialog frame
   */
  public WaitDialog(Dialog owner, String title)
  {
    super(owner, title);
    initComponents();
  }

  /**
   * constructor for the wait dialog.
   *
   * @param owner parent dialog
   * @param title title on the dialog frame
   * @param modal modal flag of the dialog
   */
  public WaitDialog(Dialog owner, String title, boolean modal)
  {
    super(owner, title, modal);
    initComponents();
  }

  /**
   * Packs the dialog and centers it.
   * Either the owner is visible and
   * the dialog will be centered with respect to that window, or
   * the dialog will be centered relative to the screen.
   */
  public void packAndCenter()
  {
   pack();
   Window parent = getOwner();
   // An owner that is not visible, such as the hidden shared frame, would give no useful position,
   // so the screen is used instead.
   if (parent != null && parent.isVisible())
    ComponentHelper.centerWindowToParent(this, parent);
   else 
    ComponentHelper.centerWindow(this);
    
  }
  
  /**
   * sets the text shown in the dialog.
   *
   * @param aText the message text
   */
  public void setText(String aText)
  {
    messageLabel.setText(aText);
  }
 }
}
