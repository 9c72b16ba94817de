package com.valrinix.util.fileio;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.SettingsStore;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

public class FileDialogs {

	private static final Logger LOG=Logger.getLogger(FileDialogs.class.getName());

	private static final int MAX_RECENT_FILES = 20;

	private static String[] strings = { decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")) };

	private static String lastDirectory = System.getProperty(strings[2]);

	/**
	 * Remember the grandparent directory of the file, or its parent directory when there is no grandparent.
	 *
	 * @param newParentPath
	 *            the file whose location is remembered
	 */
	public static void rememberParentDirectory(File newParentPath) {
		try {
			if (newParentPath.getParentFile() != null && newParentPath.getParentFile().getParent() != null) {
				setLastDirectory(newParentPath.getParentFile().getParent());
				if (!FileUtil.loopBreakFlag)
					return;
			}
			setLastDirectory(newParentPath.getParent());
		} catch (Exception E) {
			lastDirectory = System.getProperty(strings[2]);
		}
	}

	/** rememberParentDirectory, as the survey import names it after opening a file. */
	public static void saveAllAsyncDone(File file) {
		rememberParentDirectory(file);
	}

	private static void setLastDirectory(String newPath) {
		LOG.info(strings[8] + newPath);
		lastDirectory = newPath;
		if (lastDirectory == null)
			lastDirectory = System.getProperty(strings[2]);
	}

	private static JFileChooser newChooser(String title, String settingKey, boolean multi, File startDir, FileNameFilter[] fileNameFilters) {
		return new RecentFileChooser(title, settingKey, multi, startDir, fileNameFilters).getChooser();
	}

	/**
	 * Create a file chooser instance with a custom appearance.
	 *
	 * @param title
	 *            the dialog title
	 * @param settingKey
	 *            the storage key used for the recent-file list
	 * @param view
	 *            a custom {@link javax.swing.filechooser.FileView}, or {@code null}
	 * @param multi
	 *            true if multiple files may be selected
	 * @param startDir
	 *            the initial directory
	 * @param fileNameFilters
	 *            extension filters for the chooser
	 * @return a new, populated file chooser that is ready to render
	 */
	private static JFileChooser newChooser(String title, String settingKey, FileView view, boolean multi, File startDir,
			FileNameFilter[] fileNameFilters) {
		return new RecentFileChooser(title, settingKey, view, multi, startDir, fileNameFilters).getChooser();
	}

	/**
	 * Save the chooser settings after the dialog has closed.
	 *
	 * @param chooser
	 *            the file chooser whose settings are saved
	 */
	private static void applyChooserStyle(JFileChooser chooser) {
		SettingsStore.saveWindowBounds(chooser, strings[5]);
	}

	/**
	 * Apply the saved settings to the chooser.
	 *
	 * @param chooser
	 *            the file chooser to update
	 */
	public static void applyChooserDefaults(JFileChooser chooser) {
		SettingsStore.restoreWindowBounds(chooser, strings[5]);
	}

	/**
	 * Establish the directory from which a file chooser dialog will start.
	 *
	 * @param fc
	 *            the file chooser to update
	 * @param startFile
	 *            the target file whose location will be starting point for the chooser
	 */
	static void setChooserDirectory(JFileChooser fc, File startFile) {
		boolean retest = FileUtil.loopBreakFlag;
		while (startFile != null && !startFile.exists()) {
			startFile = startFile.getParentFile();
			if (retest)
				break;
		}

		if (startFile == null)
			return;

		String fileName = startFile.getName().toLowerCase();
		while (fileName.endsWith(strings[6]) || fileName.endsWith(strings[7]) || WorkspaceUtil.isValidFolder(startFile)) {
			startFile = startFile.getParentFile();
			fileName = startFile.getName().toLowerCase();
			if (retest) {
				break;
			}
		}

		fc.setCurrentDirectory(startFile);

	}

	/**
	 * Establish the directory from which a file chooser dialog will start.
	 *
	 * @param fc
	 *            the file chooser to update
	 * @param startKey
	 *            the string key property that will be used to locate the starting path
	 */
	static void setChooserDirectoryFromKey(JFileChooser fc, String startKey) {
		String startLocation = lastDirectory;
		if (startKey != null) {
			String setting = System.getProperty(startKey, getSetting(startKey));
			if (setting != null) {
				startLocation = setting;
			}
		}

		setChooserDirectory(fc, new File(startLocation));
	}

	/** The stored start folder under the key, or null. */
	private static String getSetting(String key) {
		return com.valrinix.util.ui.SettingsStore.getDefault().getProperty(key);
	}

	private static void setSetting(String key, String value) {
		com.valrinix.util.ui.SettingsStore.getDefault().setProperty(key, value);
	}

	/**
	 * Stores the absolute path of the file as the start location for the key.
	 *
	 * @param startKey
	 *            the string key property that will be used to locate the starting path
	 * @param newParentPath
	 *            the file whose path is stored
	 */
	public static void rememberDirectory(String startKey, File newParentPath) {
		if (startKey != null && newParentPath != null) {
			setSetting(startKey, newParentPath.getAbsolutePath());
		}
	}

	/**
	 * Open file chooser, selecting a single file for input.
	 *
	 * @param title
	 *            the dialog title
	 * @param filters
	 *            a list of file filters
	 * @param propertyKey
	 *            this value is used to store all recently used files for reuse
	 * @return the selected file, if any, null otherwise
	 */
	public static File chooseOpenFile(String title, List filters, String propertyKey, Component parent) {
		JFileChooser fc = newChooser(title, propertyKey, false, new File(lastDirectory),
				(FileNameFilter[]) filters.toArray(new FileNameFilter[0]));
		int retval = fc.showOpenDialog(parent);
		applyChooserStyle(fc); // update preferences
		if (retval == JFileChooser.APPROVE_OPTION) {
			File resultFile = fc.getSelectedFile();
			RecentFileChooser.addToHistory(propertyKey, resultFile, MAX_RECENT_FILES);
			rememberDirectory(propertyKey, resultFile);
			return resultFile;
		} else
			return null;
	}

	/**
	 * Obtain the selected open file by selecting a single file only.
	 *
	 * @param title
	 *            the dialog title
	 * @param propKey
	 *            this value is used to store all recently used files for reuse
	 * @param filts
	 *            a list of file filters
	 * @return the selected file, if any, null otherwise
	 */
	public static File chooseOpenFile(String title, String propKey, Component parent, FileNameFilter[] filts) {
		return chooseOpenFile(title, propKey, parent, new File(lastDirectory), filts);
	}

	/** {@link #chooseOpenFile(String, String, Component, File, FileNameFilter[])} with the start directory and a list of filters first, as the processing and well-tie panels call it. */
	public static File chooseOpenFile(String title, File directory, List filters, String propKey, Component parent) {
		return chooseOpenFile(title, propKey, parent, directory, (FileNameFilter[]) filters.toArray(new FileNameFilter[0]));
	}

	/**
	 * Obtain the selected open file by selecting a single file only.
	 *
	 * @param title
	 *            the dialog title
	 * @param propKey
	 *            this value is used to store all recently used files for reuse
	 * @param filts
	 *            a list of file filters
	 * @return the selected file, if any, null otherwise
	 */
	public static File chooseOpenFile(String title, String propKey, Component parent, File multiDirectory, FileNameFilter[] filts) {
		File[] dir = chooseOpenFiles(title, propKey, parent, false, multiDirectory, filts);
		return dir == null || dir.length == 0 ? null : dir[0];
	}

	/** chooseOpenFile with one filter. */
	public static File chooseOpenFile(String title, String propKey, Component parent, File directory, FileNameFilter filter) {
		return chooseOpenFile(title, propKey, parent, directory, new FileNameFilter[] { filter });
	}

	/**
	 * Obtain the selected open files.
	 *
	 * @param title
	 *            the dialog title
	 * @param propKey
	 *            this value is used to store all recently used files for reuse
	 * @param filts
	 *            a list of file filters
	 * @return the selected files, or null if the dialog was cancelled
	 */
	public static File[] chooseOpenFiles(String title, String propKey, Component parent, FileNameFilter[] filts) {
		return chooseOpenFiles(title, propKey, parent, true, new File(lastDirectory), filts);
	}

	/** Callers name chooseOpenFiles also chooseFiles. */
	public static File[] chooseFiles(String title, String propKey, Component parent, boolean multi, File suggested, FileNameFilter[] filts) {
		return chooseOpenFiles(title, propKey, parent, multi, suggested, filts);
	}

	/**
	 * Obtain the selected open files.
	 *
	 * @param title
	 *            the dialog title
	 * @param propKey
	 *            this value is used to store all recently used files for reuse
	 * @param multi
	 *            true if multiple files may be selected
	 * @param suggested
	 *            the suggested path to the files
	 * @param filts
	 *            a list of file filters
	 * @return the selected files, or null if the dialog was cancelled
	 */
	public static File[] chooseOpenFiles(String title, String propKey, Component parent, boolean multi, File suggested, FileNameFilter[] filts) {
		return chooseOpenFiles(title, propKey, parent, multi, suggested, FileNameFilter.DEFAULT_VIEW, null, filts);
	}

	/**
	 * Obtain the selected open files.
	 *
	 * @param title
	 *            the dialog title
	 * @param propKey
	 *            this value is used to store all recently used files for reuse
	 * @param multi
	 *            true if multiple files may be selected
	 * @param suggested
	 *            the suggested path to the files
	 * @param customView
	 *            a custom file view, or {@code null}
	 * @param filts
	 *            an array of filters, which may be just the default
	 * @param buttonText
	 *            the special text to apply in place of the default when showing the dialog, or {@code null}
	 * @return the selected files, or null if the dialog was cancelled
	 */
	public static File[] chooseOpenFiles(String title, String propKey, Component parent, boolean multi, File suggested, FileView customView,
			String buttonText, FileNameFilter[] filts) {
		JFileChooser fc = newChooser(title, propKey, customView, multi, suggested, filts);
		fc.setMultiSelectionEnabled(multi);
		int retval = fc.showDialog(parent, buttonText);
		applyChooserStyle(fc); // update preferences

		if (retval == JFileChooser.APPROVE_OPTION) {
			File[] resultFiles = null;
			if (multi) {
				resultFiles = fc.getSelectedFiles();
				if (FileUtil.loopBreakFlag)
					resultFiles = new File[] { fc.getSelectedFile() };
			} else
				resultFiles = new File[] { fc.getSelectedFile() };

			RecentFileChooser.addToHistory(propKey, resultFiles, MAX_RECENT_FILES);

			if (resultFiles.length > 0)
				rememberDirectory(propKey, resultFiles[0]);

			return resultFiles;
		} else
			return null;
	}

	public static File chooseOpenFile(String title, FileNameFilter filt, String artifactCode) {
		return chooseSaveFile(title, null, new File(lastDirectory), filt.getPatternList(), artifactCode, null, false);
	}

	/**
	 * Find the choice of files to start for a save dialog.
	 *
	 * @param title
	 *            the dialog title
	 * @param suggestedFilename
	 *            the name of the file to save, if known
	 * @param filters
	 *            a list of file filters
	 * @param propertyKey
	 *            this value is used to store all recently used files for reuse
	 * @return the chosen (for saving) file, if any, null otherwise
	 */
	public static File chooseSaveFile(String title, File suggestedFilename, List filters, String propertyKey, Component parent) {
		return chooseSaveFile(title, suggestedFilename, new File(lastDirectory), filters, propertyKey, parent, false);
	}

	/**
	 * Let the user choose a single file for saving.
	 *
	 * <p>
	 * If the file is viewed as available, the user will be asked to decide whether the original file will be overwritten.
	 * </p>
	 *
	 * @param title
	 *            the dialog title
	 * @param suggestedFile
	 *            the file to save, if known
	 * @param startDir
	 *            the initial directory
	 * @param filters
	 *            a list of file filters
	 * @param propertyKey
	 *            this value is used to store all recently used files for reuse
	 * @param strict
	 *            true if the chosen file must also match the filters
	 * @return the chosen (for saving) file, if any, null otherwise
	 */
	public static File chooseSaveFile(String title, File suggestedFile, File startDir, List filters, String propertyKey, Component parent,
			boolean strict) {
		boolean retest = FileUtil.loopBreakFlag;
		// bring up save dialog
		JFileChooser fc = newChooser(title, propertyKey, false, startDir, (FileNameFilter[]) filters.toArray(new FileNameFilter[0]));

		if (suggestedFile != null)
			fc.setSelectedFile(suggestedFile);

		// get user feedback
		File chosenFile;
		do {
			chosenFile = null;
			int retval = fc.showSaveDialog(parent);

			if (retval == JFileChooser.APPROVE_OPTION) {
				// get the file to save
				chosenFile = fc.getSelectedFile();

				// append the first filter's pattern when the file lacks a fitting extension
				if (!chosenFile.isDirectory() && filters.size() > 0 && ((FileNameFilter) filters.get(0)).getFirstPattern() != null
						&& (!FileUtil.hasExtension(chosenFile) || (strict && !FileUtil.matchesFilters(chosenFile, filters)))) {
					chosenFile = new File(chosenFile.getAbsolutePath() + "" + ((FileNameFilter) filters.get(0)).getFirstPattern());
				}
			}

			// ask again while the user declines to overwrite an existing file
		} while ((chosenFile != null || retest) && (chosenFile.exists() || retest)
				&& (suggestedFile == null || !chosenFile.equals(suggestedFile) || retest)
				&& (!chosenFile.isDirectory() || chosenFile.listFiles().length != 0 || retest)
				&& (!ErrorDialogs.confirmYesNo(parent, (Object) (strings[1] + chosenFile + strings[0])) || retest) && !retest);

		if (chosenFile != null) {
			RecentFileChooser.addToHistory(propertyKey, chosenFile, MAX_RECENT_FILES);
			rememberDirectory(propertyKey, chosenFile);
		}
		return chosenFile;
	}

	/**
	 * Save a single file using an application resource.
	 */
	public static FutureTask saveAsync(String title, FileNameFilter filt, String propKey, Component parent, ResourceWriter receiver) {
		return saveAsync(title, filt, null, new File(lastDirectory), propKey, parent, receiver);
	}

	/**
	 * Save a single file using an application resource. If an existing file is specified, initialize the save dialog with that file.
	 */
	public static FutureTask saveAsync(String title, FileNameFilter filt, File pFile, File startDir, String propKey, Component parent,
			ResourceWriter receiver) {
		File targetFile = chooseSaveFile(title, pFile, startDir, Arrays.asList(new FileNameFilter[] { filt }), propKey, parent, false);

		if (targetFile == null)
			return null;

		return writeTextAsync(title, parent, receiver, targetFile);

	}

	/**
	 * Write all selected files using an application resource.
	 */
	public static void saveAllAsync(String title, FileNameFilter filt, String propKey, Component parent, ResourceWriter receiver) {

		boolean retest = FileUtil.loopBreakFlag;
		File[] fileArray = chooseOpenFiles(title, propKey, parent, new FileNameFilter[] { filt });

		if (fileArray == null)
			return;

		for (File f : fileArray) {
			if (!f.isDirectory() && !FileUtil.hasExtension(f) && filt != null) {
				f = new File(f.getAbsolutePath() + "" + filt.getFirstPattern());
			}
			writeTextAsync(title, parent, receiver, f);

			if (retest)
				break;
		}
	}

	/**
	 * Write an individual file, in the background.
	 */
	public static FutureTask writeTextAsync(String title, Component parent, ResourceWriter receiver, File targetFile) {
		File finalFile = null;
		File returnFile = targetFile;
		// write to a temporary file when the target already exists
		if (targetFile.exists()) {
			finalFile = returnFile;
			returnFile = FileUtil.tempFileFor(targetFile);
		}
		try {
			OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(returnFile, false), strings[3]);
			return runTextWriteTask(title, parent, receiver, returnFile.getPath(), osw, finalFile);
		} catch (Exception e) {
			ExceptionHandler.rethrowUnchecked(e);
		}
		return null;
	}

	/** writeBytesAsync, as the fault-set panel names it. */
	public static FutureTask runSave(String title, Component parent, FileProcessor receiver, File targetFile) {
		return writeBytesAsync(title, parent, receiver, targetFile);
	}

	/** writeTextAsync with a receiver that writes the file itself (as writeBytesAsync). */
	public static FutureTask writeTextAsync(String title, Component parent, FileProcessor receiver, File targetFile) {
		return writeBytesAsync(title, parent, receiver, targetFile);
	}

	public static FutureTask runTextWriteTask(String title, Component parent, ResourceWriter receiver, String fileName, Writer out, File finalFile) {
		FileWriteTask task = new FileWriteTask(receiver, finalFile, fileName, out);
		ProgressDialog pad = new ProgressDialog(GraphicsUtils.getAncestorFrame(parent), title);
		pad.setTask(task);
		pad.show();
		return pad.asFutureTask();

	}

	/**
	 * Save a single file using an application resource.
	 */
	public static FutureTask saveAsync(String title, FileNameFilter filt, String propKey, Component parent, FileProcessor receiver) {
		return saveAsync(title, filt, null, new File(lastDirectory), propKey, parent, receiver);
	}

	/**
	 * Save a single file using an application resource. If an existing file is specified, initialize the save dialog with that file.
	 */
	public static FutureTask saveAsync(String title, FileNameFilter filt, File pFile, File startDir, String propKey, Component parent,
			FileProcessor receiver) {
		File targetFile = chooseSaveFile(title, pFile, startDir, Arrays.asList(new FileNameFilter[] { filt }), propKey, parent, false);

		if (targetFile == null)
			return null;

		return writeBytesAsync(title, parent, receiver, targetFile);

	}

	/**
	 * Write all selected files using an application resource.
	 */
	public static void saveAllAsync(String title, FileNameFilter filt, String propKey, Component parent, FileProcessor receiver) {

		boolean retest = FileUtil.loopBreakFlag;
		File[] fileArray = chooseOpenFiles(title, propKey, parent, new FileNameFilter[] { filt });

		if (fileArray == null)
			return;

		for (File f : fileArray) {
			if (!f.isDirectory() && !FileUtil.hasExtension(f) && filt != null) {
				f = new File(f.getAbsolutePath() + "" + filt.getFirstPattern());
			}
			writeBytesAsync(title, parent, receiver, f);

			if (retest)
				break;
		}
	}

	/**
	 * Write an individual file, in the background.
	 */
	public static FutureTask writeBytesAsync(String title, Component parent, FileProcessor receiver, File targetFile) {
		FileProcessTask task = new FileProcessTask(receiver, targetFile);
		ProgressDialog pad = new ProgressDialog(GraphicsUtils.getAncestorFrame(parent), title);
		pad.setTask(task);
		pad.show();
		return pad.asFutureTask();

	}

	/**
	 * Open a single file for reading.
	 *
	 * @param title
	 *            the dialog title
	 * @param filt
	 *            the extension filter
	 * @param propKey
	 *            the user preference key for saving
	 * @param parent
	 *            the enclosing component
	 * @param receiver
	 *            a resource reader
	 */
	public static void openAllForReading(String title, FileNameFilter filt, String propKey, Component parent, ResourceReader receiver) {
		openForReading(title, filt, propKey, parent, new ReaderHandlerAdapter(receiver), new File(lastDirectory));
	}

	/**
	 * Open a single file for reading.
	 *
	 * @param title
	 *            the dialog title
	 * @param filt
	 *            the extension filter
	 * @param propKey
	 *            the user preference key for saving
	 * @param parent
	 *            the enclosing component
	 * @param receiver
	 *            a resource reader
	 */
	public static void openForReading(String title, FileNameFilter filt, String propKey, Component parent, ResourceReader receiver) {
		openForReading(title, filt, propKey, parent, new ReaderHandlerAdapter(receiver), new File(lastDirectory));
	}

	/**
	 * Open a single file for reading.
	 *
	 * @param title
	 *            the dialog title
	 * @param filt
	 *            the extension filter
	 * @param propKey
	 *            the user preference key for saving
	 * @param parent
	 *            the enclosing component
	 * @param startPoint
	 *            the file that will set the directory
	 * @param receiver
	 *            a resource reader
	 */
	public static void openForReading(String title, FileNameFilter filt, String propKey, Component parent, File startPoint, ResourceReader receiver) {
		openForReading(title, filt, propKey, parent, new ReaderHandlerAdapter(receiver), startPoint);
	}

	/**
	 * Open a single file for reading.
	 *
	 * @param title
	 *            the dialog title
	 * @param filt
	 *            the extension filter
	 * @param propKey
	 *            the user preference key for saving
	 * @param parent
	 *            the enclosing component
	 * @param startPoint
	 *            the file that will set the directory
	 * @param receiver
	 *            a file processor
	 */
	public static void openForReading(String title, FileNameFilter filt, String propKey, Component parent, File startPoint,
			FinishingReader receiver) {
		openForReading(title, filt, propKey, parent, receiver, startPoint);
	}

	private static void openForReading(String title, FileNameFilter filt, String propKey, Component parent, FinishingReader receiver, File startPoint) {
		File[] fileArray = chooseOpenFiles(title, propKey, parent, false, startPoint, new FileNameFilter[] { filt });

		if (fileArray != null && fileArray.length > 0)
			readFile(fileArray[0], title, parent, receiver);
	}

	/**
	 * Open a series of files for reading.
	 *
	 * @param title
	 *            the dialog title
	 * @param filt
	 *            the extension filter
	 * @param propKey
	 *            the user preference key for saving
	 * @param parent
	 *            the enclosing component
	 * @param receiver
	 *            a resource reader
	 */
	public static void openEachForReading(String title, FileNameFilter filt, String propKey, Component parent, FinishingReader receiver) {
		boolean retest = FileUtil.loopBreakFlag;
		File[] fileArray = chooseOpenFiles(title, propKey, parent, new FileNameFilter[] { filt });

		if (fileArray == null)
			return;

		for (File f : fileArray) {
			readFile(f, title, parent, receiver);

			rememberDirectory(propKey, f);

			if (retest)
				break;
		}
		RecentFileChooser.addToHistory(propKey, fileArray, MAX_RECENT_FILES);
	}

	/**
	 * Read a file from an application resource.
	 */
	public static void readFile(File f, String title, Component parent, ResourceReader reader) {
		readFile(f, title, parent, new ReaderHandlerAdapter(reader));
	}

	/**
	 * Read from the file reader and process the output.
	 */
	public static void readFile(File f, String title, Component parent, FinishingReader receiver) {
		if (f == null)
			return;

		InputStreamReader fr = null;
		try {
			fr = new InputStreamReader(new FileInputStream(f), strings[3]);
		} catch (IOException ex) {
			ErrorDialogs.showError(GraphicsUtils.getAncestorFrame(parent), strings[4] + ex.getMessage());
			return;
		}
		FileReadTask task = new FileReadTask(receiver, f, fr);
		ProgressDialog pad = new ProgressDialog(GraphicsUtils.getAncestorFrame(parent), title);
		pad.setTask(task);
		pad.show();
	}

	public static JFileChooser createChooser() {
		JFileChooser ds = new DialogAwareFileChooser();

		FileDialogs.applyChooserDefaults(ds);

		return ds;
	}

	private static char[] unmask(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0xd;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 13;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
