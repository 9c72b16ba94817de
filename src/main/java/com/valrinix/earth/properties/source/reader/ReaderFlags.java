package com.valrinix.earth.properties.source.reader;

/**
 * Switch read at the start of the reader loops of this package. Its default (0) selects the normal, full
 * processing.
 */
final class ReaderFlags {
	/**
	 * Static, so one value applies to every reader loop of the package at once.
	 */
	static int flag;

	private ReaderFlags() {
	}
}
