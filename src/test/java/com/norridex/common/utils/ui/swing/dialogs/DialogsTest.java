/*
 * Drives the package's dialogs on the Swing event thread and checks what they do. Enter must end a
 * dialog with OK and Escape with cancel. A later dialog of the same class must open where the last
 * one was left. A minimum size must come back after shrinking, and application modality must be
 * switched on and off around a modal dialog. The tests also cover the wait dialog's setup, the
 * name chooser refusing empty and banned names, the password editor accepting a value only when
 * both entries match, and the error dialog text built from a server exception.
 */
package com.norridex.common.utils.ui.swing.dialogs;

import static com.norridex.common.utils.ui.swing.SwingTestSupport.find;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.onEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.press;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.runOnEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.showing;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norridex.common.utils.ui.swing.frames.AbstractFrame;
import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.helper.ExceptionHelper;
import com.norridex.common.utils.ui.swing.widgets.passwordeditor.PasswordEditor;
import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.Server;
import com.norridex.cumulus.ui.Application;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.Test;

public class DialogsTest {

	/**
	 * Test dialog with one text field. The tests rely on installDefaultClosingActions to make
	 * Enter end it with OK and Escape end it with cancel.
	 */
	static class SampleDialog extends AbstractDialog {
		final JTextField field = new JTextField(10);

		SampleDialog(Frame owner, boolean modal) {
			super(owner, modal);
			// without a window manager, only undecorated windows keep their place reliably
			setUndecorated(true);
			getContentPane().add(field);
			installDefaultClosingActions();
		}
	}

	static class SampleFrame extends AbstractFrame {
		SampleFrame() {
			super("sample");
			getContentPane().add(new JLabel("content"));
		}
	}

	/**
	 * Records every setModal call in order, so a test can see modality switched on when a modal
	 * dialog opens and off when it closes.
	 */
	static class HostApplication extends Application {
		final List modalStates = new ArrayList();

		public void setModal(boolean modal) {
			modalStates.add(Boolean.valueOf(modal));
		}
	}

	/** Shows the dialog on the event thread and waits until it is up. */
	private static void open(final AbstractDialog dialog) throws Exception {
		// Uses invokeLater because showDialog on a modal dialog may not return until the dialog
		// closes. waitFor then polls isShowing on the event thread.
		SwingUtilities.invokeLater(dialog::showDialog);
		waitFor("dialog shown", dialog::isShowing);
	}

	@Test
	public void enterIsOkEscapeIsCancelAndThePositionIsKept() throws Exception {
		SampleDialog first = onEdt(() -> new SampleDialog(null, true));
		runOnEdt(() -> first.pack());
		open(first);
		// moved and closed in one step, before the window system reports anything back
		runOnEdt(() -> {
			first.setLocation(123, 77);
			press(first.field, KeyEvent.VK_ESCAPE);
		});
		waitFor("closed", () -> !first.isShowing());
		assertTrue(first.isDoneWithCancel());

		// This dialog is not modal, so showDialog returns at once and its location can be read in
		// the same event-thread step. That location must be the 123, 77 where the first dialog was
		// left.
		SampleDialog second = onEdt(() -> new SampleDialog(null, false));
		runOnEdt(() -> second.pack());
		assertEquals(new Point(123, 77), onEdt(() -> {
			second.showDialog();
			return second.getLocation();
		}));
		runOnEdt(() -> press(second.field, KeyEvent.VK_ENTER));
		waitFor("closed", () -> !second.isShowing());
		assertTrue(second.isDoneWithOk());
	}

	@Test
	public void minimumSizeAndApplicationModality() throws Exception {
		HostApplication host = new HostApplication();
		SampleDialog dialog = onEdt(() -> new SampleDialog(null, true));
		// The height is given as -1 and only the width is checked. After the dialog is shrunk to
		// 100 by 20, its width must return to 300.
		SwingUtilities.invokeLater(() -> dialog.showDialogAndKeepMinimumSize(new Dimension(300, -1)));
		// Modal states are polled until the first call arrives. After Escape they must be exactly
		// on, then off.
		waitFor("application modal", () -> !host.modalStates.isEmpty());
		assertEquals(Arrays.asList(new Boolean[] { Boolean.TRUE }), host.modalStates);
		assertEquals(300, (int) onEdt(dialog::getWidth));
		runOnEdt(() -> dialog.setSize(100, 20));
		waitFor("minimum size restored", () -> dialog.getWidth() == 300);
		runOnEdt(() -> press(dialog.field, KeyEvent.VK_ESCAPE));
		waitFor("application not modal", () -> host.modalStates.size() == 2);
		assertEquals(Arrays.asList(new Boolean[] { Boolean.TRUE, Boolean.FALSE }), host.modalStates);
	}

	@Test
	public void frameIconAndMinimumSize() throws Exception {
		SampleFrame frame = onEdt(SampleFrame::new);
		// The frame has a 16-pixel-wide icon as soon as it is constructed.
		assertEquals(16, onEdt(() -> frame.getIconImage().getWidth(null)).intValue());
		// For the frame both dimensions are given, and both must return after it is shrunk to 50
		// by 50.
		runOnEdt(() -> frame.showDialogAndKeepMinimumSize(new Dimension(250, 120)));
		waitFor("frame shown", frame::isShowing);
		runOnEdt(() -> frame.setSize(50, 50));
		waitFor("minimum size restored", () -> frame.getWidth() == 250 && frame.getHeight() == 120);
		runOnEdt(frame::dispose);
	}

	@Test
	public void waitDialog() throws Exception {
		// Passing null as the owner makes DialogHelper's root frame the owner. The dialog is not
		// modal, cannot be resized, ignores its close box, and shows the text at index 1 of its
		// content pane.
		DialogHelper.WaitDialog dialog = onEdt(() -> DialogHelper.createWaitDialog(null, "Please wait", "Working"));
		assertEquals("Please wait", dialog.getTitle());
		assertFalse(dialog.isModal());
		assertFalse(dialog.isResizable());
		assertSame(DialogHelper.getRootFrame(), dialog.getOwner());
		assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, dialog.getDefaultCloseOperation());
		assertEquals("Working", ((JLabel) dialog.getContentPane().getComponent(1)).getText());
	}

	@Test
	public void distinctNameChooserRefusesBannedAndEmptyNames() throws Exception {
		DistinctNameChooser chooser = onEdt(() -> new DistinctNameChooser((Frame) null, "Name", "New name:", "OK",
				"Cancel", Arrays.asList(new String[] { "taken" })));
		runOnEdt(() -> chooser.pack());
		open(chooser);
		JTextField field = find(chooser.getContentPane(), JTextField.class);
		// Enter is pressed first with the empty field and then with the banned name. The chooser
		// must stay open with its first button disabled, and only "fresh" closes it with OK and
		// becomes the name it returns.
		runOnEdt(() -> press(field, KeyEvent.VK_ENTER));
		runOnEdt(() -> field.setText("taken"));
		runOnEdt(() -> press(field, KeyEvent.VK_ENTER));
		assertTrue(onEdt(chooser::isShowing));
		assertFalse(onEdt(() -> find(chooser.getContentPane(), JButton.class).isEnabled()));

		runOnEdt(() -> field.setText("fresh"));
		runOnEdt(() -> press(field, KeyEvent.VK_ENTER));
		waitFor("closed", () -> !chooser.isShowing());
		assertTrue(chooser.isDoneWithOk());
		assertEquals("fresh", chooser.getName());
	}

	/** Opens the editor's popup, types the two passwords and presses Enter, then Escape if needed. */
	private static void enterPasswords(PasswordEditor editor, String first, String second) throws Exception {
		// doClick runs through invokeLater because the password popup it opens may block the event
		// thread until it closes.
		SwingUtilities.invokeLater(() -> find(editor, JButton.class).doClick());
		waitFor("popup", () -> showing(JDialog.class, "Password") != null);
		JDialog popup = onEdt(() -> showing(JDialog.class, "Password"));
		JPasswordField field = find(popup.getContentPane(), JPasswordField.class);
		runOnEdt(() -> {
			// The second password field is the fourth child of the first field's parent container.
			field.setText(first);
			((JPasswordField) SwingUtilities.getAncestorOfClass(java.awt.Container.class, field).getComponent(3))
					.setText(second);
			press(field, KeyEvent.VK_ENTER);
		});
		// If Enter left the popup open, Escape closes it, so every call ends with the popup gone.
		if (onEdt(popup::isShowing)) {
			runOnEdt(() -> press(field, KeyEvent.VK_ESCAPE));
		}
		waitFor("popup closed", () -> !popup.isShowing());
	}

	@Test
	public void passwordEditorTakesOnlyMatchingPasswords() throws Exception {
		PasswordEditor editor = onEdt(() -> new PasswordEditor(null));
		final int[] changes = new int[1];
		editor.addChangeListener(e -> changes[0]++);
		// Mismatched passwords leave the value null and fire no change. Matching ones set the
		// value and fire exactly one change.
		enterPasswords(editor, "secret", "other");
		assertNull(editor.getValue());
		assertEquals(0, changes[0]);
		enterPasswords(editor, "secret", "secret");
		assertEquals("secret", editor.getValue());
		assertEquals(1, changes[0]);
	}

	@Test
	public void serverErrorDialogShowsTheErrorDetails() throws Exception {
		CumulusException refusal = null;
		try {
			// A real connect attempt with a refused serial supplies the exception the dialog
			// shows.
			Server.connectToServer("serial", false, "localhost", "user", "password");
		} catch (CumulusException e) {
			refusal = e;
		}
		final CumulusException error = refusal;
		BundleHelper config = BundleHelper.getInstance(DialogsTest.class.getClassLoader());
		// Uses invokeLater because the error dialog may block until it is closed. The title and
		// message come from bundle keys loaded through this class's class loader.
		SwingUtilities.invokeLater(() -> ExceptionHelper.showCumulusExceptionFromBundle(null, config, "error.server",
				"error.server.title", error));
		waitFor("error dialog", () -> showing(JDialog.class, "Server error") != null);
		JDialog dialog = onEdt(() -> showing(JDialog.class, "Server error"));
		JOptionPane pane = find(dialog.getContentPane(), JOptionPane.class);
		assertNotNull(pane);
		// The bundle text comes first, followed by the error text with its number, module, file
		// and line taken from the exception.
		assertEquals("Server error Invalid serial number (number 1, module Server, file Server.java, line 0)",
				pane.getMessage());
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		runOnEdt(dialog::dispose);
	}
}
