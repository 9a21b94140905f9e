package com.norridex.common.utils.ui.swing.dialogs;

import com.norridex.common.utils.generic.Preferences;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;
import com.norridex.cumulus.ui.Application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Base dialog that routes OK, cancel and other commands through dialogDone, remembers its screen
 * position, and can keep a minimum size while it is resized.
 */
public abstract class AbstractDialog extends JDialog {
 private static final Logger log = 
  Logging.getLogger(AbstractDialog.class);

 protected static final Object ESCAPE_MARKER = new Object();
 protected static final Object ENTER_MARKER = new Object();
 
 /**
  * Both actions hold this dialog and call dialogDone, so the Enter and Escape bindings and the
  * buttons built on them close it through the same path.
  */
 protected final ExecuteEnterAction EXECUTE_ENTER_ACTION = new ExecuteEnterAction(this);
 protected final ExecuteEscapeAction EXECUTE_ESCAPE_ACTION = new ExecuteEscapeAction(this);

 protected KeyAdapter keyListener = new MyKeyAdapter(this);

 /**
  * 'true' if the dialog has been closed with the OK button or [Enter] key.
  */
 protected boolean doneWithOk = false;

 /**
  * 'true' if the dialog has been closed with the cancel command or [Escape] key.
  */
 protected boolean doneWithCancel = false;

 /**
  * The node in which the configuration information of the dialog is saved.
  * This will be initialized using the package name of the dialog. 
  */
 protected Preferences prefs = null;

 public static final String CMD_CANCEL = "cmd.cancel";
 public static final String CMD_OK = "cmd.ok";
 public static final String CMD_APPLY = "cmd.apply";
 public static final String CMD_CLOSE = "cmd.close";

 private Component parentFrame = null;

 protected Dimension minSize = null;
 protected MyComponentAdapter autoResizer;
 
 /**
  * When false, the key adapter and both key actions ignore input, so Enter and Escape no longer
  * close the dialog.
  */
 private boolean keyListenerEnabled = true;
 
 //whether this dialog currently has set the application to a modal state.
 private boolean hasSetApplicationModal = false;
 
 public AbstractDialog(Frame aParent, boolean isModal) {
  super(aParent, isModal);
  initDialog(aParent);
 }

 public AbstractDialog(Dialog aParent, boolean isModal) {
  super(aParent, isModal);
  initDialog(aParent);
 }

 private void initDialog(Component aParent) {
  parentFrame = aParent;

  // pick up the package name for that item
  prefs = Preferences.userNodeForPackage(this.getClass());

  // Only a dialog with no owner toggles application modality; one with a parent relies on its
  // owner window.
  if (aParent == null) {
   //modal dialog without a parent window requires special handling
   addComponentListener(new ComponentAdapter() {
    public void componentHidden(ComponentEvent e) {
     handleApplicationModality(false);
    }

    public void componentShown(ComponentEvent e) {
     handleApplicationModality(true);
    }
   });

   addWindowListener(new WindowAdapter() {
    public void windowClosed(WindowEvent e) {
     handleApplicationModality(false);
    }

    public void windowOpened(WindowEvent e) {
     handleApplicationModality(true);
    }
   });

  }
 }

 /**
  * A modal dialog without a parent needs to update the application modality
  * when it's showing state changes.
  * @param modal whether the dialog is now showing
  */
 final synchronized void handleApplicationModality(boolean modal) {
  Application application = Application.getInstance();
  if (application != null) {
   if (isModal()) {
    // Calls setModal only on a real change, so the shown and opened events, which both arrive, do
    // not set modality twice and a hide without an earlier show does not clear it.
    if (hasSetApplicationModal != modal) {
     application.setModal(modal);
     hasSetApplicationModal = modal;
    }
   }
  }
 }

 public void keepMinimumSize() {
  // The current size becomes the lower bound, so this should be called after the dialog has been
  // packed or sized.
  minSize = getSize();
  // A later call replaces the listener of an earlier one.
  removeComponentListener(autoResizer);
  autoResizer = new MyComponentAdapter(this);
  addComponentListener(autoResizer);
 }
 
 public void checkSize() {
  // Sends a synthetic resize so the minimum and preferred size are applied again, for example
  // after components were added.
  if (autoResizer != null)
   autoResizer.componentResized(new ComponentEvent(this, 0));
 }

 /**
  * Handles whatever the caller returned to terminate the process 
  * the dialog was invoked for. This will delegate to one of the
  * <CODE>processXXX</CODE> methods that actually handle the original task.
  * @param aActionReturn the returns to the invoking call (either ActionEvent
  * or constant) or null
  */
 protected void dialogDone(Object aActionReturn) {
  try {
   String cmd = null;
   // A null argument carries no command, so the dialog just closes without calling any process
   // method.
   if (aActionReturn != null) {
    if (aActionReturn instanceof ActionEvent) {
     ActionEvent cmdEvent = (ActionEvent) aActionReturn;
     cmd = cmdEvent.getActionCommand();
    } else {
     cmd = aActionReturn.toString();
    }
   }
    
   if (cmd != null) {
    if (cmd.equals(CMD_CANCEL)) {
     // When a process method returns false the dialog stays open and the OK flag is left
     // unchanged.
     if (!processCancel())
      return;

     doneWithCancel = true;
    } else if (cmd.equals(CMD_OK)) {
     if (!processOk())
      return;

     // Set only after processOk agreed, so isDoneWithOk is true only for an accepted OK.
     doneWithOk = true;
    } else {
     if (!processOther(cmd))
      return;
    }
   }
  }
  catch (Exception r) {
   // An exception from a process method is logged and the dialog is still closed, as if the
   // handler had agreed.
   log.error(r.getMessage(), r);
  }

  // Hidden and disposed before the position is stored; cleanupDialog runs last, after the position
  // has been saved.
  setVisible(false);
  dispose();

  // save dialog position
  ComponentHelper.storeComponentPosition(this);
  cleanupDialog();
 }

 /**
  * Cleans up all held data and references when the dialog is closed
  * and disposed. Sub-classes should do their finalization of held
  * data and references here.
  */
 protected void cleanupDialog() {
  // do nothing here
 }

 /**
  * Handles a command "OK" on the dialog.
  * @return whether to proceed with closing or not
  */
 protected boolean processOk() {
  // proceed by default
  return true;
 }

 /**
  * Handles a command "cancel" on the dialog.
  * @return whether to proceed with closing or not
  */
 protected boolean processCancel() {
  // proceed by default
  return true;
 }

 /**
  * Handles any other command on the dialog.
  * @return whether to proceed with closing or not
  */
 protected boolean processOther(String aActionReturn) {
  // proceed by default
  return true;
 }

 /**
  * Opens the configured dialog in the configured geometry on the screen.
  */ 
 public void showDialog() {
  // restore the old close position
  ComponentHelper.restoreComponentPosition(this, parentFrame);
  // The position saved on the last close is applied before showing, so the dialog reopens where
  // the user left it.
  setVisible(true);
 }
 
 /**
  * Opens the configured dialog on the screen after packing it. The packed
  * size is kept as the minimum size of the dialog.
  * @see #keepMinimumSize
  */
 public void showDialogAndKeepMinimumSize() {
  showDialogAndKeepMinimumSize(null);
 }

 /**
  * Opens the configured dialog on the screen after packing it. The packed
  * size, enlarged to the given size where that is larger, is kept as the
  * minimum size of the dialog.
  * @param anOverrideSize the forcing size or a dimension with -1 in 
  * width or height if unconstrained packed size should be used
  * @see #keepMinimumSize
  */
 public void showDialogAndKeepMinimumSize(Dimension anOverrideSize) {
  // first pack the dialog to the minimum 
  pack();

  // enlarge the packed size to the overridden size when there was one
  if (anOverrideSize != null) {
   // Each dimension is raised separately; an override of (400, -1) on a packed size of (300, 200)
   // gives (400, 200).
   Dimension packSize = getSize();
   if (anOverrideSize.width != -1 && packSize.width < anOverrideSize.width)
    packSize.width = anOverrideSize.width;
   if (anOverrideSize.height != -1 && packSize.height < anOverrideSize.height)
    packSize.height = anOverrideSize.height;

   // set new size back
   setSize(packSize);
  }

  // set the auto-sizer for this dialog
  keepMinimumSize();

  // now with the size being set as configured for the dialog, do the
  // remaining logic
  showDialog();
 }

 /**
  * Stays false after a cancel, after a null or other command, and before the dialog closes, so it
  * is not the same as the user having chosen cancel.
  */
 public boolean isDoneWithOk() {
  return doneWithOk;
 }

 public boolean isDoneWithCancel() {
  return doneWithCancel;
 }

 protected void installDefaultClosingActions() {
  // since this is a dialog, automatically add the escape closer 
  // in the form of [escape].
  JLayeredPane layeredPane = getLayeredPane();
  // Bound while the window has focus, so the keys act whichever child component holds the focus.
  InputMap im = layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
  ActionMap am = layeredPane.getActionMap();

  im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ENTER_MARKER);
  am.put(ENTER_MARKER, EXECUTE_ENTER_ACTION);

  // ESCAPE
  im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_MARKER);
  // Ctrl+F4 shares the Escape marker and therefore cancels the dialog in the same way.
  im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), ESCAPE_MARKER);
  am.put(ESCAPE_MARKER, EXECUTE_ESCAPE_ACTION);
 }

 protected void installKeyListener(Component aParent) {
  // Adds the listener to the component and to every descendant, depth first; calling this twice
  // adds it twice.
  aParent.addKeyListener(keyListener);
  if (aParent instanceof Container) {
   Container cont = (Container) aParent;
   Component[] arr = cont.getComponents();
   for (int j = 0; j < arr.length; j++) {
    installKeyListener(arr[j]);
   }
  }
 }
 
 /**
  * change the flag if the dialog key listeners is enabled or disabled.
  * for general dialog purposes, the listener should always be enabled.
  * for a Dialog that is used for display purposes (not to specifiy parameters),
  * it might come in handy to disable it. 
  * 
  * @param aFlag new enable status
  */
 public void setKeyListenerEnabled(boolean aFlag)
 {
  keyListenerEnabled = aFlag;
 }

 /**
  * return if the dialog key listener is enabled or disabled.
  * 
  * @return if the dialog key listener is enabled or disabled
  */
 public boolean isKeyListenerEnabled()
 {
  return keyListenerEnabled;
 }

 private static class ExecuteEscapeAction extends AbstractAction {
  private final AbstractDialog dialog;

  private ExecuteEscapeAction(AbstractDialog dialog) {
   this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
   if (dialog.isKeyListenerEnabled())
    dialog.dialogDone(AbstractDialog.CMD_CANCEL);
  }
 }

 private static class ExecuteEnterAction extends AbstractAction {
  private final AbstractDialog dialog;

  private ExecuteEnterAction(AbstractDialog dialog) {
   this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
   if (dialog.isKeyListenerEnabled())
    dialog.dialogDone(AbstractDialog.CMD_OK);
  }
 }

 private static class MyKeyAdapter extends KeyAdapter {
  private final AbstractDialog dialog;

  private MyKeyAdapter(AbstractDialog dialog) {
   this.dialog = dialog;
  }

  public void keyPressed(KeyEvent aEvent) {
   // When disabled, the Enter and Escape keys are ignored entirely.
   if (!dialog.keyListenerEnabled)
    return;

   switch (aEvent.getKeyCode()) {
    case KeyEvent.VK_ENTER:
     dialog.dialogDone(CMD_OK);
     break;

    case KeyEvent.VK_ESCAPE:
     dialog.dialogDone(CMD_CANCEL);
     break;
   }
  }
 }

 private static class MyComponentAdapter extends ComponentAdapter {
  private final AbstractDialog dialog;

  private MyComponentAdapter(AbstractDialog dialog) {
   this.dialog = dialog;
  }

  public void componentResized(ComponentEvent aEvent) {
   // Does nothing until keepMinimumSize has stored a minimum.
   if (dialog.minSize == null)
    return;
   
   // check bounds
   Dimension toSet = null;

   // check if the user shrank the dialog below the minimum size,
   // otherwise adjust size to the preferred size in case there are
   // more components added
   Dimension currentSize = aEvent.getComponent().getSize();
   // Returns null when the current size already meets the minimum in both directions, meaning no
   // correction is needed.
   Dimension resultMinSize = buildLargestDimension(
    currentSize, dialog.minSize
   );

   if (resultMinSize != null) {
    // new minimum size given, check if it would allow everything to be
    // visible using layout managers or adapt it
    Dimension minSize2 = buildLargestDimension(
     resultMinSize, aEvent.getComponent().getPreferredSize()
    );
    // The preferred size can only enlarge the corrected size, never shrink it below the minimum.
    toSet = (minSize2 == null ? resultMinSize : minSize2);
   } else {
    // no new minimum size given, still check the preferred size of the
    // component
    toSet = buildLargestDimension(
     currentSize, aEvent.getComponent().getPreferredSize()
    );
   }

   if (toSet != null) {
    if (log.isDebugEnabled())
     log.debug(new StringBuffer()
      .append("setting dialog ").append(dialog.getClass().getName())
      .append(" to new size ").append(toSet).toString()
     );

    // set new size back
    dialog.setSize(toSet);
   }
  }

  /**
   * Returns size1 with each smaller dimension raised to size2's, or null if neither is smaller;
   * for (300, 200) and (250, 260) that gives (300, 260).
   */
  private Dimension buildLargestDimension(
    Dimension size1, Dimension size2
  ) {
   Dimension result = null;
   if (size1.width < size2.width) 
    result = new Dimension(size2.width, size1.height);
   if (size1.height < size2.height) {
    if (result == null)
     result = new Dimension(size1.width, size2.height);
    else
     result.height = size2.height; 
   }
   return result;
  }
 }
}
