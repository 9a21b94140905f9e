/*
 * Pairs a Swing action with a rule for which table selections it applies to; the table calls
 * isActive with the selected rows to decide whether the action's button is enabled.
 */
package com.norridex.common.utils.ui.swing.widgets.actiontable;

import javax.swing.Action;

public class ActionDescriptor {
  private Action action;
  private boolean selectionNeeded, supportsMultipleSelections;

  public ActionDescriptor(Action action, boolean selectionNeeded) {
    this(action, selectionNeeded, false);
  }

  public ActionDescriptor(Action action, boolean selectionNeeded, boolean supportsMultipleSelections) {
    this.action = action;
    this.selectionNeeded = selectionNeeded;
    this.supportsMultipleSelections = supportsMultipleSelections;
  }

  public Action getAction() {
    return action;
  }

  public boolean isActive(int[] selection) {
    if (selectionNeeded) {
      // With selectionNeeded set, two selected rows enable the action only if multiple selections
      // are supported, while exactly one row enables it either way.
      return supportsMultipleSelections ? selection.length > 0 : selection.length == 1;
    } else {
      return true;
    }
  }
}
