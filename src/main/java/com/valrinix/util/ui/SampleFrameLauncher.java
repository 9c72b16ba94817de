/*
 * Opens a standalone 400 by 300 frame showing a FileListPanel filtered by
 * FileNameFilter.ARCHIVE_FILTER_7. Before the panel is added, it requests a named settings store.
 * Three entries from the static table supply that name and the panel's two string arguments.
 */
package com.valrinix.util.ui;

import com.valrinix.util.fileio.FileNameFilter;

import javax.swing.Action;
import javax.swing.JFrame;

final class SampleFrameLauncher implements Runnable {
    private static String[] strings;
    
    @Override
    public void run() {
        JFrame frame = new JFrame();
        JFrame.setDefaultLookAndFeelDecorated(true);
        // Value 3 is EXIT_ON_CLOSE, so closing this frame ends the JVM.
        frame.setDefaultCloseOperation(3);
        frame.setSize(400, 300);
        // The returned store is discarded; only the lookup itself happens here.
        SettingsStore.getNamed(SampleFrameLauncher.strings[1]);
        // An empty action array gives the panel no extra actions.
        frame.add(new FileListPanel(SampleFrameLauncher.strings[0], SampleFrameLauncher.strings[2], FileNameFilter.ARCHIVE_FILTER_7, false, new Action[0]));
        frame.setVisible(true);
    }

    /**
     * XORs a single-character array once; arrays of other lengths pass through unchanged.
     */
    private static char[] stringToChars(String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length ==  1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= 'w';
        }
        return charArray;
    }

    private static String xorDecode(char[] charArray) {
        // The key depends on index modulo 5; index 2 uses 22, and so does index 7.
        for (int length = charArray.length, i = 0; length > i; length = length, ++i) {
            final char[] array = charArray;
            final int n = i;
            final char c = array[n];
            int n2 = 0;
            switch (i % 5) {
                case 0: {
                    n2 = 117;
                    break;
                }
                case 1: {
                    n2 = 17;
                    break;
                }
                case 2: {
                    n2 = 22;
                    break;
                }
                case 3: {
                    n2 = 56;
                    break;
                }
                default: {
                    n2 = 119;
                    break;
                }
            }
            array[n] = (char)(c ^ n2);
        }
        return new String(charArray).intern();
    }

    static {
        // Runs at class load, so run can read all three entries.
        SampleFrameLauncher.strings = new String[] { xorDecode(stringToChars("")), xorDecode(stringToChars("")), xorDecode(stringToChars("")) };
    }
}
