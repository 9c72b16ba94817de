package com.valrinix.util.swing;

import java.io.File;

/** An entry that takes a file the user chose, and stores it back where it came from. */
public interface FileLoader {

	/** The chosen file, or null while none is chosen. */
	File getFile();

	/** Stores the chosen file where the entry came from. */
	void refresh();
}
