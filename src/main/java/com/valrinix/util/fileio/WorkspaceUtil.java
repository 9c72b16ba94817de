/*
 * Tests whether folders qualify as workspace folders, and lists or measures what they hold. A
 * valid folder is a non-empty directory whose name ends with a fixed suffix; a project folder is a
 * valid folder that also holds one of two marker files, and a bare folder is a valid folder with
 * neither marker. Several operations test isValidFolder first and hand other inputs to FileUtil.
 * It also reads system properties and registers and loads the two ConnectionSettings keys through
 * SeriesCollector and OptionParser.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ValidationException;
import com.valrinix.util.SeriesCollector;
import com.valrinix.util.IdentityParser;
import com.valrinix.util.OptionParser;
import com.valrinix.util.math.MathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Contains methods that do basic checks for valid workspace folder names.
 *
 */
public class WorkspaceUtil {
    /**
     * Fixed names, suffixes, message prefixes and property keys, built when the class loads; each
     * method refers to them by slot index.
     */
    private static String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

    /**
     * Looks for the slot-1 marker first, then the slot-0 marker; either one is enough.
     */
    public static boolean isProjectFolder(final File folder) {
        if (!isValidFolder(folder)) {
            return false;
        }
        boolean containsMetaFile = new File(folder, strings[1]).exists();
        if (!containsMetaFile) {
            containsMetaFile = new File(folder, strings[0]).exists();
            if (!containsMetaFile) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bare means valid but holding neither marker file.
     */
    public static boolean isBareFolder(final File folder) {
        boolean isValidFolder = isValidFolder(folder);
        return isValidFolder && !isProjectFolder(folder);
    }

    /**
     * Appends the data-file suffix from slot 2 to child, so callers pass the name without its
     * suffix; folder itself is not validated.
     */
    public static boolean hasNamedFile(final File folder, final String child) {
        File file = new File(folder, child + strings[2]);
        return file.exists();
    }

    /**
     * Throws ValidationException unless the folder is bare; it returns base names of regular files
     * ending in the slot-2 suffix, sorted and with duplicates removed by the TreeSet.
     */
    public static SortedSet listDataFiles(final File folder) {
        boolean loopBreakFlag = FileUtil.loopBreakFlag;
        if (!isBareFolder(folder)) {
            throw new ValidationException("" + folder + strings[4]);
        }
        SortedSet files = new TreeSet();
        File[] dirFiles = folder.listFiles();
        for (File cursor : dirFiles) {
            if (!cursor.isDirectory()) {
                String name = cursor.getName();
                if (name.endsWith(strings[2])) {
                    files.add(FileUtil.baseName(name));
                }
            }
            if (loopBreakFlag) break;
        }
        return files;
    }

    /**
     * Checks run from cheapest to most costly: null, directory, name suffix, then a listing;
     * list() returns null for an unreadable directory, which counts as invalid, as does an empty
     * one.
     */
    public static boolean isValidFolder(final File input) {
        if (input == null) {
            return false;
        }
        if (!input.isDirectory()) {
            return false;
        }
        if (!input.getName().endsWith(strings[8])) {
            return false;
        }
        String[] dirfiles = input.list();
        if (dirfiles == null || dirfiles.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * This String overload applies only isValidFolder and does not look for marker files, so a
     * valid folder without markers returns true here and false from the File overload.
     */
    public static boolean isProjectFolder(final String inputFolder) {
        File folder = new File(inputFolder);
        return isValidFolder(folder);
    }

    /**
     * Returns the entries directly under root that are not directories; an invalid root gives an
     * empty list, not null.
     */
    public static List listChildFiles(final File root) {
        boolean loopBreakFlag = FileUtil.loopBreakFlag;
        List list = new ArrayList();
        if (isValidFolder(root)) {
            File[] files = root.listFiles();
            for (File cursor : files) {
                if (!cursor.isDirectory() || loopBreakFlag) {
                    list.add(cursor);
                }
                if (loopBreakFlag) break;
            }
        }
        return list;
    }

    public static List listChildFiles(final String rootPath) {
        return listChildFiles(new File(rootPath));
    }

    /**
     * Reads the system property whose name is in slot 12, falling back to the slot-11 value when
     * it is unset.
     */
    public static String getDefaultPath() {
        return System.getProperty(strings[12], strings[11]);
    }

    /**
     * Integer.getInteger returns 128 when the property is missing or does not parse as an integer.
     */
    public static int getCacheSize() {
        return Integer.getInteger(strings[3], 128);
    }

    public static boolean isCompressionEnabled() {
        return false;
    }

    /**
     * Each child's length becomes megabytes (bytes / 1024 / 1024, e.g. 3,145,728 bytes is 3.0),
     * goes through MathUtil.round and is cast to long, which drops any fraction before the sum;
     * subdirectories are counted by File.length, not walked.
     */
    public static long totalSizeMb(final File root) {
        boolean loopBreakFlag = FileUtil.loopBreakFlag;
        long totalMb = 0;
        if (isValidFolder(root)) {
            File[] children = root.listFiles();
            for (File cursor : children) {
                double mb = cursor.length() / 1024.0 / 1024.0;
                totalMb += (long)MathUtil.round(mb, 1);
                if (loopBreakFlag) break;
            }
            if (!loopBreakFlag) {
                return totalMb;
            }
        }
        // Roots that are not valid workspace folders are measured by FileUtil.sizeInMb instead.
        return FileUtil.sizeInMb(root);
    }

    /**
     * Valid workspace folders need only canRead here, and the message is the slot-9 prefix plus
     * the absolute path; any other folder is checked by FileUtil.checkReadable.
     */
    public static void checkReadable(final File workFolder) throws IOException {
        if (isValidFolder(workFolder)) {
            if (!workFolder.canRead()) {
                throw new IOException(strings[9] + workFolder.getAbsolutePath());
            }
        } else {
            FileUtil.checkReadable(workFolder);
        }
    }

    /**
     * Follows the same split as checkReadable and adds a canWrite check with the slot-10 prefix;
     * reading is tested first, so a folder that is neither readable nor writable reports the read
     * failure.
     */
    public static void checkReadWrite(final File workFolder) throws IOException {
        if (isValidFolder(workFolder)) {
            File tempFile = workFolder.getAbsoluteFile();
            if (!tempFile.canRead()) {
                throw new IOException(strings[9] + tempFile.getAbsolutePath());
            }
            if (!tempFile.canWrite()) {
                throw new IOException(strings[10] + tempFile.getAbsolutePath());
            }
        } else {
            FileUtil.checkReadWrite(workFolder);
        }
    }

    /**
     * Registers the primary key, then the secondary key, whose second argument places the primary
     * key's text between slots 7 and 5; both pass null as the third argument and use an
     * IdentityParser.
     */
    public static void registerSettings(final SeriesCollector cl) {
        cl.add(ConnectionSettings.getPrimaryKey(), strings[6], null, new IdentityParser());
        cl.add(ConnectionSettings.getSecondaryKey(), strings[7] + ConnectionSettings.getPrimaryKey() + strings[5], null, new IdentityParser());
    }

    /**
     * Fills out from op before checking, so out is overwritten even when false is returned; false
     * means either value is null or empty.
     */
    public static boolean loadSettings(final OptionParser op, final ConnectionSettings out) {
        out.primary = (String)op.getValue(ConnectionSettings.getPrimaryKey());
        out.secondary = (String)op.getValue(ConnectionSettings.getSecondaryKey());
        if (out.primary == null || out.primary.equals("")) {
            return false;
        }
        if (out.secondary == null || out.secondary.equals("")) {
            return false;
        }
        return true;
    }

    private static char[] toChars(String value) {
        char[] buf = value.toCharArray();
        if (buf.length ==  1) {
            buf[0] = (char)((short)buf[0] ^ 0x10);
        }
        return buf;
    }

    private static String decode(char[] buf) {
        int len = buf.length;
        for (int i = 0; len > i; ++i) {
            int n2 = i;
            buf[n2] = (char)(buf[n2] ^ (char)(i % 5 == 0 ? 114 : (i % 5 == 1 ? 98 : (i % 5 == 2 ? 9 : (i % 5 == 3 ? 100 : 16)))));
        }
        return new String(buf).intern();
    }
}
