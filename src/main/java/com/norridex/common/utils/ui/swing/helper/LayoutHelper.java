/*
 * Sets GridBagLayout constraints for a component in one call by filling a caller-supplied
 * GridBagConstraints and registering it with the layout. The add variant sets the constraints
 * before adding the component to the container.
 */
package com.norridex.common.utils.ui.swing.helper;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Helper methods for GridBagLayout.
 */
public class LayoutHelper {

    /**
     * Overwrites only the listed fields of gbc, so any other fields, such as ipadx, keep values
     * from the caller's earlier use.
     */
    public static void setGridBagConstraints(Component component,
                                             GridBagLayout gbl,
                                             GridBagConstraints gbc,
                                             Insets insets,
                                             int gridx, int gridy,
                                             int gridwidth, int gridheight, int fill,
                                             int anchor, double weightx, double weighty) {
        gbc.insets = insets;
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.fill = fill;
        gbc.anchor = anchor;
        gbc.weightx = weightx;
        gbc.weighty = weighty;

        // GridBagLayout stores a copy of gbc, so the caller can reuse the same object for the next
        // component without changing this one.
        gbl.setConstraints(component, gbc);
    }

    public static void setGridBagConstraintsAndAdd(Container addTo,
                                             Component component,
                                             GridBagLayout gbl,
                                             GridBagConstraints gbc,
                                             Insets insets,
                                             int gridx, int gridy,
                                             int gridwidth, int gridheight, int fill,
                                             int anchor, double weightx, double weighty) {
        setGridBagConstraints(component, gbl, gbc, insets, gridx, gridy, gridwidth, gridheight, fill, anchor, weightx, weighty);
        addTo.add(component);
    }

}
