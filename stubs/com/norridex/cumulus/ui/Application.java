/*
 * Stand-in for the catalog server client API, which can not be had here. Written only from how
 * this library calls it; the catalog server itself is not rebuilt.
 */
package com.norridex.cumulus.ui;

/**
 * The host application that this library's dialogs run in. There is none unless a host creates
 * itself.
 */
public class Application {
	private static Application instance;

	private boolean modal;

	protected Application() {
		instance = this;
	}

	public static Application getInstance() {
		return instance;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}
}
