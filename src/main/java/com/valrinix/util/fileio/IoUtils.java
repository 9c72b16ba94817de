package com.valrinix.util.fileio;

import java.io.File;

/** Text and file helpers for values read from files. */
public final class IoUtils {

	private IoUtils() {
	}

	/** The text trimmed, with every line break as '\n'; an empty string for null. */
	public static String normalize(String text) {
		// "\r\n" must be replaced before a lone '\r', or each such break would become two.
		// "a\r\nb" gives "a\nb".
		return text == null ? "" : text.replace("\r\n", "\n").replace('\r', '\n').trim();
	}

	/** The text on one line, for display: line breaks become spaces. */
	public static String toDisplayText(String text) {
		// Breaks at both ends are trimmed before joining, so no leading or trailing spaces remain.
		return normalize(text).replace('\n', ' ');
	}

	/** The file of {@code path}, or null when there is none. */
	public static File fileFor(String path) {
		return path == null ? null : new File(path);
	}
}
