package com.norridex.common.utils.concurrency;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a new background thread, then finished() on the Swing event thread.
 */
public abstract class SwingWorker {

	/**
	 * The work done on the background thread.
	 */
	public abstract Object construct();

	/**
	 * Called on the event thread after construct() has returned.
	 */
	public void finished() {
	}

	/**
	 * Starts the background thread and returns at once.
	 */
	public void start() {
		new Thread(new Runnable() {
			public void run() {
				try {
					construct();
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		}).start();
	}
}
