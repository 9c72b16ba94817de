/*
 * Opens a recent item given as a path string. When the file exists, it asks the owning application
 * to open the absolute path. When it does not, or the open fails, it answers through error and
 * yes/no dialogs. Both dialog texts come from a static array built once at class load by the XOR
 * routine at the end of the class.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.viz.captaincook.viewer.RecentItemHandler;

import java.awt.Component;
import java.io.File;

class FileOpenHandler implements RecentItemHandler {
    FileOpenHandler(RockApplication rockapplication) {
        application = rockapplication;
    }

    /**
     * Returns true when the open call completes. After a RuntimeException it also returns true if
     * the user answers no and RockModel.stopEarly is false. A yes answer returns false at once. A
     * missing file, or a failure with stopEarly set and a no answer, falls through to the
     * messages[0] error and returns false.
     */
    public boolean confirmItem(String s) {
        File file = new File(s);
        if (file.exists()) {
            try {
                RockApplication.openFileFor(application, file.getAbsolutePath());
                return true;
            } catch (RuntimeException runtimeexception) {
                ErrorDialogs.reportError(application, runtimeexception);
                if (ErrorDialogs.confirmYesNo((Component) application, (Object) messages[1])) {
                    return false;
                }
                if (!RockModel.stopEarly) {
                    return true;
                }
            }
        }
        ErrorDialogs.showError(application, messages[0]);
        return false;
    }

    /**
     * Every path is reported as available, because existence is checked only in confirmItem.
     */
    public boolean isAvailable(String s) {
        return true;
    }

    final RockApplication application;

    /**
     * A single-character input is first XORed with a fixed value. Longer inputs pass to unscramble
     * unchanged, and unscramble edits the same array in place.
     */
    private static char[] toChars(String toConvert) {
        char[] chars = toConvert.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= (char) 0xb;
        }

        return chars;
    }

    /**
     * XORs each char in place with a five-entry key, picking the key entry by index modulo 5, and
     * returns the interned string.
     */
    private static String unscramble(char[] chars) {
        final char[] UC_KEYS_1 = {'\020', '(', '[', 15, '\013'};
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= UC_KEYS_1[i % UC_KEYS_1.length];
        }
        return new String(chars).intern();
    }

    private static String[] messages = {unscramble(toChars("")), unscramble(toChars(""))};
}
