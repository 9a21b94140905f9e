package com.norridex.common.utils.ui.swing.widgets.actiontable;

import com.norridex.common.utils.generic.OSTools;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.obj.Str;
import com.norridex.common.utils.ui.swing.dialogs.AbstractDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Provides key listener behaviour such that typing jumps you to the first row
 * in the table whose selected column starts with the typed text.
 */
public class DefaultKeyListener extends KeyAdapter {
    protected static final Logger log = Logging.getLogger(DefaultKeyListener.class);
    
    /**
     * Background colour of the key listener popup
     */
    protected Color bgColor = new Color(181,190,214);
    
    protected final static String EMPTY_STRING = "";
    
    /**
     * Stores all chars typed since quick searching started
     */
    protected String typed = "";
    
    /**
     * Label in which all captured chars are displayed
     */
    protected JLabel typedLabel;
    
    /**
     * The popup containing the label
     */
    protected JWindow jWindow;
    
    protected AbstractDialog dialog;
    protected ActionTable actionTable;
    protected JTable table;
    protected String prefix;
    protected String suffix;
    protected TableModel model;
    protected boolean doingSelection = false;
    protected WindowAdapter parentWindowListener;
    
    /**
     * The parent frame this key listener is listening to.
     */
    protected Frame frame;
    
    public DefaultKeyListener(AbstractDialog parent, ActionTable actionTable, String prefix, String suffix) {
        dialog = parent;
        jWindow = new JWindow(parent);
        Container cont = jWindow.getContentPane();
        cont.setLayout(new BorderLayout());
        
        initComponents(actionTable, prefix, suffix, cont);
    }
    
    public DefaultKeyListener(Frame frame, ActionTable actionTable, String prefix, String suffix) {
        this.frame = frame;
        jWindow = new JWindow(frame);
        Container cont = jWindow.getContentPane();
        cont.setLayout(new BorderLayout());
        
        initComponents(actionTable, prefix, suffix, cont);
    }

    /**
     * Shared by both constructors; the table, its model and the popup label are bound once here,
     * so a later model swap on the table is not seen by the search.
     */
    private void initComponents(ActionTable actionTable, String prefix, String suffix, Container cont) {
        this.actionTable = actionTable;
        this.table = actionTable.getTable();
        this.model = table.getModel();
        this.prefix = prefix;
        this.suffix = suffix;
        
        typedLabel = new JLabel();
        typedLabel.setOpaque(true);
        typedLabel.setBackground(bgColor);
        typedLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), BorderFactory.createEmptyBorder(0,2,0,2)));
        
        cont.add(typedLabel, BorderLayout.CENTER);
        jWindow.pack();
        
        // Leaving the table ends the search so a stale prefix is not extended when focus returns.
        table.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                reset();
            }
        });
        
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Selection changes made by the search itself are flagged by doingSelection; any
                // other change, such as a mouse click, ends the search.
                if (!doingSelection) {
                    reset();
                }
            }
        });
        
        parentWindowListener = new MyWindowAdapter(this);
    }

    /**
     * Resets this key listener so that the quick search is no longer active.
     */
    protected void reset() {
        typed = EMPTY_STRING;
        repaint();
    }
    
    /**
     * Backspace and Escape are handled on key press only, so one keystroke of Backspace removes
     * one character.
     */
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        processSpecialKeyCode(keyCode);
    }
    
    public void keyReleased(KeyEvent e) {
        super.keyReleased(e);
    }

    protected void processSpecialKeyCode(int keyCode) {
        if (keyCode == KeyEvent.VK_BACK_SPACE) {
            processBackspace();
            
            // an empty search text would match the first row, so the selection stays
            if (!Str.isEmpty(typed)) {
                checkTableContentsForMatchingRow();
            }
            
            repaint();
            
        } else if (keyCode == KeyEvent.VK_ESCAPE) {
            typed = EMPTY_STRING;
            repaint();
        }
    }

    /**
     * Removes the last typed character; on an empty or one-char string the result is empty.
     */
    protected void processBackspace() {
        if (typed.length() > 1) {
            typed = typed.substring(0, typed.length() - 1);
        } else {
            typed = EMPTY_STRING;
        }
    }
    
    /**
     * Captures each char pressed and continually repaints the GUI.
     */
    public void keyTyped(KeyEvent e) {
        // Keys with Ctrl, Alt or Meta are not captured, so shortcuts like Ctrl+C are not added to
        // the search text; Shift is allowed.
        if ((e.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.ALT_MASK | InputEvent.META_MASK)) == 0) {
            char typedChar = e.getKeyChar();
            if (Character.isLetterOrDigit(typedChar) || Character.isWhitespace(typedChar)) {
    
                typed = typed + (typedChar);
    
                checkTableContentsForMatchingRow();
    
                repaint();
            }
        }
    }

    /**
     * Checks the contents of the table (ie the search column) for the current typed string
     * and selects the first row where the contents of the search column starts with the
     * typed text.
     */
    protected void checkTableContentsForMatchingRow() {
        // The view column is converted to a model column because the model is read directly; with
        // no selected column the result is -1 and no search runs.
        int selectedColumn = table.convertColumnIndexToModel(table.getSelectedColumn());
        int rc = model.getRowCount();
        
        boolean foundNewRow = false;
        
        if (selectedColumn != -1) {
            // Set for the whole loop so the selection listener does not reset the search while
            // rows are reselected.
            doingSelection = true;
            for (int i = 0; i < rc  && !foundNewRow; i++) {
                Object core = model.getValueAt(i, selectedColumn);
                if (core != null) {
                    // Case-insensitive prefix match; the first matching row wins and stops the
                    // loop.
                    if (core.toString().toLowerCase().startsWith(typed.toLowerCase())) {
                        // Selects the row only, so the selected column stays for the next key.
                        table.setRowSelectionInterval(i, i);
                        table.scrollRectToVisible(table.getCellRect(i,0,true));
                        
                        foundNewRow = true;
                    }
                }
            }
            doingSelection = false;
        }
        
        // A character that matches no row is dropped again, so typed always stays a prefix of some
        // cell, e.g. "ab" then "x" leaves "ab".
        if (!foundNewRow) {
            processBackspace();
        }
    }
    
    /**
     * Repaints the display. If any typing has been detected then an overlay (a JWindow) is
     * displayed that shows what has been typed so far.
     */
    protected void repaint() {
        // Window listeners are added only when the popup becomes visible and removed only when it
        // hides, so each is registered at most once per search.
        if (!Str.isEmpty(typed)) {
            if (!jWindow.isVisible()){
                if (dialog != null) {
                    // The dialog's own key handling is switched off while the popup shows, so
                    // typed keys are not also acted on by the dialog.
                    dialog.setKeyListenerEnabled(false);
                    dialog.addWindowListener(parentWindowListener);        
                }
                
                if (frame != null) {
                    frame.addWindowListener(parentWindowListener);
                }
                
                // Placed 10 pixels right and down from the table's parent, normally the scroll
                // viewport; this needs the parent on screen or the call throws.
                Point loc = table.getParent().getLocationOnScreen();
                loc.x += 10;
                loc.y += 10;
                jWindow.setLocation(loc);
                jWindow.setVisible(true);
            }
            
            typedLabel.setText(prefix + typed + suffix);
            jWindow.pack();
            
        } else {

            // Hiding is deferred; the closer checks visibility again, so a search restarted before
            // it runs keeps the popup open.
            Runnable closer = new Runnable() {
                public void run() {
                    if (jWindow.isVisible()) {
                        jWindow.setVisible(false);
                        
                        if (dialog != null) {
                            dialog.removeWindowListener(parentWindowListener);
                            dialog.setKeyListenerEnabled(true);
                        }
                        
                        if (frame != null) {
                            frame.removeWindowListener(parentWindowListener);
                        }
                    }
                }
            };
            
            // On Windows the popup is closed later on the event thread
            if (OSTools.isWin()) {
                SwingUtilities.invokeLater(closer);
                
            // On other platforms the popup is closed after a short delay
            } else {
                // One-shot 300 ms timer; the closer is still posted to the event thread.
                Timer t = new Timer(300, new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        SwingUtilities.invokeLater(closer);
                    }
                });
                t.setRepeats(false);
                t.start();
            }
        }
    }
    
    /**
     * On a window closing event, ends the quick search and then, on the AWT event
     * thread, passes the closing event on to all window listeners of the window
     * being closed.
     */
    protected static class MyWindowAdapter extends WindowAdapter {
        
        private final DefaultKeyListener keyListener;

        protected MyWindowAdapter(DefaultKeyListener keyListener) {
            this.keyListener = keyListener;
        }

        public void windowClosing(final WindowEvent e) {
            keyListener.typed = EMPTY_STRING;
            keyListener.repaint();
            
            final Window window = e.getWindow();
            
            // This adapter is removed before the listeners are called again; otherwise it would
            // receive the event again and repeat indefinitely. Deferred so the popup is hidden
            // first.
            window.removeWindowListener(this);
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    try {
                        // Looked up by reflection; any failure, including a missing method, is
                        // swallowed and the closing event is not passed on.
                        Method m = window.getClass().getMethod("getWindowListeners",null);
                        WindowListener[] windowListeners = (WindowListener[]) m.invoke(window,null);
                        
                        for (int i = 0; i < windowListeners.length; i++) {
                            WindowListener windowListener = windowListeners[i];
                            windowListener.windowClosing(e);
                        }
                    } catch (Throwable e1) {
                    }
                }
            });
        }
    }
}
