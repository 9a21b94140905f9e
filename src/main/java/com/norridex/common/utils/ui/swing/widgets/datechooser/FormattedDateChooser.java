package com.norridex.common.utils.ui.swing.widgets.datechooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * this class uses reflection to call methods of java 1.4
 * 
 */
public class FormattedDateChooser extends JPanel
{
	/**
	 * Looked up once by reflection. They stay null when jdk14Available is false and are only used
	 * when it is true.
	 */
	private static Class clazzFormattedTextField;
	private static Class clazzDateFormatter;
	private static Constructor constructorFormattedTextField;
	private static Method setValue;
	private static Method getValue;
	private static Method getFocusLostBehavior;
	private static Method setFocusLostBehavior;

	protected transient ChangeEvent changeEvent;

	private DateFormat dateFormatter = DateFormat.getDateInstance();
	private JTextField textField;
	private JButton selector;
	private Date value = null;
	static boolean jdk14Available = false;

	/**
	 * Any failure here, even partway through, leaves jdk14Available false and falls back to a
	 * plain text field.
	 */
	static
	{
		// jdk 1.4 available ?
		try
		{
			clazzFormattedTextField = Class.forName("javax.swing.JFormattedTextField");
			Class clazzFormattedTextFieldFormatter = Class.forName("javax.swing.JFormattedTextField$AbstractFormatter");
			clazzDateFormatter = Class.forName("javax.swing.text.DateFormatter");
			setValue = clazzFormattedTextField.getMethod("setValue", new Class[] { Object.class });
			getValue = clazzFormattedTextField.getMethod("getValue", new Class[] {});
			getFocusLostBehavior = clazzFormattedTextField.getMethod("getFocusLostBehavior", new Class[] {});
			setFocusLostBehavior = clazzFormattedTextField.getMethod("setFocusLostBehavior", new Class[] { java.lang.Integer.TYPE });
			constructorFormattedTextField = clazzFormattedTextField.getConstructor(new Class[] { clazzFormattedTextFieldFormatter });
			jdk14Available = true;
		}
		catch (Throwable e)
		{
			jdk14Available = false;
		}
	}

	public FormattedDateChooser(JFrame jFrame, String dateChooserPopupTitle, String okLabel, String cancelLabel, Date initialDate)
	{
		this(jFrame, dateChooserPopupTitle, okLabel, cancelLabel);
		this.value = initialDate;
		setFieldValue();
	}

	public FormattedDateChooser(JDialog jDialog, String dateChooserPopupTitle, String okLabel, String cancelLabel, Date initialDate)
	{
		this(jDialog, dateChooserPopupTitle, okLabel, cancelLabel);
		this.value = initialDate;
		setFieldValue();
	}

	public FormattedDateChooser(JFrame jFrame, String dateChooserPopupTitle, String okLabel, String cancelLabel)
	{
		super(new BorderLayout());
		init(jFrame, dateChooserPopupTitle, okLabel, cancelLabel, null);
	}

	public FormattedDateChooser(JDialog jDialog, String dateChooserPopupTitle, String okLabel, String cancelLabel)
	{
		super(new BorderLayout());
		init(null, dateChooserPopupTitle, okLabel, cancelLabel, jDialog);
	}

	private void init(JFrame jFrame, String dateChooserPopupTitle, String okLabel, String cancelLabel, JDialog jDialog)
	{
		if (jdk14Available)
		{
			try
			{
				// If building the formatted field fails, the flag is cleared for all later
				// instances and this one falls through to the plain field below.
				textField = (JTextField) constructorFormattedTextField.newInstance(new Object[] { clazzDateFormatter.newInstance() });
				textField.addFocusListener(new MyFocusAdapter(this));

				// use the same font as a plain text field
				textField.setFont(new JTextField().getFont());
			}
			catch (Throwable e)
			{
				jdk14Available = false;
			}
		}

		if (!jdk14Available)
		{
			textField = new JTextField();
			textField.addFocusListener(new MyFocusAdapter(this));
		}

		selector = new JButton("...");
		selector.setMinimumSize(new Dimension(20, 20));
		selector.setPreferredSize(new Dimension(20, 20));
		selector.setMaximumSize(new Dimension(20, 20));
		if (jFrame != null)
			selector.addActionListener(new SelectorActionListener(jFrame, dateChooserPopupTitle, okLabel, cancelLabel));
		else
			selector.addActionListener(new SelectorActionListener(jDialog, dateChooserPopupTitle, okLabel, cancelLabel));
		add(textField, BorderLayout.CENTER);
		add(selector, BorderLayout.EAST);
	}

	/**
	 * Pushes value into the field: through the formatted field's setValue, or as text formatted
	 * with dateFormatter. No change event fires here; callers that change the value fire one.
	 */
	private void setFieldValue()
	{
		if (jdk14Available)
		{
			try
			{
				setValue.invoke(textField, new Object[] { value });
			}
			catch (Throwable e1)
			{
			}
		}
		else
		{
			if (value == null)
				textField.setText("");
			else
				textField.setText(dateFormatter.format(value));
		}
	}

	public void setValue(Date value)
	{
		this.value = value;
		setFieldValue();
		fireStateChanged();
	}

	/**
	 * May return null when no date is set. Text still being typed is taken first.
	 */
	public Object getValue()
	{
		validateTextInput();
		return value;
	}

	/**
	 * Adds a <code>ChangeListener</code> to the date chooser.
	 * 
	 * @param l
	 *            the ChangeListener to add
	 */
	public void addChangeListener(ChangeListener l)
	{
		// The ChangeListener class is the key when listeners are stored, removed and notified.
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Removes a ChangeListener from the date chooser.
	 * 
	 * @param l
	 *            the ChangeListener to remove
	 */
	public void removeChangeListener(ChangeListener l)
	{
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Returns an array of all the <code>ChangeListener</code>s added to this
	 * date chooser with addChangeListener().
	 * 
	 * @return all of the ChangeListeners added or an empty array if no listeners
	 *         have been added
	 */
	public ChangeListener[] getChangeListeners()
	{
		return listenerList.getListeners(ChangeListener.class);
	}

	/**
	 * Notifies all listeners that have registered interest for notification on
	 * this event type. The event instance is lazily created.
	 * 
	 * @see javax.swing.event.EventListenerList
	 */
	protected void fireStateChanged()
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == ChangeListener.class)
			{
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
			}
		}
	}

	/**
	 * Opens a DateChooser seeded with the current value and only takes the new date when the
	 * dialog ends with OK.
	 */
	private class SelectorActionListener implements ActionListener
	{
		private JFrame jFrame;
		private JDialog jDialog;
		private String dateChooserPopupTitle;
		private String okLabel;
		private String cancelLabel;

		public SelectorActionListener(JFrame jFrame, String dateChooserPopupTitle, String okLabel, String cancelLabel)
		{
			this.jFrame = jFrame;
			init(dateChooserPopupTitle, okLabel, cancelLabel);
		}

		public SelectorActionListener(JDialog jDialog, String dateChooserPopupTitle, String okLabel, String cancelLabel)
		{
			this.jDialog = jDialog;
			init(dateChooserPopupTitle, okLabel, cancelLabel);
		}

		private void init(String dateChooserPopupTitle, String okLabel, String cancelLabel)
		{
			this.dateChooserPopupTitle = dateChooserPopupTitle;
			this.okLabel = okLabel;
			this.cancelLabel = cancelLabel;
		}

		public void actionPerformed(ActionEvent e)
		{
			/**
			 * open date selection dialog, set value, fire change event
			 */
			if (jFrame != null)
			{
				DateChooser ds = new DateChooser(jFrame, dateChooserPopupTitle, okLabel, cancelLabel, value);
				ds.showDialog();
				if (ds.isDoneWithOk())
				{
					setValue(ds.getSelectedDate());
				}
			}
			else
			{
				DateChooser ds = new DateChooser(jDialog, dateChooserPopupTitle, okLabel, cancelLabel, value);
				ds.showDialog();
				if (ds.isDoneWithOk())
				{
					setValue(ds.getSelectedDate());
				}
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------------------------

	private static class MyFocusAdapter extends FocusAdapter
	{
		public void focusGained(FocusEvent e)
		{
		}

		public void focusLost(FocusEvent e)
		{
			formattedDateChooser.validateTextInput();
		}

		public MyFocusAdapter(FormattedDateChooser formattedDateChooser)
		{
			this.formattedDateChooser = formattedDateChooser;
		}

		private final FormattedDateChooser formattedDateChooser;
		public static final int COMMIT_OR_REVERT = 1;
		public static final int PERSIST = 3;
	}

	/**
	 * Runs on focus loss. Empty text clears the value. Parsable text replaces it. Unparsable text
	 * is overwritten with the previous value. Listeners fire only when the value actually changed.
	 */
	private void validateTextInput()
	{
		boolean changed = false;
		boolean updateTextComponent = false;
		String currentValue = textField.getText();

		if (currentValue.equals(""))
		{
			changed = value != null;
			updateTextComponent = changed;
			value = null;
		}
		else
		{
			try
			{
				Date date = dateFormatter.parse(currentValue);
				// a text that names the date already held leaves the value, time of day included
				changed = value == null || !dateFormatter.format(date).equals(dateFormatter.format(value));
				updateTextComponent = changed;
				if (changed)
					value = date;
			}
			catch (Throwable e1)
			{
				// not a valid date: restore the previous value in the field
				updateTextComponent = true;
			}
		}
		if (updateTextComponent)
			setFieldValue();
		if (changed)
			fireStateChanged();
	}
}
