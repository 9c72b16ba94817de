/*
 * Button action that reports a network failure through the owner of a MessageDialog. It calls
 * onResult with true, a fixed message and NETWORK_ERROR. The message is built once at class load
 * by a per-position XOR of its characters.
 */
package com.valrinix.license;

import com.valrinix.license.jni.LicenseJNI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NetworkErrorListener implements ActionListener {
    final MessageDialog owner;

    NetworkErrorListener(MessageDialog owner_) {
        owner = owner_;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // The owner is reached through MessageDialog's static accessor, not a field of this class.
        MessageDialog.getOwner(owner).onResult(true, errorMessage, LicenseJNI.LicenseResult.NETWORK_ERROR);
    }

    private static char[] xorChars(String value) {
        final char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 117;
        }
        return chars;
    }

    /**
     * The keys repeat every five characters. A one-character input first gets an extra XOR with
     * 117 in xorChars, so that character ends up XORed twice.
     */
    private static String xorString(char[] chars) {
        final int len = chars.length;
        for (int i = 0; len > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String errorMessage = xorString(xorChars(""));
}
