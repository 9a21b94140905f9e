/*
 * Read-only view of a list entry: label, icon and enabled state.
 */
package com.norridex.common.utils.ui.swing.widgets.iconlist;

import javax.swing.Icon;

public interface ListItem {
    public String getText();

    public Icon getIcon();

    public boolean isEnabled();
}
