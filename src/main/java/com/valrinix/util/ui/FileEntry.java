/*
 * Wraps a file so that lists show only its name, and counts two entries as equal when their files
 * have the same absolute path.
 */
package com.valrinix.util.ui;

import java.io.File;

/**
 * Wraps a file and shows its name.
 *
 */
class FileEntry {

	private final File file;

	public FileEntry(final File file) {
		super();
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	@Override
	public String toString() {
		return file.getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FileEntry)) {
			return false;
		}
		FileEntry fileEntry = (FileEntry) obj;
		return file.getAbsolutePath().equals(fileEntry.getFile().getAbsolutePath());
	}
}
