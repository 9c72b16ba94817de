/*
 * Shows an error dialog over the held frame when run, passing ErrorDialog.showError an
 * AppEnvironment built from three nulls and an IOException that carries a fixed message. The
 * message is built once, when the class loads, by running an empty string through the two char
 * helpers.
 */
package com.valrinix.util;

import java.io.IOException;

import javax.swing.JFrame;

/**
 * Create and show a dialog for the given error.
 *
 */
final class ErrorDialogTask implements Runnable {

    final JFrame frame;

    /**
     * The frame is kept only to be handed to ErrorDialog.showError as the dialog's owner.
     */
    ErrorDialogTask(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        ErrorDialog.showError(frame, new AppEnvironment(null, null, null), new IOException(errorMessage));
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 46;
        return chars;
    }

    /**
     * Changes the array in place, XORing each char with a key picked by its index modulo 5, then
     * returns the interned string.
     */
    private static String fromXorChars(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            int x = 46;
            
            switch (i % 5) {
                case 0:
                    x = 47;
                    break;
                case 1:
                    x = 67;
                    break;
                case 2:
                    x = 112;
                    break;
                case 3:
                    x = 114;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ x);
        }
        
        return new String(chars).intern();
    }

    private static String errorMessage = fromXorChars(toXorChars(""));
}
