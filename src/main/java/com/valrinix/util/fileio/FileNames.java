package com.valrinix.util.fileio;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Helpers for file names and paths given as strings: the name without its
 * folder or extension, the extension, a name made safe for the file system,
 * a normalised path and a path shortened for display.
 */
public final class FileNames {

	/** Characters that file systems do not allow in a name. */
	private static final String ILLEGAL = "[\\\\/:*?\"<>|\\p{Cntrl}]";

	private FileNames() {
	}

	/** The name of the file (without folders) without its extension. */
	public static String baseName(String name) {
		// "a/b.tar.gz" gives "b.tar": only the last extension is removed.
		return FilenameUtils.getBaseName(name);
	}

	/** The path or name without its extension. */
	public static String removeExtension(String name) {
		return FilenameUtils.removeExtension(name);
	}

	/** The name to show for a file: its name without folders and extension. */
	public static String displayName(String path) {
		return FilenameUtils.getBaseName(path);
	}

	/** The name of the file without its folders. */
	public static String nameOf(String path) {
		return FilenameUtils.getName(path);
	}

	/** The extension (without the dot), or an empty string. */
	public static String getExtension(String path) {
		// "a/b.tar.gz" gives "gz"; a name without a dot gives "".
		return FilenameUtils.getExtension(path);
	}

	/** The text with every character that a file name may not hold replaced by '_'. */
	public static String sanitize(String name) {
		// ILLEGAL is a regular expression, so "a:b?.txt" becomes "a_b_.txt". trim runs afterwards
		// and removes the spaces at both ends.
		return name.replaceAll(ILLEGAL, "_").trim();
	}

	/** The file a document of the format is kept in at the path; null without a path. */
	public static File toFile(String path, FileFormat format) {
		// A null or blank path gives null.
		return path == null || path.trim().length() == 0 ? null : new File(normalise(path));
	}

	/** toFile under the type's extension (a save dialog's suggestion). */
	public static File toFile(String path, FileNameFilter type) {
		// The cast picks the FileFormat overload; a bare null would match both overloads and not
		// compile.
		return FileLocations.resolve(toFile(path, (FileFormat) null), type);
	}

	public static String toFileName(String name) {
		return sanitize(name);
	}

	/** The path with '.' and '..' resolved and '/' as separator; the path itself if it cannot be resolved. */
	public static String normalise(String path) {
		// The value true asks for '/' separators in the result.
		String normal = FilenameUtils.normalize(path, true);
		// FilenameUtils.normalize returns null when ".." climbs above the root, e.g. "../a"; the
		// input is then returned unchanged.
		return normal == null ? path : normal;
	}

	/** The path of {@code file}, shortened in the middle to at most {@code maxLength} characters. */
	public static String abbreviate(File file, int maxLength) {
		String path = file.getPath();
		// Paths up to maxLength characters are returned whole.
		if (path.length() <= maxLength)
			return path;
		String name = file.getName();
		// When the name plus "..." already fills maxLength, only the name is returned, and that
		// may be longer than maxLength.
		if (name.length() + 3 >= maxLength)
			return name;
		// The last 1 reserves room for the separator. For an 80-character path, the name
		// "well.las" and maxLength 60: head = 60-8-3-1 = 48, giving 48+3+1+8 = 60 characters.
		int head = maxLength - name.length() - 3 - 1;
		return path.substring(0, Math.max(0, head)) + "..." + File.separator + name;
	}

	/** The path as shown in a field: normalised, shortened in the middle to at most DISPLAY_LENGTH characters. */
	public static String displayPath(String path) {
		return abbreviate(new File(normalise(path)), DISPLAY_LENGTH);
	}

	/** Longest path that displayPath shows whole. */
	public static final int DISPLAY_LENGTH = 60;

	/** Fails unless {@code folder} is an existing folder. */
	public static void checkFolder(File folder) {
		// The exception message is the folder's path.
		if (!folder.isDirectory())
			throw new IllegalArgumentException(folder.getPath());
	}

	public static String getBaseName(String path) {
		return FilenameUtils.getBaseName(path);
	}

	public static String getDisplayName(String path) {
		return FilenameUtils.getBaseName(path);
	}

	public static String getName(String path) {
		return FilenameUtils.getName(path);
	}

	public static String getFileName(String path) {
		return FilenameUtils.getName(path);
	}

	public static String fileName(String path) {
		return FilenameUtils.getName(path);
	}

	/** The folder part of {@code path}, without the separator at its end. */
	public static String getDirectory(String path) {
		return FilenameUtils.getFullPathNoEndSeparator(path);
	}

	public static String normalize(String path) {
		return normalise(path);
	}

	public static String normalizePath(String path) {
		return normalise(path);
	}

	/** The path with the separators of this system. */
	public static String toPath(String name) {
		return FilenameUtils.separatorsToSystem(name);
	}

	public static String toSafeName(String name) {
		return sanitize(name);
	}

	/** The path as shown to the user: normalised, with the separators of this system. */
	public static String toDisplayPath(String path) {
		return FilenameUtils.separatorsToSystem(normalise(path));
	}

	/** The path shortened in the middle to at most 60 characters. */
	public static String abbreviate(String path) {
		// Unlike displayPath, this overload does not normalise the path first.
		return abbreviate(new File(path), 60);
	}

	public static File fileOf(String path) {
		return new File(path);
	}

	/** The folder {@code file} names, or the folder it lies in when it is not a folder. */
	public static File resolveDir(File file) {
		// An existing folder, or a path without a parent, is returned as it is; a path that does
		// not exist counts as a file and yields its parent.
		return file.isDirectory() || file.getParentFile() == null ? file : file.getParentFile();
	}

	public static void writeFile(File file, FileWriteAction action) throws java.io.IOException {
		FileUtil.write(file, action);
	}
}
