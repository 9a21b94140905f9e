/*
 * A single-selection Swing list of ListItem entries, each painted as its icon with the text
 * centred below it. The list owns a DefaultListModel that addItem and the remove methods change.
 * The mouse listeners keep the shared moveIndex field on the unselected row under the pointer, and
 * the cell renderer reads moveIndex and the three colours to draw selected, hovered and plain
 * cells. The custom selection model checks each item's enabled flag and ignores
 * setSelectionInterval requests that target a disabled entry, so disabled rows can show hover
 * styling but are not selected that way.
 */
package com.norridex.common.utils.ui.swing.widgets.iconlist;

import com.norridex.common.utils.log.Logging;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class IconList extends JList {

    /**
     * Our logger for this class
     */
    private static final Logger log = Logging.getLogger(IconList.class);

    /**
     * Background of the selected cell.
     */
    private Color selectedColor = new Color(130, 146, 185);
    /**
     * Background of a hovered cell, used only when that item is enabled.
     */
    private Color focusColor = new Color(181, 190, 214);
    /**
     * Colour of the thin inner line in the frame drawn around selected and hovered cells.
     */
    private Color borderColor = new Color(8, 36, 107);
    /**
     * The model installed by the constructor; the renderer and selection model cast its elements
     * to ListItem, so only ListItem objects may be added.
     */
    DefaultListModel model = null;
    /**
     * Index of the hovered, unselected row, or -1 when there is none; it affects painting only.
     */
    int moveIndex = -1;

    public IconList() throws UnsupportedOperationException {
        super();
        model = new DefaultListModel();
        setModel(model);
        setSelectionModel(new MySelectionModel(this));
        setCellRenderer(new MyCellRenderer(this));
        // JList applies the mode to its current selection model, so this must follow
        // setSelectionModel or the mode would land on the replaced model.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(new MouseAdapter() {
            // Clears the hover mark when the pointer leaves the list, so no cell stays
            // highlighted.
            public void mouseExited(MouseEvent e) {
                moveIndex = -1;
                repaint();
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                // locationToIndex returns the nearest cell even for points in the empty area below
                // the last row, so the bounds test below decides whether the pointer is really
                // over a cell.
                int index = locationToIndex(e.getPoint());
                Rectangle rect = getCellBounds(index, index);
                if (rect != null && rect.contains(e.getPoint())) {
                    // Repaints only when the hovered row changes, not on every movement inside the
                    // same cell.
                    if (moveIndex != index) {
                        // The selected row gets no hover mark, so moveIndex is reset to -1 while
                        // the pointer rests on it.
                        if (index != getSelectedIndex()) {
                            moveIndex = index;
                            repaint();
                        } else {
                            moveIndex = -1;
                            repaint();
                        }
                    }
                } else {
                    moveIndex = -1;
                    repaint();
                }
            }
        });
    }

    public void addItem(ListItem item) {
        model.addElement(item);
    }

    /**
     * Removes the first element equal to item; DefaultListItem does not override equals, so for it
     * this means the same instance, and an absent item changes nothing.
     */
    public void removeItem(ListItem item) {
        model.removeElement(item);
    }

    /**
     * The index must be within the model's size, or DefaultListModel throws.
     */
    public void removeItemAt(int index) {
        model.removeElementAt(index);
    }

    public void removeAllItems() {
        model.removeAllElements();
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    /**
     * The colour setters do not repaint; a new colour appears at the next paint.
     */
    public void setSelectedColor(Color selectedColor) {
        this.selectedColor = selectedColor;
    }

    public Color getFocusColor() {
        return focusColor;
    }

    public void setFocusColor(Color focusColor) {
        this.focusColor = focusColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * One label is reused for every cell, so each call resets every property it uses; otherwise
     * one cell's look would carry over to the next.
     */
    static class MyCellRenderer extends JLabel implements ListCellRenderer {
        private final IconList iconList;

        MyCellRenderer(IconList iconList) {
            super();
            this.iconList = iconList;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Throws ClassCastException if the model holds anything other than a ListItem.
            ListItem listItem = (ListItem) value;
            String s = listItem.getText();
            setText(s);
            setIcon(listItem.getIcon());
            setHorizontalTextPosition(SwingConstants.CENTER);
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalAlignment(CENTER);
            // Selection wins over hover. Framed cells use 2 white + 1 line + 5 empty pixels per
            // side, which totals the plain cell's 8-pixel empty border, so icon and text do not
            // shift when the state changes.
            if (isSelected) {
                setBackground(iconList.selectedColor);
                setForeground(list.getSelectionForeground());
                setBorder(
                        BorderFactory.createCompoundBorder(
                                BorderFactory.createCompoundBorder(
                                        BorderFactory.createLineBorder(Color.white, 2),
                                        BorderFactory.createLineBorder(iconList.borderColor)
                                ),
                                BorderFactory.createEmptyBorder(5, 5, 5, 5)
                        )
                );
            } else if (index == iconList.moveIndex) {
                // A disabled item under the pointer keeps the normal background but still gets the
                // frame.
                if (listItem.isEnabled())
                    setBackground(iconList.focusColor);
                else
                    setBackground(list.getBackground());
                setForeground(list.getForeground());
                setBorder(
                        BorderFactory.createCompoundBorder(
                                BorderFactory.createCompoundBorder(
                                        BorderFactory.createLineBorder(Color.white, 2),
                                        BorderFactory.createLineBorder(iconList.borderColor)
                                ),
                                BorderFactory.createEmptyBorder(5, 5, 5, 5)
                        )
                );
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
                setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            }
            // Greys the cell when either the whole list or this item is disabled.
            setEnabled(list.isEnabled() && listItem.isEnabled());
            setFont(list.getFont());
            // JLabel is not opaque by default, and without this the backgrounds set above would
            // not be painted.
            setOpaque(true);
            return this;
        }

    }

    static class MySelectionModel extends DefaultListSelectionModel {
        private final IconList iconList;

        public MySelectionModel(IconList iconList) {
            super();
            this.iconList = iconList;
        }

        public void setSelectionInterval(int index0, int index1) {
            // Only the anchor index is checked; with single selection both indices are the same. An
            // index outside the model, such as -1, is left to the default model.
            if (index0 < 0 || index0 >= iconList.model.getSize()
                    || ((ListItem) iconList.model.getElementAt(index0)).isEnabled())
                super.setSelectionInterval(index0, index1);
        }
    }
}
