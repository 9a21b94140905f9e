package com.norridex.common.utils.ui.swing.widgets;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that shows a number and takes digits only.
 */
public class NumbersOnlyTextField extends JTextField {

	public NumbersOnlyTextField(int value, int columns) {
		super(String.valueOf(value), columns);
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				if (str != null && str.matches("[0-9]*")) {
					super.insertString(offs, str, a);
				}
			}
		};
	}
}
