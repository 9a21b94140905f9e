/*
 * Mutable ListItem holding a label, an icon and an enabled flag. IconList's renderer reads all
 * three when painting a cell, and its selection model reads the flag to refuse a disabled item.
 */
package com.norridex.common.utils.ui.swing.widgets.iconlist;

import javax.swing.Icon;

public class DefaultListItem implements ListItem {
    boolean enabled = true;
    private String text = null;
    private Icon icon = null;

    /**
     * Items built with this constructor start enabled.
     */
    public DefaultListItem(String text, Icon icon) {
        this(text, icon, true);
    }

    public DefaultListItem(String text, Icon icon, boolean enabled) {
        this.text = text;
        this.icon = icon;
        this.enabled = enabled;
    }

    /**
     * The setters only store the value; a list already showing the item picks up the change at its
     * next repaint.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public Icon getIcon() {
        return icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String toString() {
        return "DefaultListItem["
               + "enabled="
               + enabled
               + ", text='"
               + text
               + "'"
               + ", icon="
               + icon
               + "]";
    }
}
