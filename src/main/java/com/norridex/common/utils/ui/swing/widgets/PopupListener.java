/*
 * Listener contract with two callbacks, popupRequested and popupClosed, each receiving a
 * PopupEvent.
 */
package com.norridex.common.utils.ui.swing.widgets;

import java.util.EventListener;

public interface PopupListener extends EventListener {
    public void popupRequested(PopupEvent evt);
    public void popupClosed(PopupEvent evt);
}
