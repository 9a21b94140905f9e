package com.norridex.common.utils.ui.swing.widgets.filechooser;

import com.norridex.common.utils.generic.OSTools;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.ui.swing.widgets.FileSelectionField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * A class representing a file chooser. It never pops up the chooser window
 * itself. Subclasses must handle that part.
 */
public abstract class AbstractFileChooser extends JPanel {
	/**
	 * This logger is named after the other widget class, not this one.
	 */
	private static final Logger log = Logging.getLogger(FileSelectionField.class);

	protected JTextField textField;

	protected JButton selector;

	public Component parent;

	protected transient ChangeEvent changeEvent;

	protected Object value = null;

	protected String valueAsString = null;

	private int columns = 0;

	/**
	 * Creates a chooser showing the given value.
	 * @param parent the dialog parent
	 * @param value the object chosen as the value
	 * @param valueAsString the String representation of the chosen object
	 * @param columns the number of columns in the file name text box
	 */
	public AbstractFileChooser(Component parent, Object value, String valueAsString, int columns) {
		this.parent = parent;
		this.value = value;
		this.valueAsString = valueAsString;
		this.columns = columns;
		initComponents();
	}

	/**
	 * Layout components.
	 */
	protected void initComponents() {
		setLayout(new BorderLayout());

		selector = new JButton("...");
		// With columns of zero or less the text field takes its default width.
		if (columns > 0) textField = new JTextField(columns);
		else textField = new JTextField();
		{
			textField.setEditable(false);
			// On Mac the field is also disabled, not only read-only, and setEnabled never
			// re-enables it there.
			if (OSTools.isMac()) {
				textField.setEnabled(false);
			}
			textField.setText(valueAsString);
		}
		// The button gets the same 20 by 20 size as its minimum, preferred and maximum size, so
		// BorderLayout keeps it square at the east edge.
		Dimension minimumSize = new Dimension(20, 20);
		selector.setMinimumSize(minimumSize);
		selector.setPreferredSize(minimumSize);
		selector.setMaximumSize(minimumSize);
		selector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A fresh browse action is asked for on every click, so subclasses may build it
				// each time.
				getBrowseAction().actionPerformed(e);
			}
		});
		add(textField, BorderLayout.CENTER);
		add(selector, BorderLayout.EAST);
	}

	public void updateUI() {
		super.updateUI();

		// updateUI runs from the JPanel constructor before initComponents has created the fields,
		// hence the null check.
		if (textField != null) {
			textField.setEditable(false);
			if (OSTools.isMac()) {
				textField.setEnabled(false);
			}
			int height = textField.getHeight();
			// Keeps the button square to the current field height; before layout the height is 0.
			selector.setSize(height, height);
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!OSTools.isMac()) textField.setEnabled(enabled);
		selector.setEnabled(enabled);
	}

	protected void setValue(Object value, String valueAsString) {
		this.value = value;
		this.valueAsString = valueAsString;
		// Listeners are notified after the field shows the new text.
		textField.setText(valueAsString);
		fireStateChanged();
	}

	protected abstract Action getBrowseAction();

	/**
	 * Return the chosen file.
	 */
	public Object getValue() {
		return value;
	}

	protected Component getParentComponent() {
		return parent;
	}

	public JTextField getEditor() {
		return textField;
	}

	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	public ChangeListener[] getChangeListeners() {
		// Listeners go into the panel's own listener list, keyed by the ChangeListener class,
		// alongside any other listener types.
		return listenerList.getListeners(ChangeListener.class);
	}

	protected void fireStateChanged() {
		Object[] listeners = listenerList.getListenerList();
		// The list holds class and listener pairs, so stepping by 2 from the end calls the last
		// added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ChangeListener.class) {
				// One event is made lazily and reused for every later notification, since its only
				// state is the source.
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
			}
		}
	}
}
