package com.valrinix.util.fileio;

/** How a file is opened: {@link FileUtil#openWith} checks that the file allows it. */
public enum FileMode {
	READ,
	/**
	 * The order fixes ordinal(), so new modes go at the end.
	 */
	READ_WRITE
}
