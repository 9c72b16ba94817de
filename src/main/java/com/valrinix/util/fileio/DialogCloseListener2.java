/*
 * Window listener that, once its dialog has closed, passes that dialog and one shared title to
 * SettingsStore.saveWindowBounds.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ui.SettingsStore;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Listens for the dialog's closed event.
 *
 */
class DialogCloseListener2 extends WindowAdapter {
    /**
     * Built once at class initialization and shared by every instance, so every dialog watched by
     * this listener is stored under the same title.
     */
    private static String title = decode(toChars(""));
    final JDialog dialog;
    final OptionFileChooser owner;

    DialogCloseListener2(final OptionFileChooser p, final JDialog d) {
        this.owner = p;
        this.dialog = d;
    }

    /**
     * Runs on windowClosed, which AWT fires after the window has been disposed, not when the user
     * asks to close it.
     */
    @Override
    public void windowClosed(final WindowEvent e) {
        SettingsStore.saveWindowBounds(this.dialog, title);
    }

    /**
     * A one-character input has that character flipped by a fixed mask before decode runs; longer
     * inputs pass through unchanged.
     */
    private static char[] toChars(String value) {
        char[] buf = value.toCharArray();
        if (buf.length ==  1) {
            buf[0] = (char)((short)buf[0] ^ 0x79);
        }
        return buf;
    }

    /**
     * Each character is XORed in place with a key that repeats every five positions, and the
     * resulting string is interned.
     */
    private static String decode(char[] buf) {
        int len = buf.length;
        for (int i = 0; len > i; ++i) {
            int n2 = i;
            buf[n2] = (char)(buf[n2] ^ (char)(i % 5 == 0 ? 113 : (i % 5 == 1 ? 81 : (i % 5 == 2 ? 62 : (i % 5 == 3 ? 98 : 121)))));
        }
        return new String(buf).intern();
    }
}
