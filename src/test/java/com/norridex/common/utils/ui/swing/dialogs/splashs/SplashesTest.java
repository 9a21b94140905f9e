/*
 * Checks the progress splash, the splash that appears only for slow work, and the image splash
 * screen. Values and labels are read straight from the Swing components found in each splash's
 * content pane. The image splash is painted into an offscreen image so that the width of its
 * progress bar can be measured.
 */
package com.norridex.common.utils.ui.swing.dialogs.splashs;

import static com.norridex.common.utils.ui.swing.SwingTestSupport.find;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.onEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.runOnEdt;
import static com.norridex.common.utils.ui.swing.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norridex.common.utils.exceptions.InvalidParameterException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.Test;

public class SplashesTest {

	@Test
	public void progressSplashValuesLabelAndCancel() throws Exception {
		// Starts at 5 of 20. next adds one and nextJump(4) adds four, which gives 10.
		ProgressSplash splash = onEdt(() -> new ProgressSplash(null, false, 5, 20, "Copying", "Copy", true, "Stop"));
		JProgressBar bar = find(splash.getContentPane(), JProgressBar.class);
		assertEquals(5, bar.getValue());
		assertEquals(20, bar.getMaximum());
		runOnEdt(() -> {
			splash.next();
			splash.nextJump(4);
		});
		assertEquals(10, bar.getValue());
		// The arguments are read as minimum, value and maximum in that order: 100, 150 and 200.
		runOnEdt(() -> splash.setValues(100, 150, 200));
		assertEquals(100, bar.getMinimum());
		assertEquals(200, bar.getMaximum());
		assertEquals(150, bar.getValue());
		runOnEdt(() -> splash.setLabel("Copying the second file"));
		assertEquals("Copying the second file", find(splash.getContentPane(), JLabel.class).getText());
		try {
			// A progress label without placeholders is refused.
			splash.setProgressLabel("no place holders");
			fail();
		} catch (InvalidParameterException e) {
			// refused
		}
		assertFalse(splash.isCanceled());
		runOnEdt(() -> find(splash.getContentPane(), JButton.class).doClick());
		assertTrue(splash.isCanceled());

		// Once the splash is marked done, setVisible(true) no longer shows it.
		splash.setDone(true);
		splash.setVisible(true);
		assertFalse(splash.isVisible());
		runOnEdt(splash::dispose);
	}

	@Test
	public void remainingTimeWithoutAGivenRangeSwitchedOnDuringTheRun() throws Exception {
		// Built without a range. Fifty steps are taken, the remaining-time display is switched on,
		// and ten more steps follow about 1.1 s later.
		ProgressSplash splash = onEdt(() -> new ProgressSplash(null, false, "Working", "Busy"));
		JProgressBar bar = find(splash.getContentPane(), JProgressBar.class);
		runOnEdt(() -> {
			for (int i = 0; i < 50; i++) {
				splash.next();
			}
			splash.setDisplayRemainingTime(true);
		});
		// The pause falls between the switch and the later steps, so those ten steps carry the
		// measured time. The pattern accepts 3 to 9 s to allow for timing slack.
		Thread.sleep(1100);
		runOnEdt(() -> {
			for (int i = 0; i < 10; i++) {
				splash.next();
			}
		});
		// the 10 steps after the switch took about 1 s, so the other 40 take about 4 s
		assertTrue(bar.getString(), bar.getString().matches("Remaining time: 0 min [3-9] s"));
		runOnEdt(() -> splash.setDisplayRemainingTime(false));
		runOnEdt(splash::dispose);
	}

	@Test
	public void smartSplashShowsOnlyForSlowWork() throws Exception {
		// No worker is set here. With a 300 ms popup delay, the splash never shows and isDone
		// stays false after the worker thread is joined.
		SmartProgressSplash fast = new SmartProgressSplash(null, false, "Working", "Fast");
		fast.setMillisToPopup(300);
		fast.start();
		fast.joinWorkerThread();
		assertFalse(fast.getProgressSplash().isShowing());
		assertFalse(fast.isDone());

		SmartProgressSplash slow = new SmartProgressSplash(null, false, "Working", "Slow");
		// A 50 ms popup delay against a one-second worker means the splash must appear. Once the
		// worker has finished, the splash must be done and closed.
		slow.setMillisToPopup(50);
		boolean[] finished = { false };
		slow.setWorker(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// ends early
			}
			finished[0] = true;
		});
		slow.start();
		waitFor("splash shown", () -> slow.getProgressSplash().isShowing());
		slow.joinWorkerThread();
		assertTrue(finished[0]);
		waitFor("splash closed when the work is done", () -> slow.isDone() && !slow.getProgressSplash().isShowing());
	}

	/** The width of the progress bar the splash paints, in white pixels on its black image. */
	private static int paintedProgress(SplashScreen splash) throws Exception {
		// Paints onto a 300 by 100 image and counts the white pixels in the row 33 pixels above
		// the bottom, where the progress bar is drawn.
		BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		runOnEdt(() -> splash.paint(image.getGraphics()));
		int width = 0;
		for (int x = 0; x < 300; x++) {
			if (image.getRGB(x, 100 - 33) == Color.white.getRGB()) {
				width++;
			}
		}
		return width;
	}

	@Test
	public void splashScreenTasksAdvance() throws Exception {
		BufferedImage black = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = black.getGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, 300, 100);
		// The black 300 by 100 image leaves only the bar white. Two nextTask calls each widen the
		// bar, and a third call leaves it as wide as before.
		SplashScreen splash = onEdt(() -> new SplashScreen(3, new String[] { "one", "two", "three" }, null, null,
				false, true, true, false, new ImageIcon(black)));
		runOnEdt(() -> splash.setVisible(true));
		int start = paintedProgress(splash);
		runOnEdt(splash::nextTask);
		int second = paintedProgress(splash);
		runOnEdt(splash::nextTask);
		int last = paintedProgress(splash);
		runOnEdt(splash::nextTask);
		assertTrue(start + " < " + second, start < second);
		assertTrue(second + " < " + last, second < last);
		assertEquals(last, paintedProgress(splash));
		runOnEdt(splash::dispose);
	}
}
