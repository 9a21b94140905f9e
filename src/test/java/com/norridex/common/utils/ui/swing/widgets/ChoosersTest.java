/*
 * Checks the chooser and formatted editor widgets by driving their modal dialogs from the test
 * thread. browse queues a click on a widget's "..." button with invokeLater so a dialog can open
 * without blocking the test. The test then finds the dialog by title, answers it on the event
 * thread and waits until it closes. The tests check the values taken, the order of change and
 * popup events, parsing on focus loss with bad text put back, and month and day clamping in
 * DateChooser. They also check the FontChooser result and that Cancel gives null.
 */
package com.norridex.common.utils.ui.swing.widgets;

import static com.norridex.common.utils.ui.swing.SwingTestSupport.button;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.dialog;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.find;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.onEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.runOnEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norridex.common.utils.ui.swing.helper.BundleHelper;
import com.norridex.common.utils.ui.swing.widgets.datechooser.DateChooser;
import com.norridex.common.utils.ui.swing.widgets.datechooser.FormattedDateChooser;
import com.norridex.common.utils.ui.swing.widgets.filechooser.FileChooser;
import com.norridex.common.utils.ui.swing.widgets.filechooser.RemoteFileChooser;
import com.norridex.common.utils.ui.swing.widgets.fontchooser.FontChooser;
import com.norridex.cumulus.utils.DataSize;
import com.norridex.cumulus.utils.DateOnly;
import com.norridex.cumulus.utils.TimeOnly;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ChoosersTest {

	private final BundleHelper config = BundleHelper.getInstance(ChoosersTest.class.getClassLoader());

	/** Clicks the "..." button of the widget later, as a user would, so a modal dialog may open. */
	private static void browse(Container widget) {
		SwingUtilities.invokeLater(() -> button(widget, "...").doClick());
	}

	/** Picks the colour in the colour dialog with the title, or cancels it when colour is null. */
	private static void answerColorDialog(String title, Color color) throws Exception {
		// dialog(title) finds the open dialog; the choice and its confirmation happen in one
		// event-thread task.
		JDialog dialog = dialog(title);
		runOnEdt(() -> {
			if (color != null) {
				find(dialog.getContentPane(), JColorChooser.class).setColor(color);
			}
			button(dialog.getContentPane(), color != null ? "OK" : "Cancel").doClick();
		});
		// Returns only once the dialog is gone, so a following browse cannot find the old dialog
		// by the same title.
		waitFor("colour dialog closed", () -> !dialog.isShowing());
	}

	/** Picks the file in the file dialog with the title, or cancels it when file is null. */
	private static void answerFileDialog(String title, File file) throws Exception {
		JDialog dialog = dialog(title);
		runOnEdt(() -> {
			JFileChooser chooser = find(dialog.getContentPane(), JFileChooser.class);
			if (file != null) {
				// setSelectedFile then approveSelection acts as picking the file and pressing the
				// approve button; cancelSelection acts as Cancel.
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			} else {
				chooser.cancelSelection();
			}
		});
		waitFor("file dialog closed", () -> !dialog.isShowing());
	}

	@Test
	public void colorChooserTellsChangeAndPopupListeners() throws Exception {
		ColorChooser chooser = onEdt(() -> new ColorChooser(Color.gray, "Pick a colour"));
		final List events = new ArrayList();
		// Events are recorded in arrival order, so one successful pick reads requested, closed,
		// changed.
		chooser.addChangeListener(e -> events.add("changed"));
		chooser.addPopupListener(new PopupListener() {
			public void popupRequested(PopupEvent e) {
				events.add("requested");
			}

			public void popupClosed(PopupEvent e) {
				events.add("closed");
			}
		});
		browse(chooser);
		answerColorDialog("Pick a colour", Color.red);
		// The change may arrive after the dialog has closed, so the test waits for the third
		// entry.
		waitFor("change", () -> events.size() == 3);
		assertEquals("[requested, closed, changed]", events.toString());
		assertEquals(Color.red, chooser.getColor());

		browse(chooser);
		// Cancel adds only requested and closed, five entries in all, and the colour stays red.
		answerColorDialog("Pick a colour", null);
		waitFor("popup closed", () -> events.size() == 5);
		assertEquals(Color.red, chooser.getColor());
	}

	@Test
	public void fileFieldsTakeTheBrowsedFile() throws Exception {
		// A real file in a temporary folder, so the file dialog can select it.
		File dir = Files.createTempDirectory("choose").toFile();
		File picked = new File(dir, "picked.txt");
		picked.createNewFile();
		FileChooser chooser = onEdt(() -> new FileChooser((JFrame) null, null, false, config));
		FileSelectionField field = onEdt(() -> new FileSelectionField((JFrame) null, null, false, config));
		// Both widgets go through the same steps, with AbstractFileWidget calling each one's own
		// setFile.
		for (AbstractFileWidget widget : new AbstractFileWidget[] { new AbstractFileWidget(chooser),
				new AbstractFileWidget(field) }) {
			final int[] changes = new int[1];
			widget.panel.addChangeListener(e -> changes[0]++);
			runOnEdt(() -> widget.setFile(dir));
			assertEquals(dir, widget.getFile());
			assertEquals(dir.getAbsolutePath(), widget.panel.getEditor().getText());
			browse(widget.panel);
			answerFileDialog("Choose a file", picked);
			waitFor("value", () -> picked.equals(widget.getFile()));
			// Two changes: one from setFile(dir) and one from the browsed pick.
			assertEquals(2, changes[0]);
			browse(widget.panel);
			answerFileDialog("Choose a file", null);
			// Cancel leaves the picked file in place.
			assertEquals(picked, widget.getFile());
		}
	}

	/** Both file widgets through one view. */
	static class AbstractFileWidget {
		final com.norridex.common.utils.ui.swing.widgets.filechooser.AbstractFileChooser panel;

		AbstractFileWidget(com.norridex.common.utils.ui.swing.widgets.filechooser.AbstractFileChooser panel) {
			this.panel = panel;
		}

		/**
		 * setFile is called through the concrete type, while getFile reads the shared getValue.
		 */
		void setFile(File file) {
			if (panel instanceof FileChooser) {
				((FileChooser) panel).setFile(file);
			} else {
				((FileSelectionField) panel).setFile(file);
			}
		}

		File getFile() {
			return (File) panel.getValue();
		}
	}

	@Test
	public void remoteFileChooserBrowsesOnTheWorker() throws Exception {
		File picked = Files.createTempFile("remote", ".txt").toFile();
		// Remote chooser with a starting value of /old/path; Cancel on its dialog keeps that
		// value.
		RemoteFileChooser chooser = onEdt(() -> new RemoteFileChooser(null, "/old/path", 20, JFileChooser.FILES_ONLY,
				"localhost", "user", "password", "Remote file"));
		browse(chooser);
		answerFileDialog("Remote file", null);
		// Short pause because the cancel path leaves nothing to wait on.
		Thread.sleep(200);
		assertEquals("/old/path", chooser.getValue());
		final List changedOn = new ArrayList();
		// Records for each change whether it ran on the event thread; the single true shows the
		// one change came there.
		chooser.addChangeListener(e -> changedOn.add(SwingUtilities.isEventDispatchThread()));
		browse(chooser);
		answerFileDialog("Remote file", picked);
		// the chosen file is set on the event thread once the worker is done
		waitFor("text", () -> picked.getPath().equals(chooser.getEditor().getText()));
		assertEquals(picked.getPath(), chooser.getValue());
		assertEquals(Arrays.asList(true), changedOn);
	}

	/** Types the text into the editor's field and lets the field lose the focus. */
	private static void type(JComponent editor, String text) throws Exception {
		runOnEdt(() -> {
			JTextField field = find(editor, JTextField.class);
			field.setText(text);
			// The field's focus listeners get focusLost directly, so parsing runs without the
			// field ever holding the focus.
			for (FocusListener listener : field.getFocusListeners()) {
				listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
			}
		});
	}

	@Test
	public void formattedEditorsParseOnFocusLoss() throws Exception {
		FormattedDataSizeEditor size = onEdt(() -> new FormattedDataSizeEditor(DataSize.parse("1 KB")));
		FormattedDateOnlyEditor date = onEdt(FormattedDateOnlyEditor::new);
		FormattedTimeOnlyEditor time = onEdt(FormattedTimeOnlyEditor::new);
		final int[] changes = new int[3];
		size.addChangeListener(e -> changes[0]++);
		date.addChangeListener(e -> changes[1]++);
		time.addChangeListener(e -> changes[2]++);

		type(size, "2 MB");
		// 2 MB parses to the same value as 2048 KB.
		assertEquals(DataSize.parse("2048 KB"), size.getValue());
		type(size, "lots");
		// Unparsable text is replaced by the last good text, with no change event.
		assertEquals("2 MB", find(size, JTextField.class).getText());
		type(size, "");
		// Empty text gives null, which counts as the second change.
		assertNull(size.getValue());
		assertEquals(2, changes[0]);

		type(date, "2026-12-24");
		assertEquals(DateOnly.parse("2026-12-24"), date.getValue());
		// Month 13 and day 40 are rejected, and the field goes back to the last valid date with no
		// second change.
		type(date, "2026-13-40");
		assertEquals("2026-12-24", find(date, JTextField.class).getText());
		assertEquals(1, changes[1]);

		type(time, "07:30:00");
		// The same time typed twice fires one change, since the value does not differ.
		type(time, "07:30:00");
		assertEquals(TimeOnly.parse("07:30:00"), time.getValue());
		assertEquals(1, changes[2]);
	}

	@Test
	public void dateChoosersMoveAndPick() throws Exception {
		Date start = new GregorianCalendar(2026, Calendar.JANUARY, 31).getTime();
		DateChooser chooser = onEdt(() -> new DateChooser((JFrame) null, "Date", "OK", "Cancel", start));
		// January 31 moved one month on clamps to February 28, as 2026 is not a leap year.
		runOnEdt(() -> chooser.moveMonth(1));
		assertEquals(new GregorianCalendar(2026, Calendar.FEBRUARY, 28).getTime(), chooser.getSelectedDate());
		runOnEdt(() -> chooser.moveYear(-2));
		// Two years back is February 2024, a leap year, and day 40 is clamped to its last day, the
		// 29th.
		runOnEdt(() -> chooser.setDay(40));
		assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTime(), chooser.getSelectedDate());

		FormattedDateChooser field = onEdt(() -> new FormattedDateChooser((JFrame) null, "Pick", "OK", "Cancel", start));
		final int[] changes = new int[1];
		field.addChangeListener(e -> changes[0]++);
		browse(field);
		JDialog popup = dialog("Pick");
		// The day button labelled 20 picks that day of January, and OK confirms it with one change
		// event.
		runOnEdt(() -> button(popup.getContentPane(), "20").doClick());
		runOnEdt(() -> button(popup.getContentPane(), "OK").doClick());
		waitFor("picked", () -> !popup.isShowing());
		assertEquals(new GregorianCalendar(2026, Calendar.JANUARY, 20).getTime(), field.getValue());
		assertEquals(1, changes[0]);
		assertFalse(find(field, JTextField.class).getText().isEmpty());

		// bad text is put back and a pass through the field keeps the time of day, both without an
		// event; a typed date fires once, and getValue takes text that is not yet committed
		DateFormat format = DateFormat.getDateInstance();
		// The value carries 15:30, while the date format shows only the date.
		Date afternoon = new GregorianCalendar(2026, Calendar.JANUARY, 20, 15, 30).getTime();
		runOnEdt(() -> field.setValue(afternoon));
		type(field, "banana");
		assertEquals(format.format(afternoon), find(field, JTextField.class).getText());
		type(field, format.format(afternoon));
		assertEquals(afternoon, field.getValue());
		assertEquals(2, changes[0]);
		Date christmas = new GregorianCalendar(2025, Calendar.DECEMBER, 25).getTime();
		type(field, format.format(christmas));
		assertEquals(christmas, field.getValue());
		assertEquals(3, changes[0]);
		Date eve = new GregorianCalendar(2025, Calendar.DECEMBER, 24).getTime();
		runOnEdt(() -> find(field, JTextField.class).setText(format.format(eve)));
		assertEquals(eve, field.getValue());
	}

	@Test
	public void fontChooserGivesTheChosenFontOrNull() throws Exception {
		final FontChooser.FontDescriptor[] result = new FontChooser.FontDescriptor[1];
		// The call is queued with invokeLater so the dialog can open while the test drives it; the
		// result is stored when showDialog returns.
		SwingUtilities.invokeLater(() -> result[0] = FontChooser.showDialog(null, "Font", new Font("Serif", Font.PLAIN, 12),
				Color.black, 0, FontChooser.STYLE_MAP_UNDERLINE, Color.white, null, config));
		JDialog dialog = dialog("Font");
		runOnEdt(() -> {
			// Chooses the Monospaced family, toggles Bold and Underline and types size 20 in the
			// numbers-only field.
			find(dialog.getContentPane(), JList.class).setSelectedValue("Monospaced", true);
			button(dialog.getContentPane(), "Bold").doClick();
			button(dialog.getContentPane(), "Underline").doClick();
			find(dialog.getContentPane(), NumbersOnlyTextField.class).setText("20");
		});
		// The dialog's nested ColorChooser opens its own dialog titled Color, which is answered
		// with blue.
		SwingUtilities.invokeLater(() -> button(find(dialog.getContentPane(), ColorChooser.class), "...").doClick());
		answerColorDialog("Color", Color.blue);
		runOnEdt(() -> button(dialog.getContentPane(), "OK").doClick());
		waitFor("result", () -> result[0] != null);
		assertEquals("Monospaced", result[0].getFont().getFamily());
		assertTrue(result[0].getFont().isBold());
		assertEquals(20, result[0].getFont().getSize());
		assertEquals(Color.blue, result[0].getColor());
		assertTrue(result[0].isUnderline());

		// closed marks that the second showDialog call has returned, so the null check reads that
		// call's result.
		final boolean[] closed = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			result[0] = FontChooser.showDialog(null, "Font", new Font("Serif", Font.PLAIN, 12), Color.black, Color.white,
					config);
			closed[0] = true;
		});
		JDialog second = dialog("Font");
		runOnEdt(() -> button(second.getContentPane(), "Cancel").doClick());
		waitFor("closed", () -> closed[0]);
		assertNull(result[0]);
	}
}
