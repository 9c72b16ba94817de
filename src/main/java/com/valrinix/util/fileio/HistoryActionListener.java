/*
 * Handles the two history buttons of RecentFileChooser, told apart by comparing the action command
 * against a two-entry table. One command clears the stored list for the key and empties the
 * visible list model. The other removes the chooser's selected files from the stored list and
 * rebuilds the model from what remains. Both write the changed list back through SettingsStore
 * before or alongside updating the model.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ui.SettingsStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;

class HistoryActionListener implements ActionListener {
    
    final String selectedKey;
    final RecentFileChooser owner;
    private static String[] strings;
    
    HistoryActionListener(RecentFileChooser owner, String key) {
        this.owner = owner;
        this.selectedKey = key;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        final String actionCommand = e.getActionCommand();
        if (actionCommand.equals(HistoryActionListener.strings[0])) {
            // The cleared collection is written back so the store holds an empty list under the
            // key, then the model is emptied to match.
            final Collection array = SettingsStore.getInstance().getList(this.selectedKey);
            array.clear();
            SettingsStore.getInstance().setList(this.selectedKey, array);
            RecentFileChooser.listModelOf(this.owner).removeAllElements();
            return;
        }
        if (actionCommand.equals(HistoryActionListener.strings[1])) {
            final File[] selected = RecentFileChooser.chooserOf(this.owner).getSelectedFiles();
            Collection array = SettingsStore.getInstance().getList(this.selectedKey);
            int i = 0;
            while (i < selected.length) {
                // Entries are matched by getPath, so a stored path is removed only if it is
                // exactly that string.
                array.remove(selected[i].getPath());
                ++i;
            }
            // The model is emptied before the store update and refilled below from the new
            // history, newest first.
            RecentFileChooser.listModelOf(this.owner).removeAllElements();
            SettingsStore.getInstance().setList(this.selectedKey, array);
            final String[] history = RecentFileChooser.getHistory(this.selectedKey);
            int count = history.length;
            int j = 0;
            while (j < count) {
                final String path = history[j];
                final File file = new File(path);
                if (file.exists()) {
                    // Same base-name rule as RecentFileChooser.loadHistory: the text after the
                    // last '/' (character code 47); paths whose files no longer exist are skipped.
                    final String text = path.substring(path.lastIndexOf(47) + 1, path.length());
                    RecentFileChooser.listModelOf(this.owner).addElement(text);
                }
                ++j;
            }
        }
    }
    
    /**
     * A one-character input gets one more XOR with a fixed value; longer strings are returned
     * unchanged, with the array modified in place.
     */
    private static char[] toChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5e;
        }
        return chars;
    }
    
    // Undoes the XOR encoding of the string table.
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        int i = 0;
        while (length > i) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = '/';
                    break;
                }
                case 1: {
                    key = 'o';
                    break;
                }
                case 2: {
                    key = 'D';
                    break;
                }
                case 3: {
                    key = 'p';
                    break;
                }
                default: {
                    key = '^';
                    break;
                }
            }
            // Each char is XORed with one of five fixed keys chosen by i % 5; the decoded string
            // is interned.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    
    static {
        // Filled once when the class loads, before any actionPerformed call can read it.
        HistoryActionListener.strings = new String[] { decodeString(toChars("")), decodeString(toChars("")) };
    }
}
