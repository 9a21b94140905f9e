package com.norridex.common.utils.ui.swing.helper;

import com.norridex.cumulus.CumulusException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Helper for showing exceptions in dialogs.
 */
public class ExceptionHelper {

    /**
     * In the modal dialog that have the given frame as parent we display a dialog
     * showing a cumulus exception information.
     *
     * @param bundleHelper bundle helper to get the message from
     * @param messageLabel bundle key of the message
     * @param title        bundle key of the title to be shown
     * @param e            cumulus exception
     */
    public static void showCumulusExceptionFromBundle(JFrame jFrame, BundleHelper bundleHelper,
                                                      String messageLabel, String title, CumulusException e) {
        // The message text is formatted with the five exception fields as placeholders {0} to {4}.
        JOptionPane.showMessageDialog(jFrame,
                        bundleHelper.getStringFromBundle(messageLabel, false, buildCumulsErrorDescriptor(e)),
                        bundleHelper.getStringFromBundle(title, false),
                        JOptionPane.ERROR_MESSAGE
                );
    }

    /**
     * Builds error descriptor
     */
    private static Object[] buildCumulsErrorDescriptor(CumulusException e) {
        // Order fixes the placeholders: {0} message, {1} error number, {2} module, {3} file, {4}
        // line.
        Object[] result = new Object[5];
        result[0] = e.getMessage();
        result[1] = String.valueOf(e.getErrorNumber());
        result[2] = e.getModuleName();
        result[3] = e.getFileName();
        result[4] = String.valueOf(e.getLineNumber());
        return result;
    }

}
