package com.norridex.common.utils.ui.swing.helper;

import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.obj.Str;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Helper class to manipulate frame menus.
 */
public class MenuHelper {
    private static final Logger log = Logging.getLogger(MenuHelper.class);

    /**
     * Keyed by the loader itself, unlike BundleHelper, which keys by hash code and bundle name.
     */
    private static Map instances = new HashMap();
    private BundleHelper bundleHelper = null;

    /**
     * Creates a new instance.
     */
    public MenuHelper(ClassLoader loader) {
        // Uses the default "config" bundle of the loader, not a caller-chosen bundle.
        bundleHelper = BundleHelper.getInstance(loader);
    }

    /**
     * Returns an unique instance of a MenuHelper per ClassLoader.
     *
     * @param loader Class loader to be used.
     * @return MenuHelper instance.
     */
    public static synchronized MenuHelper getInstance(ClassLoader loader) {
        MenuHelper helper = (MenuHelper) instances.get(loader);
        if (helper == null) {
            helper = new MenuHelper(loader);
            instances.put(loader, helper);
        }
        return helper;
    }

    /**
     * Creates a menu item
     *
     * @param mnemonic    The menu mnemonic.
     * @param tooltip     The menu tooltip.
     * @param accelerator The menu accelerator
     * @param action      The action attached to the menu item.
     * @param menu        The menu.
     * @return The added menu item.
     */
    private JMenuItem createMenuItem(String mnemonic,
                                     String tooltip,
                                     String accelerator,
                                     Action action,
                                     JMenu menu) {
        JMenuItem menuItem = new JMenuItem(action);
        menu.add(menuItem);

        if (!Str.isEmpty(mnemonic)) {
            // Only the first character of the mnemonic string is used.
            menuItem.setMnemonic(mnemonic.charAt(0));
        }

        if (!Str.isEmpty(tooltip)) {
            menuItem.setToolTipText(tooltip);
        }

        if (!Str.isEmpty(accelerator)) {
            setAccelerator(accelerator, menuItem);
        }

        return menuItem;
    }

    /**
     * Creates a menu item.
     *
     * @param mnemonic            The bundle key of the menu mnemonic.
     * @param ignoreMnemonic        Flag indicating if a missing mnemonic
     *                            resource is ignored.
     * @param tooltip             The bundle key of the menu tooltip.
     * @param ignoreTooltip         Flag indicating if a missing tooltip
     *                            resource is ignored.
     * @param accelerator         The bundle key of the menu accelerator.
     * @param ignoreAccelerator     Flag indicating if a missing accelerator
     *                            resource is ignored.
     * @param action              The action attached to the menu item.
     * @param menu                The containing menu.
     * @return The added menu item.
     */
    private JMenuItem createMenuItemFromBundle(String mnemonic,
                                          boolean ignoreMnemonic,
                                          String tooltip,
                                          boolean ignoreTooltip,
                                          String accelerator,
                                          boolean ignoreAccelerator,
                                          Action action,
                                          JMenu menu) {
        String mnemonicB = null;
        String acceleratorB = null;
        String tooltipB = null;

        // Looks the key up when it is non-empty, or when it is empty but missing keys are not
        // ignored, which then fails on the empty key.
        if (!Str.isEmpty(mnemonic)
                || Str.isEmpty(mnemonic) && !ignoreMnemonic) {
            mnemonicB = bundleHelper.getStringFromBundle(mnemonic, ignoreMnemonic);
        }
        if (!Str.isEmpty(tooltip)
                || Str.isEmpty(tooltip) && !ignoreTooltip) {
            tooltipB = bundleHelper.getStringFromBundle(tooltip, ignoreTooltip);
        }
        if (!Str.isEmpty(accelerator)
                || Str.isEmpty(accelerator) && !ignoreAccelerator) {
            acceleratorB = bundleHelper.getStringFromBundle(accelerator, ignoreAccelerator);
        }

        return createMenuItem(mnemonicB, tooltipB, acceleratorB, action, menu);
    }

    public JMenuItem createMenuItem(String mnemonic,
                                    String tooltip,
                                    Action action,
                                    JMenu menu) {
        return createMenuItem(mnemonic, tooltip, null, action, menu);
    }

    public JMenuItem createMenuItemFromBundle(String mnemonic,
                                           String tooltip,
                                           Action action,
                                           JMenu menu,
                                           boolean ignoreBundleErrors) {
        // The accelerator is skipped entirely, being null and ignored.
        return createMenuItemFromBundle(mnemonic, ignoreBundleErrors, tooltip, ignoreBundleErrors, null, true, action, menu);
    }

    public JMenuItem createMenuItem(String tooltip,
                                    Action action,
                                    JMenu menu,
                                    String accelerator) {
        return createMenuItem(null, tooltip, action, menu, accelerator);
    }

    public JMenuItem createMenuItemFromBundle(String tooltip,
                                          Action action,
                                          JMenu menu,
                                          String accelerator,
                                          boolean ignoreBundleErrors) {
        // No mnemonic is read, as in the tooltip-only overload.
        return createMenuItemFromBundle(null, true, tooltip, ignoreBundleErrors, accelerator, ignoreBundleErrors, action, menu);
    }

    public JMenuItem createMenuItemFromBundle(String tooltip,
                                              Action action,
                                              JMenu menu,
                                              boolean ignoreBundleErrors) {
        // Only the tooltip is read from the bundle; mnemonic and accelerator are null and ignored.
        return createMenuItemFromBundle(null, true, tooltip, ignoreBundleErrors, null, true, action, menu);
    }

    public JMenuItem createMenuItem(String mnemonic,
                                    String tooltip,
                                    Action action,
                                    JMenu menu,
                                    String accelerator) {
        return createMenuItem(mnemonic, tooltip, accelerator, action, menu);
    }

    public JMenuItem createMenuItemFromBundle(String mnemonic,
                                              String tooltip,
                                              Action action,
                                              JMenu menu,
                                              String accelerator,
                                              boolean ignoreBundleErrors) {
        return createMenuItemFromBundle(mnemonic, ignoreBundleErrors, tooltip, ignoreBundleErrors, accelerator, ignoreBundleErrors, action, menu);
    }

    /**
     * Creates a new menu.
     *
     * @param label    The menu label.
     * @param mnemonic The menu mnemonic.
     * @return The created menu.
     */
    public JMenu createMenu(String label,
                            String mnemonic,
                            JMenuBar menuBar) {
        JMenu menu = new JMenu(label);
        if (!Str.isEmpty(mnemonic)) {
            menu.setMnemonic(mnemonic.charAt(0));
        }

        menuBar.add(menu);

        return menu;
    }

    /**
     * Creates a new menu. The strings for the creation of the menu
     * are taken from the resource bundle.
     *
     * @param label     The menu label.
     * @param mnemonic  The menu mnemonic.
     * @param menuBar   The menu bar.
     * @param ignoreBundleErrors
     *                  Indicates if missing resources in the bundle
     *                  are ignored.
     * @return The created menu.
     */
    public JMenu createMenuFromBundle(String label,
                                      String mnemonic,
                                      JMenuBar menuBar,
                                      boolean ignoreBundleErrors) {
        String labelB = null;
        String mnemonicB = null;

        if (!Str.isEmpty(mnemonic)
                || Str.isEmpty(mnemonic) && !ignoreBundleErrors) {
            mnemonicB = bundleHelper.getStringFromBundle(mnemonic, ignoreBundleErrors);
        }

        if (!Str.isEmpty(label)
                || Str.isEmpty(label) && !ignoreBundleErrors) {
            labelB = bundleHelper.getStringFromBundle(label, ignoreBundleErrors);
        }

        return createMenu(labelB, mnemonicB, menuBar);
    }

    /**
     * Reassigns an accelerator to a menuItem.
     *
     * @param key     The menu item accelerator key.
     * @param menuItem The menu item.
     */
    public void setAccelerator(String key,
                               JMenuItem menuItem) {
        if (!Str.isEmpty(key)) {
            KeyStroke keyStroke = KeyStroke.getKeyStroke(key);
            // An unparsable accelerator string gives a null keystroke and is silently skipped.
            if(keyStroke != null)
                menuItem.setAccelerator(keyStroke);
        }
    }
}
