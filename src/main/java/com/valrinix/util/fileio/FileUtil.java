package com.valrinix.util.fileio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * File helpers: checks before reading or writing, moving a file into place
 * with a backup, deleting, sizes, and names of files. The switch
 * {@link #loopBreakFlag} keeps its default (false): loops run in full.
 */
public final class FileUtil {

	public static boolean loopBreakFlag;

	/** Switch for the file dialogs; keeps its default (false). */
	public static boolean singleSelectionOnly;

	private FileUtil() {
	}

	// --- names --------------------------------------------------------------

	/** The file name without folders and extension. */
	public static String baseName(String name) {
		return FilenameUtils.getBaseName(name);
	}

	public static String getBaseName(String path) {
		return FilenameUtils.getBaseName(path);
	}

	public static String getBaseName(File file) {
		return FilenameUtils.getBaseName(file.getName());
	}

	public static String baseNameOf(String name) {
		return FilenameUtils.getBaseName(name);
	}

	/** The name a model read from the file takes: its base name. */
	public static String resolveModelFile(String path) {
		return getBaseName(path);
	}

	public static String extensionOf(String path) {
		return FilenameUtils.getExtension(path);
	}

	/** True if the name of {@code file} has an extension. */
	public static boolean hasExtension(File file) {
		// A trailing dot gives an empty extension, so "a." counts as having none.
		return FilenameUtils.getExtension(file.getName()).length() > 0;
	}

	/** True if one of the file filters (e.g. {@link FileNameFilter}s) in {@code filters} accepts {@code file}. */
	public static boolean matchesFilters(File file, List filters) {
		// Each element must be a java.io.FileFilter, or the cast throws ClassCastException. An
		// empty list gives false.
		for (Object filter : filters)
			if (((java.io.FileFilter) filter).accept(file))
				return true;
		return false;
	}

	public static boolean isAbsolutePath(String path) {
		return new File(path).isAbsolute();
	}

	/** The path with '.' and '..' resolved and '/' as separator. */
	public static String normalizePath(String path) {
		return FileNames.normalise(path);
	}

	public static String normalize(String path) {
		return FileNames.normalise(path);
	}

	public static String stripExtension(String name) {
		return FilenameUtils.removeExtension(name);
	}

	/** The name of the file without its folders. */
	public static String relativeName(String path) {
		return FilenameUtils.getName(path);
	}

	/** The folder a path is taken against: {@code base} where it is a folder, else the folder it is in. */
	private static File folderOf(File base) {
		File absolute = base.getAbsoluteFile();
		// A base that does not exist is not a directory, so its parent folder is used.
		return absolute.isDirectory() ? absolute : absolute.getParentFile();
	}

	/** The path of {@code file} from the folder of {@code base}. */
	public static String relativePath(File base, File file) {
		// Both sides are made absolute and normalized, so "." and ".." do not skew the result.
		// Base /a/b.txt and file /a/c/d.txt give c/d.txt.
		return folderOf(base).toPath().normalize().relativize(file.getAbsoluteFile().toPath().normalize()).toString();
	}

	/** {@code path} taken from the folder of {@code base}, where it is not absolute already. */
	public static String resolvePath(File base, String path) {
		File file = new File(path);
		// Base /data/p.prj and path img/x.png give /data/img/x.png. An absolute path is returned
		// as given.
		return file.isAbsolute() ? path : new File(folderOf(base), path).getPath();
	}

	/** Whether {@code file} lies in {@code folder} or in one of its subfolders. */
	public static boolean contains(File folder, File file) {
		// Path.startsWith compares whole name elements, so /a/bc is not in /a/b. The folder itself
		// counts as contained.
		return file.getAbsoluteFile().toPath().normalize().startsWith(folder.getAbsoluteFile().toPath().normalize());
	}

	public static File toFile(String path) {
		return new File(path);
	}

	/** The extension without the dot, or an empty string. */
	public static String getExtension(String path) {
		return FilenameUtils.getExtension(path);
	}

	/** The image format name of a path: its extension in lower case. */
	public static String formatName(String path) {
		// Locale.ROOT keeps the lower-casing independent of the default locale, such as its
		// handling of the Turkish dotless i.
		return FilenameUtils.getExtension(path).toLowerCase(Locale.ROOT);
	}

	/** The text with every character that a file name may not hold replaced by '_'. */
	public static String sanitize(String name) {
		return FileNames.sanitize(name);
	}

	public static String sanitizeFileName(String name) {
		return FileNames.sanitize(name);
	}

	// --- checks -------------------------------------------------------------

	/** Fails unless {@code file} exists and can be read. */
	public static void checkReadable(File file) throws IOException {
		// Existence is tested first, so a missing file gives FileNotFoundException and a present
		// but unreadable one a plain IOException. Both messages hold only the absolute path.
		if (!file.exists())
			throw new FileNotFoundException(file.getAbsolutePath());
		if (!file.canRead())
			throw new IOException(file.getAbsolutePath());
	}

	/** Fails unless {@code file} exists and can be read and written. */
	public static void checkReadWrite(File file) throws IOException {
		checkReadable(file);
		if (!file.canWrite())
			throw new IOException(file.getAbsolutePath());
	}

	/** Fails unless {@code file} is an existing, readable file (not a folder). */
	public static void checkFile(File file) throws IOException {
		checkReadable(file);
		// A readable folder passes checkReadable and is rejected here.
		if (!file.isFile())
			throw new FileNotFoundException(file.getAbsolutePath());
	}

	/** True if {@code file} is an existing, readable file (not a folder). */
	public static boolean isValidFile(File file) {
		// Unlike checkFile, this accepts null and never throws.
		return file != null && file.isFile() && file.canRead();
	}

	/** Opens {@code file} with {@code loader} once the file allows {@code mode}. */
	public static Object openWith(File file, FileLoader loader, FileMode mode) throws IOException {
		// Every mode but READ_WRITE, null included, needs only read access.
		if (mode == FileMode.READ_WRITE)
			checkReadWrite(file);
		else
			checkReadable(file);
		return loader.load(file);
	}

	// --- folders ------------------------------------------------------------

	/** Creates the folder and its parents; fails if it cannot be made. */
	public static void mkdirs(File folder) throws IOException {
		// A null folder is skipped. isDirectory is tested again after mkdirs fails, because mkdirs
		// also returns false when the folder appeared meanwhile. A plain file at the path still
		// fails.
		if (folder != null && !folder.isDirectory() && !folder.mkdirs() && !folder.isDirectory())
			throw new IOException(folder.getAbsolutePath());
	}

	public static void ensureDirectory(File folder) throws IOException {
		mkdirs(folder);
	}

	public static void createDirectory(File folder) throws IOException {
		mkdirs(folder);
	}

	public static void createDirectories(File folder) throws IOException {
		mkdirs(folder);
	}

	/** Fails unless {@code folder} is an existing folder. */
	public static void checkDirectory(File folder) throws IOException {
		if (!folder.isDirectory())
			throw new FileNotFoundException(folder.getAbsolutePath());
	}

	/** Deletes everything in {@code folder}, keeping the folder. */
	public static void cleanDirectory(File folder) throws IOException {
		FileUtils.cleanDirectory(folder);
	}

	public static void deleteDirectory(File folder) throws IOException {
		FileUtils.deleteDirectory(folder);
	}

	/** Makes sure {@code folder} exists, to write into it. */
	public static void prepareDirectory(File folder) throws IOException {
		mkdirs(folder);
	}

	/** Fails unless {@code file} exists. */
	public static void ensureExists(File file) throws IOException {
		if (!file.exists())
			throw new FileNotFoundException(file.getAbsolutePath());
	}

	/** Creates {@code file} (empty) and its folders; fails if it cannot be made. */
	public static void createFile(File file) throws IOException {
		prepareFile(file);
		// An existing file or folder at the path is left unchanged. The second exists covers a
		// file made between the checks.
		if (!file.exists() && !file.createNewFile() && !file.exists())
			throw new IOException(file.getAbsolutePath());
	}

	/** Makes sure the folder of {@code file} exists, so that it can be written. */
	public static void prepareFile(File file) throws IOException {
		// getAbsoluteFile gives a bare name such as x.txt the working folder as parent, instead of
		// null.
		mkdirs(file.getAbsoluteFile().getParentFile());
	}

	// --- moving and deleting ------------------------------------------------

	/** Moves {@code from} to {@code to}, replacing what is there. */
	public static void move(File from, File to) throws IOException {
		// No ATOMIC_MOVE here, unlike FileSupport.replaceFile.
		Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void moveFile(File from, File to) throws IOException {
		move(from, to);
	}

	public static void copy(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** A new, empty file beside {@code target}, to write before it replaces the target. */
	public static File createTempFile(File target) throws IOException {
		File folder = target.getAbsoluteFile().getParentFile();
		mkdirs(folder);
		// The file is created here, empty. File.createTempFile needs a prefix of at least three
		// characters, so a base name under two characters makes it throw IllegalArgumentException.
		return File.createTempFile(baseName(target.getName()) + "_", ".tmp", folder);
	}

	/** A file beside {@code target} that does not exist yet, to write before it replaces the target. */
	public static File tempFileFor(File target) {
		File temp = new File(target.getPath() + ".tmp");
		// For report.csv the candidates are report.csv.tmp, then report.csv.tmp1, report.csv.tmp2
		// and so on. The file is not created.
		for (int i = 1; temp.exists(); i++)
			temp = new File(target.getPath() + ".tmp" + i);
		return temp;
	}

	/** A file beside {@code file} that does not exist yet, to keep a backup of it. */
	public static File backupFile(File file) {
		File backup = new File(file.getPath() + ".bak");
		// Named as in tempFileFor but with .bak: data.xml.bak, then data.xml.bak1 and on. Nothing
		// is created.
		for (int i = 1; backup.exists(); i++)
			backup = new File(file.getPath() + ".bak" + i);
		return backup;
	}

	/** Deletes a file or an empty folder; true if it is gone. */
	public static boolean delete(File file) {
		// Null and a missing file count as deleted. A folder that still holds entries cannot be
		// deleted and gives false.
		return file == null || !file.exists() || file.delete();
	}

	/** As delete, but a file that stays is an IOException (callers then e.g. delete it on exit). */
	public static boolean deleteFile(File file) throws IOException {
		// Never returns false.
		if (!delete(file))
			throw new IOException("cannot delete " + file);
		return true;
	}

	/** Deletes a folder with everything in it (or a single file). */
	public static void deleteRecursively(File file) {
		// Failures are not reported, and null is accepted.
		FileUtils.deleteQuietly(file);
	}

	// --- content and size ---------------------------------------------------

	/** Writes {@code file} (with its folders) through {@code action}. */
	public static void write(File file, FileWriteAction action) throws IOException {
		prepareFile(file);
		// FileWriter truncates the file on opening. If action throws, the writer is still closed
		// and the file keeps what was written so far.
		try (FileWriter writer = new FileWriter(file)) {
			action.write(writer);
		}
	}

	public static void writeFile(File file, FileWriteAction action) throws IOException {
		write(file, action);
	}

	public static void writeContent(File file, FileWriteAction action) throws IOException {
		write(file, action);
	}

	/** The text of the file at {@code path}. */
	public static String readText(String path) throws IOException {
		// Bytes that are not valid UTF-8 become replacement characters rather than causing a
		// failure.
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	public static byte[] readContent(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			// Read failures surface unchecked, since this method declares no IOException.
			throw new UncheckedIOException(e);
		}
	}

	/** The size in whole megabytes of a file, or of everything in a folder. */
	public static long sizeInMb(File file) {
		long bytes = file.isDirectory() ? FileUtils.sizeOfDirectory(file) : file.length();
		// Rounded to the nearest megabyte: 1,572,864 bytes (1.5 MB) gives 2. Anything under
		// 524,288 bytes gives 0, as does a missing file.
		return Math.round(bytes / 1024.0 / 1024.0);
	}
}
