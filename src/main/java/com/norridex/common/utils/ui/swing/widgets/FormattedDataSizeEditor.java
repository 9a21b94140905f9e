/*
 * Keeps a DataSize value behind a plain text field and converts between the two. The text is
 * parsed back into the value when the field loses focus or getValue is called, and unparsable text
 * is replaced by the formatted previous value. ChangeListeners hear from setValue on every call,
 * but from parsing only when the parsed value differs.
 */
package com.norridex.common.utils.ui.swing.widgets;

import com.norridex.cumulus.utils.DataSize;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormattedDataSizeEditor extends JPanel {

	private JTextField textField;
	private DataSize dataSize = null;

	protected transient ChangeEvent changeEvent;

	public FormattedDataSizeEditor() {

		super( new BorderLayout() );

		initComponents();
	}

	public FormattedDataSizeEditor(DataSize dataSize) {

		// Chains to the no-argument constructor first, so the text field exists before
		// updateTextComponent writes to it.
		this();
		this.dataSize = dataSize;
		updateTextComponent();
	}

	private void initComponents() {

		textField = new JTextField();
		textField.addFocusListener( new MyFocusAdapter( this ) );

		add( textField, BorderLayout.CENTER );
	}

	private void updateTextComponent() {
		if (dataSize == null ) {
			textField.setText("");
		} else {
			textField.setText(DataSize.format(dataSize));
		}
	}

	public void setValue( DataSize dataSize ) {

		// Fires a change even when the new value equals the old one, unlike the parsing path.
		this.dataSize = dataSize;
		updateTextComponent();
		fireStateChanged();
	}

	public DataSize getValue() {

		// Commits any pending typed text first, so reading the value can rewrite the field and
		// notify listeners.
		validateTextInput();
		return dataSize;
	}

	private void validateTextInput() {

		boolean changed = false;
		boolean updateTextComponent = false;
		String currentValue = textField.getText();

		// An empty field means null, and it counts as a change only if a value was held before, so
		// empty text over a null value fires nothing.
		if ( currentValue.equals( "" ) ) {
			changed = ( this.dataSize != null );
			updateTextComponent = changed;
			this.dataSize = null;
		} else
			try {
				DataSize dataSize = DataSize.parse(currentValue);
				changed = !dataSize.equals( this.dataSize );
				updateTextComponent = changed;
				this.dataSize = dataSize;

			} catch ( Throwable e ) {
				// unparsable input: restore the text of the previous value
				updateTextComponent = true;
			}
		if ( updateTextComponent ) {
			updateTextComponent();
		}
		if ( changed ) {
			fireStateChanged();
		}
	}

	public void addChangeListener( ChangeListener l ) {

		listenerList.add(
			ChangeListener.class, l );
	}

	public void removeChangeListener( ChangeListener l ) {

		listenerList.remove(
			ChangeListener.class, l );
	}

	public ChangeListener[] getChangeListeners() {

		return listenerList.getListeners(
			ChangeListener.class );
	}

	/**
	 * The listener list stores class and listener in alternating slots, hence the step of two; a
	 * single ChangeEvent is created lazily and reused.
	 */
	protected void fireStateChanged() {


		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if ( listeners[i] == ChangeListener.class ) {
				if ( changeEvent == null )
					changeEvent = new ChangeEvent( this );
				( (ChangeListener)listeners[i + 1] ).stateChanged( changeEvent );
			}

		}
	}

	/**
	 * Returns the JTextField used for editing the value.
	 */
	public JComponent getEditor() {

		return textField;
	}

	public void setEnabled( boolean enabled ) {

		super.setEnabled( enabled );

		textField.setEnabled( enabled );
	}

	public void setEditable( boolean enabled ) {

		// Toggles only the text field's enabled state, leaving the panel's own state untouched.
		textField.setEnabled( enabled );
	}

	private static class MyFocusAdapter extends FocusAdapter {

	  public static final int COMMIT_OR_REVERT = 1;
	  public static final int PERSIST = 3;

	  private final FormattedDataSizeEditor editor;

	  public MyFocusAdapter( FormattedDataSizeEditor editor ) {

		  this.editor = editor;
	  }

	  public void focusGained( FocusEvent e ) {
	  }

	  public void focusLost( FocusEvent e ) {

		  // Losing focus is what commits typed text.
		  editor.validateTextInput();
	  }
	}
}
