/*
 * Copies the path text from the RecentFileChooser of a FileListPopupListener to the system
 * clipboard when an action carrying the expected command string fires. All other commands are
 * ignored.
 */
package com.valrinix.util.fileio;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener {

    final FileListPopupListener listener;

    /**
     * Built once at class load and compared with each event's action command.
     */
    private static String copyCommand = xorDecode(toXorChars(""));

    CopyActionListener(FileListPopupListener listener) {
        this.listener = listener;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(copyCommand)) {
            // Reads the chooser's path field at the moment of the action, so the copy reflects the
            // current text.
            String path = RecentFileChooser.pathFieldOf(listener.chooser).getText();
            StringSelection data = new StringSelection(path);
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Passing null as owner means no ClipboardOwner is told when other content later
            // replaces this string.
            clipboard.setContents(data, null);
        }
    }

    /**
     * Flips a one-character string with 50; other strings are returned unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= 50;
        }

        return result;
    }

    /**
     * XORs each character, from last to first, with a key chosen by its position mod 5, and
     * interns the string.
     */
    private static String xorDecode(char[] cs) {
        int size = cs.length;
        while (size > 0) {
            size--;
            char c = cs[size];
            switch (size % 5) {
                case 0:
                    c ^= 39;
                    break;
                case 1:
                    c ^= 18;
                    break;
                case 2:
                    c ^= 66;
                    break;
                case 3:
                    c ^= 91;
                    break;
                case 4:
                default:
                    c ^= 50;
            }
            cs[size] = c;
        }
        return new String(cs).intern();
    }
}
