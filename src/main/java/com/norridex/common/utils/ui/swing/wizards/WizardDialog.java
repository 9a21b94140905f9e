package com.norridex.common.utils.ui.swing.wizards;

import com.norridex.common.utils.ui.swing.dialogs.AbstractDialog;
import com.norridex.common.utils.ui.swing.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A dialog that shows the panels of a WizardManager with their header, and its previous, next
 * and cancel buttons.
 */
public class WizardDialog extends AbstractDialog {

	public WizardDialog(Frame owner, boolean modal, String title, WizardManager wizardManager) {
		super(owner, modal);
		setTitle(title);
		wizardManager.register(this);
		setContentPane(new Content(wizardManager));
	}

	/**
	 * The header, the current panel and the buttons, following the manager's current panel.
	 */
	static class Content extends JPanel implements PropertyChangeListener {
		private final JLabel header = new JLabel();

		private final JLabel description = new JLabel();

		private final JPanel panelHolder = new JPanel(new BorderLayout());

		Content(WizardManager wizardManager) {
			super(new BorderLayout());
			JPanel titles = new JPanel();
			titles.setLayout(new BoxLayout(titles, BoxLayout.Y_AXIS));
			header.setFont(header.getFont().deriveFont(Font.BOLD));
			titles.add(header);
			titles.add(description);
			titles.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			JPanel top = new JPanel(new BorderLayout());
			top.add(titles, BorderLayout.CENTER);
			top.add(new JSeparator(), BorderLayout.SOUTH);
			add(top, BorderLayout.NORTH);
			add(panelHolder, BorderLayout.CENTER);
			// the buttons must exist before the first panel change sets their actions
			JPanel buttons = ComponentHelper.createButtonGroup(new JButton[] { wizardManager.getPreviousButton(),
					wizardManager.getNextButton(), wizardManager.getCancelButton() });
			buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			add(buttons, BorderLayout.SOUTH);
			// the first panel is shown here, later ones when the manager reports the change
			showPanel(wizardManager.getCurrentPanel());
			wizardManager.addPropertyChangeListener(this);
		}

		private void showPanel(WizardPanel panel) {
			header.setText(panel.getTitleHeader());
			description.setText(panel.getTitleDescription());
			panelHolder.removeAll();
			panelHolder.add(panel, BorderLayout.CENTER);
			panelHolder.revalidate();
			panelHolder.repaint();
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if (WizardManager.PROPERTY_ID_CURRENT_PANEL.equals(evt.getPropertyName())) {
				showPanel((WizardPanel) evt.getNewValue());
			}
		}
	}
}
