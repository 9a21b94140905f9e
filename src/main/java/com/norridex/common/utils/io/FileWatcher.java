package com.norridex.common.utils.io;

import java.io.File;

/**
 * Daemon thread that polls a file's last-modified time and calls onFileChange when it changes.
 */
public abstract class FileWatcher extends Thread {
	private static final long POLL_INTERVAL = 1000;

	protected File file;

	private long lastModified;

	public FileWatcher(File file) {
		super("FileWatcher " + file);
		this.file = file;
		this.lastModified = file.lastModified();
		setDaemon(true);
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
			long modified = file.lastModified();
			if (modified != lastModified) {
				lastModified = modified;
				onFileChange();
			}
		}
	}

	/**
	 * Called on the watcher thread when the file has changed.
	 */
	protected abstract void onFileChange();
}
