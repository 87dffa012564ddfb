/*
 * Serializable value for one listed app, with final fields set once by the constructor; the name
 * has no getter and is read only through toString.
 */
package com.dorlavia.android.util.moreapps;

import java.io.Serializable;

/**
 * One other app: its name, the path opened on a tap, and its icon's bytes (or null).
 */
public class App implements Serializable {
	private final String name;
	private final String path;
	private final byte[] icon;

	public App(String name, String path, byte[] icon) {
		this.name = name;
		this.path = path;
		this.icon = icon;
	}

	public String getPath() {
		return path;
	}

	public byte[] getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return name;
	}
}
