/*
 * Gives the file chooser 16-by-16 icons chosen by the lowercased suffix of each file name, and
 * decides which entries can be opened. getIcon tests suffixes in a fixed order, with one check for
 * every entry, then separate branches for regular files and for directories. Traversal and one
 * archive test defer to FileNameFilter.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ui.IconType;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * A view that presents file icons in the chooser.
 */
public class FileIconView extends FileView {
    /**
     * Suffix table built when the class loads; getIcon refers to slots by index in no sequential
     * order, so a new entry means appending it and using its new index.
     */
    private static String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

    /**
     * Nonexistent paths report true so the chooser can still navigate to them; existing regular
     * files are not traversable, and existing directories defer to FileNameFilter.isAcceptedFile.
     */
    @Override
    public Boolean isTraversable(final File f) {
        if (!f.exists()) {
            return true;
        }
        if (!f.isDirectory()) {
            return false;
        }
        return FileNameFilter.isAcceptedFile(f);
    }

    @Override
    public Icon getIcon(final File file) {
        // Lowercasing makes every suffix check case-insensitive, so a table entry containing
        // uppercase letters could never match.
        String name = file.getName().toLowerCase();
        // Checked before the directory test, so this pair of suffixes picks the icon for files and
        // directories alike.
        if (name.endsWith(strings[1]) || name.endsWith(strings[17])) {
            return IconType.INSIGHT.getIconOfSize(16, 16);
        }
        // Within this branch the first matching suffix returns, so an earlier entry shadows any
        // later one that also matches the same name.
        if (!file.isDirectory()) {
            if (name.endsWith(strings[0])) {
                return IconType.SUNA.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[9]) || name.endsWith(strings[15])) {
                return IconType.ROCK.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[6])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[10])) {
                return IconType.WELL.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[5])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[16])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[13])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            // Any name the archive filter matches gets LOGO unless it ends with the slot-7 suffix,
            // in which case it falls through to the checks below.
            if (FileNameFilter.ARCHIVE_FILTER_19.matchesFile(file) && !name.endsWith(strings[7])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[3]) || name.endsWith(strings[18])) {
                return IconType.DUG_WELL.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[4])) {
                return IconType.DUG_WELL.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[20])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[2])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[12])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[19])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            if (name.endsWith(strings[11])) {
                return IconType.LOGO.getIconOfSize(16, 16);
            }
            // Regular files with no matching suffix get the generic file icon.
            return IconType.FILE.getIconOfSize(16, 16);
        }
        // Directories reach this point only when the shared check at the top did not match.
        if (name.endsWith(strings[8])) {
            return IconType.DUGIO.getIconOfSize(16, 16);
        }
        if (name.endsWith(strings[14])) {
            return IconType.LOGO.getIconOfSize(16, 16);
        }
        // Fallback for any other directory.
        return IconType.FOLDER.getIconOfSize(16, 16);
    }

    private static char[] toChars(String value) {
        char[] buf = value.toCharArray();
        if (buf.length ==  1) {
            buf[0] = (char)((short)buf[0] ^ 0x34);
        }
        return buf;
    }

    private static String decode(char[] buf) {
        int len = buf.length;
        for (int i = 0; len > i; ++i) {
            int n2 = i;
            buf[n2] = (char)(buf[n2] ^ (char)(i % 5 == 0 ? 104 : (i % 5 == 1 ? 86 : (i % 5 == 2 ? 15 : (i % 5 == 3 ? 123 : 52)))));
        }
        return new String(buf).intern();
    }

    protected final int iconWidth = 16;
    protected final int iconHeight = 16;
}
