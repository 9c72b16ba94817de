/*
 * Copies a ProportionPanel's text description to the system clipboard each time an action fires,
 * and also prints it to standard output after a fixed prefix. The panel is fixed at construction
 * but asked for a fresh description on every event, so the copied text matches the panel at click
 * time. The prefix is built once at class load.
 */
package com.valrinix.util.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyClipboardListener implements ActionListener {
    final ProportionPanel source;
    private static String prefix;

    CopyClipboardListener(ProportionPanel source) {
        this.source = source;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Read once, so the printed text and the copied text are identical.
        final String describe = this.source.describe();
        System.out.println(CopyClipboardListener.prefix + describe);
        // A null owner means no callback arrives when another program later replaces the clipboard
        // contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(describe), null);
    }

    /**
     * XORs a single-character array once; arrays of other lengths pass through unchanged.
     */
    private static char[] stringToChars(String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length ==  1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= 'z';
        }
        return charArray;
    }

    private static String xorDecode(char[] charArray) {
        // Each character is XORed with a key chosen by index modulo 5; index 3 uses 116, and index
        // 8 uses the same key because 8 % 5 = 3.
        for (int length = charArray.length, i = 0; length > i; length = length, ++i) {
            final char[] array = charArray;
            final int n = i;
            final char c = array[n];
            int n2 = 0;
            switch (i % 5) {
                case 0: {
                    n2 = 111;
                    break;
                }
                case 1: {
                    n2 = 25;
                    break;
                }
                case 2: {
                    n2 = 118;
                    break;
                }
                case 3: {
                    n2 = 116;
                    break;
                }
                default: {
                    n2 = 122;
                    break;
                }
            }
            array[n] = (char)(c ^ n2);
        }
        return new String(charArray).intern();
    }

    static {
        // Runs once at class load, before actionPerformed can read the prefix.
        CopyClipboardListener.prefix = xorDecode(stringToChars(""));
    }
}
