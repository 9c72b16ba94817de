package com.valrinix.util.fileio;

import java.io.File;

/**
 * Paths of files saved in a session, as they are read back.
 */
public final class PathResolver {

	private PathResolver() {
	}

	/**
	 * The file saved under {@code file} on {@code host}, as it is reached from this machine: the same
	 * path, which shared folders keep the same on every host.
	 */
	public static File localize(File file, String host) {
		// The file is returned as given, for every host.
		return file;
	}

	/** The path of {@code path} from the folder {@code base}. */
	public static String relativize(String base, String path) {
		// base is taken as a folder: base /a/b and path /a/c/d give ../c/d. Mixing an absolute and
		// a relative path makes relativize throw IllegalArgumentException.
		return new File(base).toPath().normalize().relativize(new File(path).toPath().normalize()).toString();
	}
}
