package com.norridex.common.utils.ui.swing.widgets;

import java.util.EventObject;

/**
 * Carries only its source; listeners inspect the source to find the popup owner.
 */
public class PopupEvent extends EventObject {
    public PopupEvent(Object source) {
        super(source);
    }
}
