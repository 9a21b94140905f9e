package com.norridex.common.utils.generic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * showBrowser runs its Windows branch only on Windows, so it is tried in a child JVM that calls
 * itself Windows, whose rundll32 is a script that records its arguments.
 */
public class OSToolsTest {

	/** Child JVM: opens args[0] as Windows, then waits until the script has recorded it. */
	public static void main(String[] args) throws Exception {
		// the JDK's process launcher reads os.name once, so it starts before the name changes
		Runtime.getRuntime().exec(new String[] { "true" }).waitFor();
		System.setProperty("os.name", "Windows");
		OSTools.showBrowser(args[0]);
		File record = new File(System.getenv("RECORD"));
		// This waits at most 200 × 50 ms = 10 s. Exiting sooner could end the JVM before the
		// script has recorded its call.
		for (int i = 0; i < 200 && !record.exists(); i++) {
			Thread.sleep(50);
		}
	}

	private static String browse(String url) throws Exception {
		File dir = Files.createTempDirectory("ostools").toFile();
		File script = new File(dir, "rundll32");
		// The script writes to RECORD.tmp and then renames it, so the record file appears only
		// when it is complete. When the second argument ends in .url, the script also appends that
		// shortcut's contents.
		Files.write(script.toPath(), ("#!/bin/sh\n{ echo \"$1 $2\"; case \"$2\" in *.url) cat \"$2\";; esac; } > \"$RECORD.tmp\"\n"
				+ "mv \"$RECORD.tmp\" \"$RECORD\"\n").getBytes("UTF-8"));
		script.setExecutable(true);
		File record = new File(dir, "record.txt");
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), OSToolsTest.class.getName(), url);
		// The temporary directory goes first on PATH, so "rundll32" resolves to the recording
		// script.
		builder.environment().put("PATH", dir.getPath() + File.pathSeparator + System.getenv("PATH"));
		builder.environment().put("RECORD", record.getPath());
		builder.inheritIO();
		assertEquals(0, builder.start().waitFor());
		return new String(Files.readAllBytes(record.toPath()), "UTF-8");
	}

	@Test
	public void windowsBrowserGetsPlainUrlsAndShortcutsForFiles() throws Exception {
		// A plain URL is passed through unchanged except that its space becomes %20.
		assertEquals("url.dll,FileProtocolHandler http://localhost/page?q=a%20b#top\n", browse("http://localhost/page?q=a b#top"));

		String shortcut = browse("file:/tmp/help page.html");
		assertEquals(true, shortcut.matches("url.dll,FileProtocolHandler /.*BrowserLink.*\\.url\n"
				+ "\\[InternetShortcut\\]\nURL=file:///tmp/help%20page.html\n"));
	}
}
