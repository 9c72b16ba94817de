package com.valrinix.util.fileio;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileSystemView;

/**
 * Preferred directories of file choosers, kept per key in the user preferences; and the test for the special
 * entries of the file system (roots, drives, the computer node) that need not exist as plain files.
 */
public class PathPreferences {

	/**
	 * One node serves this package, so every key stored here shares it.
	 */
	private static final Preferences PREFS = Preferences.userNodeForPackage(PathPreferences.class);

	private PathPreferences() {
	}

	/** The path stored under the key, or null. */
	public static String getPreference(String key) {
		// A null key returns null here, where Preferences.get would throw NullPointerException.
		return key == null ? null : PREFS.get(key, null);
	}

	/** Stores the path under the key; a null path removes it. */
	public static void setPreference(String key, String path) {
		// Preferences.put rejects keys longer than MAX_KEY_LENGTH and values longer than
		// MAX_VALUE_LENGTH with IllegalArgumentException.
		if (key == null)
			return;
		if (path == null)
			PREFS.remove(key);
		else
			PREFS.put(key, path);
	}

	public static boolean isSpecialFile(File file) {
		FileSystemView view = FileSystemView.getFileSystemView();
		// Entries the view does not report as file-system files also count as special.
		return view.isFileSystemRoot(file) || view.isDrive(file) || view.isComputerNode(file) || !view.isFileSystem(file);
	}
}
