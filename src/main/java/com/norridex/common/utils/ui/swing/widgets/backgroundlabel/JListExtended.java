/*
 * List that paints a hint string over its area while its model holds no elements, and otherwise
 * paints as a plain JList.
 */
package com.norridex.common.utils.ui.swing.widgets.backgroundlabel;

import com.norridex.common.utils.obj.Str;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class JListExtended extends JList implements BackgroundLabel {
    protected String backgroundText;
    protected Color bgColor = Color.gray;

    public JListExtended() {
        super();
    }

    public JListExtended(Object[] listData) {
        super(listData);
    }

    public JListExtended(Vector listData) {
        super(listData);
    }

    public JListExtended(ListModel dataModel) {
        super(dataModel);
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
     * Paints the background and the hint itself, then calls super with opacity switched off so the
     * UI's background fill cannot cover the hint; the opaque flag is restored afterwards. With no
     * UI installed, nothing is drawn here.
     */
    protected void paintComponent(Graphics g) {
        if (ui != null) {

            boolean opaque = false;
            if (isOpaque()) {
                opaque = true;
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            if (!Str.isEmpty(backgroundText) && getModel().getSize() <= 0) {
                Color c = getForeground();
                g.setColor(bgColor);

                Insets insets = getInsets();
                // The baseline is the top inset plus the font ascent, so the hint's top sits at
                // the inset, indented 2 px; e.g. a top inset of 1 and ascent 12 give y = 13.
                g.drawString(backgroundText, insets.left + 2, insets.top + getFontMetrics(getFont()).getAscent());
                g.setColor(c);
            }

            setOpaque(false);
            super.paintComponent(g);
            setOpaque(opaque);
        }
    }
}
