package com.norridex.common.utils.ui.swing.wizards;

import java.awt.LayoutManager;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * One page of a wizard. The manager calls initData each time the page becomes current, including
 * when it is reached again with previous. It calls store each time the page is left by previous or
 * next.
 */
public abstract class WizardPanel extends JPanel {
    /**
     * @param layout layout manager to use
     * @param isDoubleBuffered doubleBuffered
     */
    public WizardPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /**
     * @param layout LayoutManager
     */
    public WizardPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * @param isDoubleBuffered doubleBuffered
     */
    public WizardPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    public WizardPanel() {
        super();
    }

    /**
     * @return the title of the panel
     */
    public abstract String getTitleHeader();

    /**
     * @return panel description
     */
    public abstract String getTitleDescription();

    /**
     * Initializes the panel when it becomes the current panel.
     * @param wizardManager the managing wizard
     * @param dataStore shared wizard data
     */
    public abstract void initData(WizardManager wizardManager, Map dataStore);

    /**
     * @return by default returns true
     */
    public boolean allowPrevious() {
        // Read on every panel change and on revalidate; the result sets the previous button's
        // enabled state.
        return true;
    }

    /**
     * @return by default returns true
     */
    public boolean allowNext() {
        return true;
    }

    /**
     * Methode must be set the label of the next button
     * @return label
     */
    public abstract String getNextButtonLabel();

    /**
     * Methode must be set the label of the previous button
     * @return label
     */
    public abstract String getPreviousButtonLabel();

    /**
     * Methode must be set the label of the cancel button
     * @return label
     */
    public abstract String getCancelButtonLabel();

    /**
     * @return by default returns true
     */
    public boolean allowCancel() {
        return true;
    }
    
    /**
     * Returns the cancel button action
     * @return cancel button action
     */
    public Action getCancelAction() {
        // Null makes the manager use its default cancel action, which closes the frame or dialog.
        // A non-null action replaces it for this panel only.
        return null;
    }
    
    /**
     * Returns the next button action
     * @return next button action
     */
    public Action getNextAction() {
        return null;
    }

    /**
     * Returns the previous button action
     * @return previous button action
     */
    public Action getPreviousAction() {
        return null;
    }
    /**
     * Store
     * @param dataStore dataStore
     */
    public abstract void store(Map dataStore);

}
