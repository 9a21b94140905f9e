/*
 * Combo box that draws a grey hint text in its display area while nothing is selected, without a
 * custom combo UI. The look-and-feel renderer is wrapped in a private Renderer. That wrapper draws
 * the hint for the display cell and passes every other cell to the wrapped renderer. Later
 * setRenderer calls swap only the wrapped renderer, so the hint keeps working.
 */
package com.norridex.common.utils.ui.swing.widgets.backgroundlabel;

import com.norridex.common.utils.obj.Str;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class JComboBoxExtended extends JComboBox implements BackgroundLabel {
    protected String backgroundText;
    /**
     * Hint colour; the setter ignores null, so it is never null.
     */
    protected Color bgColor = Color.gray;

    public JComboBoxExtended() {
        super();
        initRenderer();
    }

    public JComboBoxExtended(Object[] items) {
        super(items);
        initRenderer();
    }

    public JComboBoxExtended(Vector items) {
        super(items);
        initRenderer();
    }

    public JComboBoxExtended(ComboBoxModel aModel) {
        super(aModel);
        initRenderer();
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
     * Runs after the super constructor, so getRenderer returns the renderer the look and feel
     * installed. It goes through super to bypass the swapping override below.
     */
    private void initRenderer() {
        super.setRenderer(new Renderer(this, getRenderer()));
    }

    /**
     * Once the wrapper is installed, a new renderer becomes its delegate instead of replacing it;
     * before that the call reaches JComboBox unchanged.
     */
    public void setRenderer(ListCellRenderer aRenderer) {
        if (renderer instanceof Renderer) {
            Renderer rendererWrapper = (Renderer)renderer;
            rendererWrapper.setListCellRenderer(aRenderer);
            repaint();
        } else {
            super.setRenderer(aRenderer);
        }
    }

    // Cell renderer which renderes the default rendering (depending on the look & feel) but overrides the text and the foreground color
    // This is all (dirty) work around to avoid the need for a JComboBoxExtendedUI class
    private static class Renderer extends DefaultListCellRenderer {
        private ListCellRenderer listCellRenderer;
        private final JComboBoxExtended comboBox;

        public Renderer(JComboBoxExtended comboBox, ListCellRenderer listCellRenderer) {
            this.comboBox = comboBox;
            this.listCellRenderer = listCellRenderer;
        }

        public void setListCellRenderer(ListCellRenderer listCellRenderer) {
            this.listCellRenderer = listCellRenderer;
        }


        public Component getListCellRendererComponent(final JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The hint is drawn only for the closed combo's display cell (index -1) while no value
            // is selected and the hint is not empty; popup rows and selected values go to the
            // delegate.
            if (value == null && !Str.isEmpty(comboBox.backgroundText) && index == -1 && !comboBox.isPopupVisible()) {
                // The default rendering is used here only to read the background colour for the
                // hint label.
                JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                MyLabel l = new MyLabel(comboBox.backgroundText, comboBox.bgColor, label.getBackground());

                l.setOpaque(false);
                l.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
                return l;
            } else {
                return listCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        }
    }

    /**
     * Label whose colours are fixed at construction; its setters do nothing, so colours applied to
     * the returned component later leave the hint colour in place.
     */
    private static class MyLabel extends JLabel {
        public MyLabel(String text, Color fg, Color bg) {
            super(text);
            super.setForeground(fg);
            super.setBackground(bg);
        }

        public void setBackground(Color bg) {}
        public void setForeground(Color fg) {}
    }
}
