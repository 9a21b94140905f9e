/*
 * Text area that shows a hint string in the hint colour while its text is empty, drawn beneath the
 * normal text painting.
 */
package com.norridex.common.utils.ui.swing.widgets.backgroundlabel;

import com.norridex.common.utils.obj.Str;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class JTextAreaExtended extends JTextArea implements BackgroundLabel {
    protected String backgroundText;
    /**
     * Hint colour, gray by default; setBackgroundTextColor keeps it non-null by ignoring null.
     */
    private Color bgColor = Color.gray;

    public JTextAreaExtended() {
        super();
    }

    public JTextAreaExtended(int rows, int columns) {
        super(rows, columns);
    }

    public JTextAreaExtended(String text) {
        super(text);
    }

    public JTextAreaExtended(String text, int rows, int columns) {
        super(text, rows, columns);
    }

    public JTextAreaExtended(Document doc) {
        super(doc);
    }

    public JTextAreaExtended(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
    }


    public String getBackgroundText() {
        return backgroundText;
    }

    public void setBackgroundText(String backgroundText) {
        this.backgroundText = backgroundText;
        repaint();
    }

    public Color getBackgroundTextColor() {
        return bgColor;
    }

    public void setBackgroundTextColor(Color bgColor) {
        if (bgColor != null) {
            this.bgColor = bgColor;
            repaint();
        }
    }

    /**
     * The background is filled here when opaque, then super runs with opacity off so its own fill
     * cannot erase the hint; the original opaque state is put back after. With no UI installed
     * this method draws nothing.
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
                // Only a single line position is used: x is the left inset plus 2, y is the top
                // inset plus the ascent, e.g. a top inset of 3 and ascent 11 put the baseline at y
                // = 14.
                g.drawString(backgroundText, insets.left + 2, insets.top + getFontMetrics(getFont()).getAscent());
                g.setColor(c);
            }

            setOpaque(false);
            super.paintComponent(g);
            setOpaque(opaque);
        }
    }
}
