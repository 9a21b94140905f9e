package com.norridex.common.utils.ui.swing.widgets.filechooser;

import com.norridex.common.utils.concurrency.SwingWorker;
import com.norridex.cumulus.utils.PlatformUtils;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Delegates Java file or folder browsing to the Cumulus PlatformUtils class.
 * Note we don't know anything about types of objects here other than they have appropriate toString()
 * methods, but we need to pass in the mode of file or folder to the Cumulus showRemoteFileDialog() method.
 */
public class RemoteFileChooser extends AbstractFileChooser {

	int mode;

	String server;

	String user;

	String password;

	String popupTitle;

	CustomGlassPane customGlassPane;

	public RemoteFileChooser(Component parent, String file, int columns, int mode, String server, String user, String password, String popupTitle) {
		// The same string serves as both the value and its display text.
		super(parent, file, file, columns);
		this.mode = mode;
		this.server = server;
		this.user = user;
		this.password = password;
		this.popupTitle = popupTitle;

		customGlassPane = new CustomGlassPane(this);
	}

	public void setFile(String file) {
		setValue(file, file);
	}

	public String getFile() {
		return (String) getValue();
	}

	protected Action getBrowseAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				// set glass pane and disable parent frame of remote file dialog, here on the event
				// thread
				// get parent
				Component parentComponent = getParentComponent();
				Component oldGlassPane = null;
				RootPaneContainer rootPaneContainer = null;

				if (parentComponent != null) {
					Window windowAncestor = null;
					if (parentComponent instanceof Window) {
						windowAncestor = (Window) parentComponent;
					} else {
						windowAncestor = SwingUtilities.getWindowAncestor(parentComponent);
					}

					// Glass-pane blocking is only possible when the ancestor window has a
					// root pane; otherwise the dialog is shown with the parent left
					// usable.
					if (windowAncestor instanceof RootPaneContainer) {
						rootPaneContainer = (RootPaneContainer) windowAncestor;
						oldGlassPane = rootPaneContainer.getGlassPane();
						rootPaneContainer.setGlassPane(customGlassPane);
						customGlassPane.setVisible(true);
					}
				}
				final Component previousGlassPane = oldGlassPane;
				final RootPaneContainer blockedContainer = rootPaneContainer;
				final String current = (String) RemoteFileChooser.this.getValue();

				SwingWorker swingWorker = new SwingWorker() {
					String result;

					// construct runs on the worker thread, so the remote dialog call does not
					// block the event thread; all else is done on the event thread.
					public Object construct() {
						// show file dialog
						result = PlatformUtils.showRemoteFileDialog(popupTitle, mode, current, server, user, password);
						return null;
					}

					public void finished() {
						if (result != null) {
							RemoteFileChooser.this.setValue(result, result);
						}

						// enable parent frame and reset glass pane
						customGlassPane.setVisible(false);

						if (blockedContainer != null) {
							// Puts back the previous glass pane and raises the window again, since
							// the remote dialog may have left it behind.
							blockedContainer.setGlassPane(previousGlassPane);
							if (blockedContainer instanceof Window) {
								Window window = (Window) blockedContainer;
								window.toFront();
							}
						}
					}
				};

				swingWorker.start();
			}
		};
	}

	/**
	 * Transparent overlay that swallows clicks on the parent window while the remote dialog is
	 * open, and beeps on each one.
	 */
	static class CustomGlassPane extends JPanel {
		private final RemoteFileChooser fileChooser;

		public CustomGlassPane(RemoteFileChooser fileChooser) {
			this.fileChooser = fileChooser;
			setOpaque(false);
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					Toolkit.getDefaultToolkit().beep();
				}
			});
		}
	}
}
