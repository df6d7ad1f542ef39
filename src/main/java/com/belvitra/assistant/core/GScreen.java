/*
 * Lazily created shared instance holding two public int fields, both 0 initially, and a null uid
 * string.
 */
package com.belvitra.assistant.core;

public class GScreen {
	private static GScreen instance = null;

	public int w = 0;
	public int h = 0;
	public String selfUid = null;

	public static GScreen getInstance() {
		if (instance == null) {
			instance = new GScreen();
		}
		return instance;
	}
}
