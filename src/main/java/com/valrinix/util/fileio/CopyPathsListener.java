/*
 * Copies the absolute paths of the files selected in a RecentFileChooser to the system clipboard
 * when the action command matches a stored command string. It reaches the chooser through the
 * owning FileListMouseListener's chooser and the static chooserOf accessor, then puts one path per
 * line on the clipboard.
 */
package com.valrinix.util.fileio;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class CopyPathsListener implements ActionListener {
    
    final FileListMouseListener owner;
    
    CopyPathsListener(FileListMouseListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        // Events with any other action command are ignored.
        if (event.getActionCommand().equals(CopyPathsListener.copyCommand)) {
            final File[] selectedFiles = RecentFileChooser.chooserOf(this.owner.chooser).getSelectedFiles();
            // Paths are joined with a newline between entries and none after the last, so files /a
            // and /b give "/a\n/b"; with nothing selected the loop never runs and the contents
            // stay empty.
            String contents = "";
            int i = 0;
            while (i < selectedFiles.length) {
                final File file = selectedFiles[i];
                contents += file.getAbsolutePath();
                if (i != selectedFiles.length - 1) {
                    contents += "\n";
                }
                ++i;
            }
            final Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // A null clipboard owner means no callback is made when another program replaces the
            // contents.
            systemClipboard.setContents(new StringSelection(contents), null);
        }
    }
    
    /**
     * Set once when the class loads, through toChars and then decodeString.
     */
    private static String copyCommand = decodeString(toChars(""));
    
    private static char[] toChars(String string) {
        final char[] chars = string.toCharArray();
        // Only one-character input gets this extra XOR with a fixed value; longer input passes
        // through unchanged, and the array is changed in place.
        if (chars.length == 1) {
            chars[0] ^= 0x74;
        }
        return chars;
    }
    
    // Undoes the XOR encoding of the string.
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        int i = 0;
        while (length > i) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = '2';
                    break;
                }
                case 1: {
                    key = '4';
                    break;
                }
                case 2: {
                    key = 'I';
                    break;
                }
                case 3: {
                    key = '^';
                    break;
                }
                default: {
                    key = 't';
                    break;
                }
            }
            // The key cycles through five fixed characters by position i % 5, so positions 0 and 5
            // share a key; the decoded string is interned.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
