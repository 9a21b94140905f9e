/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus.utils;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Platform services of the client library. */
public class PlatformUtils {

	public static int getVerticalScreenResolution() {
		return Toolkit.getDefaultToolkit().getScreenResolution();
	}

	public static String[] getFontFamilyNames() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	/**
	 * The server's file dialog. The remote server can not be had here, so this browses this
	 * machine's files; server, user and password are not used.
	 * @param mode JFileChooser.FILES_ONLY or JFileChooser.DIRECTORIES_ONLY
	 * @return the chosen path, or null when cancelled
	 */
	public static String showRemoteFileDialog(final String title, final int mode, final String current,
			String server, String user, String password) {
		final String[] result = new String[1];
		Runnable dialog = new Runnable() {
			public void run() {
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle(title);
				chooser.setFileSelectionMode(mode);
				if (current != null) {
					chooser.setSelectedFile(new File(current));
				}
				if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
					result[0] = chooser.getSelectedFile().getPath();
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			dialog.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(dialog);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return result[0];
	}
}
