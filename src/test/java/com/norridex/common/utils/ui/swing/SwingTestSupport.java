package com.norridex.common.utils.ui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Runs code on the event thread, waits for conditions and finds components in tests.
 */
public class SwingTestSupport {

	public interface EdtCall<T> {
		T call() throws Exception;
	}

	/**
	 * The call runs on the event thread and the caller waits for it. An Exception thrown there is
	 * rethrown on the calling thread, and the result cast is unchecked.
	 */
	public static <T> T onEdt(final EdtCall<T> call) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				// Only Exceptions are carried over. Errors leave invokeAndWait wrapped in an
				// InvocationTargetException.
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		return (T) result[0];
	}

	/**
	 * Anything thrown by run comes back wrapped in an InvocationTargetException.
	 */
	public static void runOnEdt(final Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/** Waits up to ten seconds for the condition, checked on the event thread. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		// The condition is read on the event thread and rechecked every 20 ms. It is always
		// evaluated at least once before the timeout can apply.
		while (!onEdt(condition::call)) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The first component of the type in the tree, depth first. */
	public static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			// A component is tested before its children, so the outermost match wins.
			if (type.isInstance(c)) {
				return (T) c;
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first button with the text in the tree, depth first. */
	public static javax.swing.AbstractButton button(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) c).getText())) {
				return (javax.swing.AbstractButton) c;
			}
			if (c instanceof Container) {
				javax.swing.AbstractButton found = button((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for the showing dialog with the title and returns it. */
	public static javax.swing.JDialog dialog(String title) throws Exception {
		waitFor("dialog " + title, () -> showing(javax.swing.JDialog.class, title) != null);
		return onEdt(() -> showing(javax.swing.JDialog.class, title));
	}

	/** The showing window of the type with the title, or null. */
	public static <T extends Window> T showing(Class<T> type, String title) {
		for (Window w : Window.getWindows()) {
			// A null title matches any title. A window that is not a Dialog is read as a Frame, so
			// type must select dialogs or frames.
			if (type.isInstance(w) && w.isShowing()
					&& (title == null || title.equals(w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle()
							: ((java.awt.Frame) w).getTitle()))) {
				return (T) w;
			}
		}
		return null;
	}

	/** Sends a key press to the component, as if it had the focus. */
	public static void press(Component target, int keyCode) {
		// The event is dispatched straight to the component, so no real focus is needed. It
		// carries no modifiers and no character.
		target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
				KeyEvent.CHAR_UNDEFINED));
	}
}
