package com.norridex.common.utils.ui.swing.wizards;

import com.norridex.common.utils.log.Logging;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Drives a sequence of WizardPanels shown one at a time, keeping the current index, a data map
 * shared by all panels, and the previous/next/cancel buttons.
 */
public class WizardManager {
    /** Logger / Log4j */
    private static final Logger log = Logging.getLogger(WizardManager.class);

    /**
     * Name of the property fired when the current <code>WizardPanel</code> of the
     * <code>WizardManager</code> changes. The old value is the previous panel,
     * the new value is the new current panel.
     */
    public static final String PROPERTY_ID_CURRENT_PANEL = "PROPERTY_ID_CURRENT_PANEL";

    /**
     * Event shared by all listeners during a single notification.
     * The source of events generated here is always "this".
     */
    protected transient PropertyChangeEvent changeEvent;

    /**
     * Wizard Frame
     */
    WizardFrame wizardFrame = null;

    /**
     * Wizard Dialog
     */
    WizardDialog wizardDialog = null;
    /**
     * List of WizardPanel
     */
    List<WizardPanel> panelList = null;

    /**
     * Index Panel
     */
    int panelIndex = -1;
    /**
     * dataStore
     */
    Map<String, Object> dataStore = null;
    /**
     * The buttons are created lazily by their getters. They must exist before the first panel
     * change, because validateActionButtons calls setAction on all three.
     */
    private JButton previousButton = null;
    private JButton nextButton = null;
    private JButton cancelButton = null;
    private Action previousAction;
    private Action nextAction;
    private Action cancelAction;

    public WizardManager() {
        panelList = new ArrayList<WizardPanel>();
        dataStore = new HashMap<String, Object>();
    }

    /**
     * Only one of frame or dialog is expected. If both are set, cancel closes only the frame.
     */
    void register(WizardFrame wizardFrame) {
        this.wizardFrame = wizardFrame;
    }

    void register(WizardDialog wizardDialog) {
        this.wizardDialog = wizardDialog;
    }

    public WizardDialog getWizardDialog() {
        return wizardDialog;
    }

    public WizardFrame getWizardFrame() {
        return wizardFrame;
    }

    public void add(WizardPanel wizardPanel) {
        panelList.add(wizardPanel);
    }

    public void remove(WizardPanel wizardPanel) {
        panelList.remove(wizardPanel);
    }

    /**
     * Returns the current panel. If there is no current panel yet,
     * initializes the first panel and returns it
     * @return <code>WizardPanel</code>
     */
    public WizardPanel getCurrentPanel() {
        // The first call moves to index 0 and runs the full panel change (initData, button update,
        // event with null old panel). So any getter call can trigger it, including the ones inside
        // the navigation actions. With no panels added, panelList.get throws
        // IndexOutOfBoundsException.
        if (panelIndex == -1) {
            panelIndex++;
            processPanelChange(panelList.get(panelIndex), null);
        }

        return panelList.get(panelIndex);
    }

    public Action getPreviousAction() {
        if (previousAction == null) {
            previousAction = new AbstractAction("") {
                public void actionPerformed(ActionEvent e) {
                    // Fetching the current panel first ensures the index is at least 0 before it
                    // is compared.
                    WizardPanel wizardPanelOld = getCurrentPanel();
                    if (panelIndex > 0) {
                        // Data is stored before the index moves, so the panel that becomes current
                        // reads the latest values in initData. At index 0 nothing is stored and no
                        // event fires.
                        wizardPanelOld.store(dataStore);
                        panelIndex--;
                        WizardPanel wizardPanelNew = getCurrentPanel();
                        processPanelChange(wizardPanelNew, wizardPanelOld);
                    }
                }
            };
        }

        return previousAction;
    }

    /**
     * The order matters. initData runs before the buttons are read, so allow* and the labels can
     * depend on freshly loaded data. Listeners are told last, after the buttons are updated.
     */
    final void processPanelChange(WizardPanel wizardPanelNew, WizardPanel wizardPanelOld) {
        wizardPanelNew.initData(this, dataStore);
        validateActionButtons(wizardPanelNew);
        fireStateChanged(wizardPanelOld, wizardPanelNew);
    }

    private void validateActionButtons(WizardPanel wizardPanelNew) {
        // An action supplied by the panel replaces the manager's default for that button. A null
        // falls back to the shared default.
        Action action = wizardPanelNew.getPreviousAction();
        action = (action == null) ? getPreviousAction() : action;
        // The default action is one instance reused by every panel, so its name and enabled state
        // are overwritten on each change. The button takes its text from the action passed to
        // setAction.
        action.putValue(Action.NAME, wizardPanelNew.getPreviousButtonLabel());
        action.setEnabled(wizardPanelNew.allowPrevious());
        previousButton.setAction(action);
        
        action = wizardPanelNew.getNextAction();
        action = (action == null) ? getNextAction() : action;
        action.putValue(Action.NAME, wizardPanelNew.getNextButtonLabel());
        action.setEnabled(wizardPanelNew.allowNext());
        nextButton.setAction(action);

        action = wizardPanelNew.getCancelAction();
        action = (action == null) ? getCancelAction() : action;
        action.putValue(Action.NAME, wizardPanelNew.getCancelButtonLabel());
        action.setEnabled(wizardPanelNew.allowCancel());
        cancelButton.setAction(action);

    }

    /**
     * Returns the live map, not a copy. Writes through it are seen by every panel.
     */
    public Map getDataStore() {
        return dataStore;
    }

    public Action getNextAction() {
        if (nextAction == null) {
            nextAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    WizardPanel wizardPanelOld = getCurrentPanel();
                    // The last index is size - 1. On the last panel, next does nothing: it neither
                    // stores data nor fires an event.
                    if (panelIndex < panelList.size() - 1) {
                        wizardPanelOld.store(dataStore);
                        panelIndex++;
                        WizardPanel wizardPanelNew = getCurrentPanel();
                        processPanelChange(wizardPanelNew, wizardPanelOld);
                    }
                }
            };
        }
        return nextAction;
    }

    public Action getCancelAction() {
        if (cancelAction == null) { 
            cancelAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel only hides and disposes the window. Panel store is not called, so
                    // edits on the current panel are not written to the data map.
                    if (wizardFrame != null) {
                        wizardFrame.setVisible(false);
                        wizardFrame.dispose();
                    } else if (wizardDialog != null) {
                        wizardDialog.setVisible(false);
                        wizardDialog.dispose();
                    }
                }
            };
        }

        return cancelAction;
    }

    /**
     * Adds a {@link PropertyChangeListener} to the change listener list.
     *
     * @param l  the listener to register.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        listenerList.add(PropertyChangeListener.class, l);
    }

    /**
     * Removes a {@link PropertyChangeListener} from the list of listeners that will
     * receive {@link PropertyChangeEvent} notifications from this object.
     *
     * @param l  the listener to deregister.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        listenerList.remove(PropertyChangeListener.class, l);
    }

    /**
     * Returns the list of property change listeners for this manager.  If there
     * are no listeners registered the result is an empty array.
     *
     * @return The list of property change listeners.
     *
     * @see #addPropertyChangeListener(java.beans.PropertyChangeListener)
     * @see #removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public PropertyChangeListener[] getPropertyChangeListener() {
        return listenerList.getListeners(PropertyChangeListener.class);
    }

    /**
     * Notifies all registered PropertyChangeListeners that the current
     * panel has changed.
     * @see #addPropertyChangeListener
     * @param oldWizardPanel panel old
     * @param newWizardPanel panel new
     */
    protected void fireStateChanged(WizardPanel oldWizardPanel, WizardPanel newWizardPanel) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The listener list holds pairs of listener class and listener, hence the step of 2
            // and the i + 1 lookup. The event is built only when at least one listener is found.
            if (listeners[i] == PropertyChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new PropertyChangeEvent(this, PROPERTY_ID_CURRENT_PANEL,
                            oldWizardPanel, newWizardPanel);
                }
                ((PropertyChangeListener) listeners[i + 1]).propertyChange(changeEvent);
            }
        }
        // Cleared so the next notification builds a new event carrying its own old and new panels.
        changeEvent = null;
    }

    /**
     * Registered listeners.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * @return Returns the previous button.
     */
    public JButton getPreviousButton() {
        if (previousButton == null) {
            // The button is built from the default action. The first panel change may swap in a
            // panel-specific action.
            previousButton = new JButton(getPreviousAction());
        }
        return previousButton;
    }

    /**
     * @return Returns the next button.
     */
    public JButton getNextButton() {
        if (nextButton == null) {
            nextButton = new JButton(getNextAction());
        }
        return nextButton;
    }
    /**
     * @return Returns the cancel button.
     */
    public JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton(getCancelAction());
        }
        return cancelButton;
    }
    /**
     * Validate
     */
    public void revalidate() {
        // Re-reads labels and allow* flags from the current panel. Call this after panel state
        // changes so the buttons reflect it. If no panel is current yet, it also initializes the
        // first one.
        validateActionButtons(getCurrentPanel());
    }
}
