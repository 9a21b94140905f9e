/*
 * Checks that Logging takes its log4j XML configuration from the file named in a system property
 * and follows later changes to that file. A first configuration sends messages to first.log. The
 * file is then rewritten to point at second.log, and the test keeps logging until the message
 * appears there or ten seconds pass.
 */
package com.norridex.common.utils.log;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class LoggingTest {

	/**
	 * Writes a configuration whose one file appender writes only the message text and a newline to
	 * logFile. Immediate flush makes each line readable from the file as soon as it is logged.
	 */
	private static void writeConfig(File config, File logFile) throws IOException {
		FileWriter out = new FileWriter(config);
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
				+ "<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
				+ "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">\n"
				+ "<appender name=\"file\" class=\"org.apache.log4j.FileAppender\">\n"
				+ "<param name=\"File\" value=\"" + logFile.getAbsolutePath() + "\"/>\n"
				+ "<param name=\"ImmediateFlush\" value=\"true\"/>\n"
				+ "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%m%n\"/></layout>\n"
				+ "</appender>\n"
				+ "<root><priority value=\"info\"/><appender-ref ref=\"file\"/></root>\n"
				+ "</log4j:configuration>\n");
		out.close();
	}

	/**
	 * A log file that does not exist yet reads as empty, so the polling loop below can start
	 * before the second appender has created its file.
	 */
	private static String read(File f) throws IOException {
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
	}

	@Test
	public void configuredFromPropertyAndReconfiguredOnChange() throws Exception {
		File dir = Files.createTempDirectory("logging").toFile();
		File config = new File(dir, "log4j.xml");
		File first = new File(dir, "first.log");
		File second = new File(dir, "second.log");
		writeConfig(config, first);
		System.setProperty("com.norridex.log4j.configuration", config.getAbsolutePath());

		Logging.configureLog4j();
		Logging.getLogger(LoggingTest.class).info("before change");
		assertTrue(read(first).contains("before change"));

		writeConfig(config, second);
		// Pushing the modification time five seconds ahead makes the rewritten file compare as
		// newer, even if both writes fall within one timestamp tick.
		config.setLastModified(config.lastModified() + 5000);
		long deadline = System.currentTimeMillis() + 10000;
		// Logging inside the loop gives each pass a new message that could reach the new file once
		// the reconfiguration has happened.
		while (!read(second).contains("after change") && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
			Logging.getLogger(LoggingTest.class).info("after change");
		}
		assertTrue(read(second).contains("after change"));
		assertTrue(Logging.isConfigured());
	}
}
