package com.norridex.common.utils.generic;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.BitSet;

public class OSTools {
	private static int ostype;
	private static final int UNDEFINED = 0, MAC = 1, WIN = 2, OTHER = 3;

	private static boolean isMac = false;
	private static boolean isWin = false;

	private static final File MAC_NSWORKSPACE_CLASS_LOCATION = new File(
			"/System/Library/Java/com/apple/cocoa/application/NSWorkspace.class");
	private static Method macOpenURLMethod = null;
	private static Object macWorkspaceObject = null;

	static private BitSet dontNeedEncoding = new BitSet(256);

	static {
		if (System.getProperty("os.name").indexOf("Mac") > -1) {
			ostype = MAC;
			isMac = true;
		}
		else if (System.getProperty("os.name").indexOf("Win") > -1) {
			ostype = WIN;
			isWin = true;
		}
		else {
			ostype = OTHER;
		}

		for (int i = 'a'; i <= 'z'; i++)
			dontNeedEncoding.set(i);
		for (int i = 'A'; i <= 'Z'; i++)
			dontNeedEncoding.set(i);
		for (int i = '0'; i <= '9'; i++)
			dontNeedEncoding.set(i);
		dontNeedEncoding.set(' '); /* a space is converted to %20 in
		 safeURL() */
		dontNeedEncoding.set('-');
		dontNeedEncoding.set('_');
		dontNeedEncoding.set('.');
		dontNeedEncoding.set('*');
		dontNeedEncoding.set(':');
		dontNeedEncoding.set('/');
		dontNeedEncoding.set('\\');
		dontNeedEncoding.set('?');
		dontNeedEncoding.set('&');
		dontNeedEncoding.set('#');
		// '%' is kept so that escapes already in the URL pass through unchanged instead of being
		// encoded a second time.
		dontNeedEncoding.set('%');
		dontNeedEncoding.set('=');
	}

	public static boolean isMac() {
		return isMac;
	}

	public static boolean isWin() {
		return isWin;
	}


	/**
	 * Opens a URL in an operating system specific browser.
	 */
	public static void showBrowser(String url) throws IOException {
		// Only Mac and Windows are handled; on any other system this returns without opening
		// anything or throwing.
		if (isMac()) {
			showMacBrowser(url);
		}
		else if (isWin()) {
			showWinBrowser(url);
		}
	}

	/**
	 * Launches the user's default web browser for Windows platforms.
	 */
	private static void showWinBrowser(String url)
	        throws MalformedURLException {
		// Uses "rundll32 url.dll,FileProtocolHandler" to hand the URL to
		// the default handler
		String[] cmdBlock = new String[3];
		cmdBlock[0] = "rundll32";
		cmdBlock[1] = "url.dll,FileProtocolHandler";
		cmdBlock[2] = safeURL(url);

		try {
			// File URLs and HTML pages are passed through a temporary .url
			// shortcut file, which is then fired to the default handler
			boolean useShortCut = false;
			if (cmdBlock[2].startsWith("file:/")) {
				if (cmdBlock[2].charAt(6) != '/') {
					cmdBlock[2] = "file://" + cmdBlock[2].substring(6);
				}
				if (cmdBlock[2].charAt(7) != '/') {
					cmdBlock[2] = "file:///" + cmdBlock[2].substring(7);
				}
				useShortCut = true;
			}
			else if (cmdBlock[2].toLowerCase().endsWith("html") ||
			        cmdBlock[2].toLowerCase().endsWith("htm")) {
				useShortCut = true;
			}

			if (useShortCut) {
				// File URLs and HTML pages go through an INI-style .url shortcut, and the command
				// receives the shortcut's path instead of the URL.
				File shortcut = File.createTempFile("BrowserLink", ".url");
				shortcut = shortcut.getCanonicalFile();
				shortcut.deleteOnExit();
				PrintWriter out = new PrintWriter(
				        new BufferedWriter(new FileWriter(shortcut)));
				out.println("[InternetShortcut]");
				out.println("URL=" + cmdBlock[2]);
				out.close();
				cmdBlock[2] = shortcut.getCanonicalPath();
			}

			// Any IOException here, including one from writing the shortcut, is rethrown as
			// MalformedURLException.
			Runtime.getRuntime().exec(cmdBlock);
		}
		catch (IOException ex) {
			throw new MalformedURLException("Browser not found: " +
			        ex.getMessage());
		}
		catch (IllegalThreadStateException itse) {
			// ignored
		}
		}

	/**
	 * Percent-encodes every character outside dontNeedEncoding as UTF-8 bytes and turns spaces
	 * into %20, which paths and queries alike read as a space. new URL(url) throws first if the
	 * input does not parse.
	 */
	private static String safeURL(String url)
	        throws MalformedURLException {
		// Check that the URL is not already broken
		new URL(url);

		boolean needToChange = false;
		boolean wroteUnencodedChar = false;
		int maxBytesPerChar = 10;
		StringBuffer out = new StringBuffer(url.length());
		ByteArrayOutputStream buf = new ByteArrayOutputStream(maxBytesPerChar);
		try {
			OutputStreamWriter writer = new OutputStreamWriter(buf, enc);

			for (int i = 0; i < url.length(); i++) {
				int c = url.charAt(i);
				// BitSet.get returns false for indexes past the set bits, so every non-ASCII char
				// is encoded.
				if (dontNeedEncoding.get(c)) {
					if (c == ' ') { // converting space to %20
						out.append("%20");
						needToChange = true;
						continue;
					}
					out.append((char)c);
					wroteUnencodedChar = true;
				}
				else {
					// convert to external encoding before hex conversion
					try {
						// A fresh writer is made after plain characters so that no encoder state
						// carries over into the next encoded run.
						if (wroteUnencodedChar) { // not very efficient
							writer = new OutputStreamWriter(buf, enc);
							wroteUnencodedChar = false;
						}
						writer.write(c);
						/*
						 * If this character represents the start of a Unicode
						 * surrogate pair, then pass in two characters. A
						 * character in the surrogate range outside of a legal
						 * surrogate pair is treated like any other character.
						 */
						if (c >= 0xD800 && c <= 0xDBFF) {
							// A high surrogate followed by a low one is written as a pair so that
							// the UTF-8 bytes form one code point.
							if ( (i + 1) < url.length()) {
								int d = url.charAt(i + 1);
								if (d >= 0xDC00 && d <= 0xDFFF) {
									writer.write(d);
									i++;
								}
							}
						}
						writer.flush();
					}
					catch (IOException e) {
						// If writing fails, the partial bytes are dropped and the character is
						// left out of the result.
						buf.reset();
						continue;
					}
					byte[] ba = buf.toByteArray();
					for (int j = 0; j < ba.length; j++) {
						out.append('%');
						// The mask removes sign extension of negative bytes. For example, 0xE9
						// gives 'e', which caseDiff turns into 'E', so the output is "%E9".
						char ch = Character.forDigit(ba[j] >> 4 & 0xF, 16);
						// converting to use uppercase letter as part of
						// the hex value if ch is a letter.
						if (Character.isLetter(ch)) {
							ch -= caseDiff;
						}
						out.append(ch);
						ch = Character.forDigit(ba[j] & 0xF, 16);
						if (Character.isLetter(ch)) {
							ch -= caseDiff;
						}
						out.append(ch);
					}
					buf.reset();
					needToChange = true;
				}
			}
		}
		catch (UnsupportedEncodingException e) {
			// If the encoding environment is set right, won't reach
			// here. If it does, then just throw the exception so some
			// higher level handles a botched URL
			throw new MalformedURLException();
		}

		// The original string object is returned when nothing was encoded or replaced.
		return (needToChange ? out.toString() : url);
	}

	/**
	 * Launches a web browser for Macs, looking up the Apple specific
	 * classes dynamically.
	 *
	 * @param aURL The particular URL to launch, specified as a String
	 * @exception IOException Thrown if the OS cannot find a handle for the document
	 */
	private static void showMacBrowser(String aURL)
	        throws IOException {
		aURL = safeURL(aURL);

		boolean found = false;

		// Attempt #1: Cocoa NSWorkspace
		try {
			// The lookup runs until it first succeeds, and then the method and the shared
			// workspace are cached in statics.
			if (macOpenURLMethod == null) {
				Class macNSWorkspaceClazz = null;
				// Outside the default classpath, the class is loaded from /System/Library/Java
				// only when its class file exists there.
				if (MAC_NSWORKSPACE_CLASS_LOCATION.exists()) {
					ClassLoader cl = new URLClassLoader(
					        new URL[] {
					        new File("/System/Library/Java").toURL()});
					macNSWorkspaceClazz = Class.forName(
					        "com.apple.cocoa.application.NSWorkspace",
					        true, cl);
				}
				else {
					macNSWorkspaceClazz = Class.forName(
					        "com.apple.cocoa.application.NSWorkspace");
				}
				Method sharedWorkspaceMethod = macNSWorkspaceClazz.getMethod(
				        "sharedWorkspace");
				macWorkspaceObject = sharedWorkspaceMethod.invoke(null);
				macOpenURLMethod = macNSWorkspaceClazz.getMethod("openURL", URL.class);
			}
			// Any failure, including an absent class or a false result, falls through to the
			// second attempt.
			found = ((Boolean)macOpenURLMethod.invoke(macWorkspaceObject,
			        new Object[] {new URL(aURL)})).booleanValue();
		}
		catch (Throwable t) {}

		if (!found) {
			// Attempt #2: MRJFileUtils
			try {
				Class mrjFileUtils = Class.forName(
				        "com.apple.mrj.MRJFileUtils");
				Method openURL = mrjFileUtils.getMethod("openURL", String.class);
				openURL.invoke(null, new Object[] {aURL});
			}
			catch (Throwable t) {
				// Only this second failure is reported to the caller.
				throw new IOException("Browser not found");
			}
		}
	}

	static private final int caseDiff = ('a' - 'A');

	static private final String enc = "UTF-8";
}
