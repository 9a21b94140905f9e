package com.norridex.common.utils.ui.swing.widgets.backgroundlabel;

import java.awt.Color;

/**
 * This is an interface for a number of Swing components that get a background text feature.
 * Implemented by extended versions of JTextField, JTextArea, JList and JComboBox
 */
public interface BackgroundLabel {

    /**
     * Text painted inside the component while it has no content.
     */
    public String getBackgroundText();

    public void setBackgroundText(String backgroundText);

    public Color getBackgroundTextColor();

    /**
     * Colour of that text; implementations ignore null.
     */
    public void setBackgroundTextColor(Color bgColor);
}
