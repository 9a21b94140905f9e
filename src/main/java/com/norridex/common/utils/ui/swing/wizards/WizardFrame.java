package com.norridex.common.utils.ui.swing.wizards;

import com.norridex.common.utils.ui.swing.frames.AbstractFrame;

/**
 * A frame that shows the panels of a WizardManager with their header, and its previous, next and
 * cancel buttons.
 */
public class WizardFrame extends AbstractFrame {

	public WizardFrame(String title, WizardManager wizardManager) {
		super(title);
		wizardManager.register(this);
		setContentPane(new WizardDialog.Content(wizardManager));
	}
}
