package com.valrinix.util.fileio;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds the files under a folder whose names a filter accepts.
 */
public final class FileSearch {

	private FileSearch() {
	}

	/** The name pattern that finds the file or folder at the path: its last name. */
	public static String patternOf(String path) {
		return new File(path).getName();
	}

	/** The name that a file found by the search bears when it is the file or folder of the given name. */
	public static String matchNameOf(String name) {
		return name;
	}

	/** Every file and folder under root (root left out) that the filter accepts, searching all folders. */
	public static Collection findFiles(File root, FileFilter filter) {
		List found = new ArrayList();
		collect(root, filter, found);
		return found;
	}

	private static void collect(File folder, FileFilter filter, List found) {
		// listFiles gives null for a plain file or an unreadable folder. Such a root yields an
		// empty result, and such a subfolder is not searched.
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (filter.accept(child)) {
				found.add(child);
			}
			// Folders are searched whether or not the filter accepts them.
			if (child.isDirectory()) {
				collect(child, filter, found);
			}
		}
	}
}
