/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus;

/**
 * Error reported by the catalog server client, with where in the server it arose.
 */
public class CumulusException extends Exception {
	private final int errorNumber;
	private final String moduleName;
	private final String fileName;
	private final int lineNumber;

	public CumulusException(String message, int errorNumber, String moduleName, String fileName, int lineNumber) {
		super(message);
		this.errorNumber = errorNumber;
		this.moduleName = moduleName;
		this.fileName = fileName;
		this.lineNumber = lineNumber;
	}

	public int getErrorNumber() {
		return errorNumber;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getFileName() {
		return fileName;
	}

	public int getLineNumber() {
		return lineNumber;
	}
}
