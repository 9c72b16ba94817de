/*
 * Callable that, when run, builds a ProgressDialog for loading one file, parented on the owner's
 * component, with text made of a fixed prefix followed by the file's name, and with the given
 * listener handed to the dialog.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.Callable;

class FileLoadCallable implements Callable {
    final File file;
    final ActionListener listener;
    final HorizonPanel owner;
    /**
     * Built once at class load by the two helpers below and used as the prefix of the dialog text.
     */
    private static String strings = decodeString(xorChars(""));

    FileLoadCallable(HorizonPanel owner, File file, ActionListener listener) {
        this.owner = owner;
        this.file = file;
        this.listener = listener;
    }

    public ProgressDialog buildResult() throws Exception {
        return new ProgressDialog(this.owner.getParentComponent(), strings + this.file.getName(), this.listener);
    }

    @Override
    public Object call() throws Exception {
        return this.buildResult();
    }

    /**
     * Changes only a one-character input, XORing it with a fixed key; input of any other length
     * comes back as its unchanged char array.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 80;
        }

        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result so equal strings share one instance.
     */
    private static String decodeString(char[] c) {
        int length = c.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 80;
            }

            c[i] ^= key;
        }

        return (new String(c)).intern();
    }
}
