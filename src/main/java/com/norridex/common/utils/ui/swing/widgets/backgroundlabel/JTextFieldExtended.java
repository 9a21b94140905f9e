/*
 * Text field that draws a hint string in a separate colour whenever its text is empty, then lets
 * the field's own painting run on top.
 */
package com.norridex.common.utils.ui.swing.widgets.backgroundlabel;

import com.norridex.common.utils.obj.Str;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class JTextFieldExtended extends JTextField implements BackgroundLabel {
    protected String backgroundText;
    private Color bgColor = Color.gray;

    public JTextFieldExtended() {
        super();
    }

    public JTextFieldExtended(int columns) {
        super(columns);
    }

    public JTextFieldExtended(String text) {
        super(text);
    }

    public JTextFieldExtended(String text, int columns) {
        super(text, columns);
    }

    public JTextFieldExtended(Document doc, String text, int columns) {
        super(doc, text, columns);
    }


    public String getBackgroundText() {
        return backgroundText;
    }

    public void setBackgroundText(String backgroundText) {
        this.backgroundText = backgroundText;
        // The field repaints at once so a new hint becomes visible without waiting for another
        // repaint.
        revalidate();
        repaint();
    }

    public Color getBackgroundTextColor() {
        return bgColor;
    }

    /**
     * Null is rejected so the colour set for the hint in paintComponent is never null.
     */
    public void setBackgroundTextColor(Color bgColor) {
        if (bgColor != null) {
            this.bgColor = bgColor;
            repaint();
        }
    }

    /**
     * When opaque, the background is filled here first. super.paintComponent then runs with
     * opacity switched off, since an opaque component's UI would fill the background again and
     * hide the hint. The flag is reset to its earlier value afterwards.
     */
    protected void paintComponent(Graphics g) {
        if (ui != null) {

            boolean opaque = false;
            if (isOpaque()) {
                opaque = true;
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }

            if (!Str.isEmpty(backgroundText) && Str.isEmpty(getText())) {
                Color c = getForeground();
                g.setColor(bgColor);
                
                Insets insets = getInsets();
                // Drawn 2 px right of the left inset with its baseline one ascent below the top
                // inset; for a top inset of 2 and ascent 12 the baseline is y = 14.
                g.drawString(backgroundText, insets.left + 2, insets.top + getFontMetrics(getFont()).getAscent());
                // Leaves the graphics colour set to the foreground colour for the painting that
                // follows.
                g.setColor(c);
            }

            setOpaque(false);
            super.paintComponent(g);
            setOpaque(opaque);
        }
    }
}
