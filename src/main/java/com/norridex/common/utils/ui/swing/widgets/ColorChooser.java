package com.norridex.common.utils.ui.swing.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorChooser extends JPanel {
	Color color;
	String popupTitle;

	protected transient ChangeEvent changeEvent;

	protected transient PopupEvent popupEvent;
	private JButton button;
	JPanel content;

	public ColorChooser(String popupTitle) {
		this(Color.gray, popupTitle);
	}
	
	public ColorChooser(Color selectedColor,String popupTitle) {
		this.color = selectedColor;
		this.popupTitle = popupTitle;
		initCompononents();
	}
	
	
	public void initCompononents()  {
		setLayout(new BorderLayout());
		
		// Initial setup
		Dimension preferredSize = new Dimension(50,15);
		// Preferred and maximum size are both 50 by 15, so layouts that honor the maximum will not
		// stretch the control beyond that.
		setPreferredSize(preferredSize);
		setMaximumSize(preferredSize);
		
		// Initialize content
		content = new JPanel();
		content.setBorder(BorderFactory.createLineBorder(Color.black,1));
		content.setBackground(color);
	
		content.addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent e)  {
				// Checking the panel's own enabled state means that disabling this component also
				// blocks clicks on the swatch, which has no enabled state of its own here.
				if (isEnabled()) {
					// A null result means the dialog was cancelled, so the stored color and the
					// listeners are left alone.
					firePopupRequested();
					Color bg = JColorChooser.showDialog(null,popupTitle,color );
					firePopupClosed();
					if (bg != null)  {
						color = bg;
						content.setBackground(bg);
						fireStateChanged();
					}
				}
			}
		});
		
		// Initialize button
		button = new JButton("...");
		Dimension buttonMaximumSize = new Dimension(20,20);
		button.setMaximumSize(buttonMaximumSize);
		button.setMinimumSize(buttonMaximumSize);
		button.setPreferredSize(buttonMaximumSize);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isEnabled()) {
					// This repeats the click handler on the content panel, so the swatch and the
					// button open the same dialog with the same result.
					firePopupRequested();
					Color bg = JColorChooser.showDialog(null,popupTitle,color );
					firePopupClosed();
					if (bg != null)  {
						color = bg;
						content.setBackground(bg);
						fireStateChanged();
					}
				}
			}
		});
		
		
		add(content,BorderLayout.CENTER);
		add(button,BorderLayout.EAST);
	}
	
/**
 * Sets the enabled state of this component and its button.
 */
public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
	// The button is disabled as well because it reacts to clicks independently of its parent
	// panel.
	button.setEnabled(enabled);
}
/**
 * Adds a ChangeListener.
 * Only when a new color from the palette is selected this change listener will be invoked.
 *
 * param l the ChangeListener.
 */
public void addChangeListener(ChangeListener l) {
		// Every add, remove and fire call uses the listener class as the key.
		listenerList.add(ChangeListener.class, l);
}
/**
 * Removes a ChangeListener.
 *
 * param l the ChangeListener.
 */
public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
}
/**
 * Returns an array of all the ChangeListeners added
 * with addChangeListener().
 *
 * return all of the ChangeListeners added or an empty array 
 */
public ChangeListener[] getChangeListeners() {
		return listenerList.getListeners(ChangeListener.class);
}
/**
 * Notify all listeners that have registered interest for
 * notification on this event type.
 * <p>
 * This method can be called only internally by the
 * <code>ColorChooser</code> instance itself.
 */
protected void fireStateChanged() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			// The class is compared by identity because listenerList stores class and listener as
			// alternating pairs, so the type key sits at even indexes and the listener right after
			// it.
			if (listeners[i]==ChangeListener.class) {
				// One ChangeEvent is created lazily and reused for every notification, because its
				// only state is the source component.
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
			}
		}
}
/**
 * Adds a PopupListener.
 *
 * @param l the PopipupListener.
 */
public void addPopupListener(PopupListener l) {
		listenerList.add(PopupListener.class,l);
}
/**
 * Removes a PopupListener.
 *
 * @param l the PopipupListener.
 */
public void removePopupListener(PopupListener l) {
		listenerList.remove(PopupListener.class, l);
}
/**
 * Returns an array of all the PopupListeners added
 * with addPopupListener().
 *
 * return all of the PopupListeners added or an empty array 
 */
public PopupListener[] getPopupListeners() {
		return listenerList.getListeners(PopupListener.class);
}

/**
* Notify all PopupListeners that the a popup will be shown
*/
protected void firePopupRequested() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==PopupListener.class) {
				// The popup event is shared between firePopupRequested and firePopupClosed, so
				// listeners get the same object for both notifications.
				if (popupEvent == null)
					popupEvent = new PopupEvent(this);
				((PopupListener)listeners[i+1]).popupRequested(popupEvent);
			}
		}
}
/**
* Notify all PopupListeners that the a popup will be hidden
*/
protected void firePopupClosed() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==PopupListener.class) {
				if (popupEvent == null)
					popupEvent = new PopupEvent(this);
				((PopupListener)listeners[i+1]).popupClosed(popupEvent);
			}
		}
}

/**
 * Notification from the <code>UIManager</code> that the L&F has changed.
 * Also resizes the button to the height of the content panel.
 */
public void updateUI() {
	super.updateUI();

	// updateUI runs from the JPanel constructor before initCompononents has created content and
	// button, so this guard prevents a NullPointerException at that point.
	if (content != null) {
		int height = content.getHeight();
		// The button becomes a square whose side equals the content panel's current height, for
		// example 15 by 15 when the panel is 15 pixels high.
		button.setSize(height,height);
	}
}

public Color getColor() {
	return color;
}

public void setColor(Color color) {
	// Unlike a dialog selection, this setter does not call fireStateChanged, so change listeners
	// hear only about colors picked by the user.
	this.color = color;
	content.setBackground(this.color);
}

}
