package com.valrinix.util.fileio;

import java.io.File;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the writers of this package. The switch
 * {@link #unsyncDumping} keeps its default (false): every line is read and
 * written.
 */
final class FileSupport {
	static boolean unsyncDumping;

	private FileSupport() {
	}

	/**
	 * Puts the finished file {@code written} in the place of {@code target},
	 * replacing what was there (atomically where the file system can).
	 */
	static void replaceFile(File target, File written) throws IOException {
		// Both moves replace an existing target. Where the file system refuses ATOMIC_MOVE, the
		// second move still replaces it, but not as one step.
		try {
			Files.move(written.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (AtomicMoveNotSupportedException e) {
			Files.move(written.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
