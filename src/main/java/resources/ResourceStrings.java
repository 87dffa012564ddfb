/*
 * Loads the bundle once, when the class loads; getString throws MissingResourceException for an
 * unknown key instead of returning null.
 */
package resources;

import java.util.ResourceBundle;

/**
 * Display texts by key, from the strings bundle shipped with the code.
 */
public final class ResourceStrings {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("resources.strings");

	public static String getString(String key) {
		return bundle.getString(key);
	}
}
