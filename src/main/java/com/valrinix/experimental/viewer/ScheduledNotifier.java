/*
 * Runnable that, each time it runs, asks the owning BindingRegistry to link the class's key
 * constant with two empty strings.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.BindingRegistry;

final class ScheduledNotifier implements Runnable {
    final BindingRegistry owner;
    /**
     * Built once at class load by XORing the masked characters with a five-value cycling key.
     */
    private static String eventKey = unmask(toChars(""));

    ScheduledNotifier(BindingRegistry process3DHolder) {
        this.owner = process3DHolder;
    }

    @Override
    public void run() {
        this.owner.linkItem(eventKey, "", "");
    }

    // Decodes the masked string constant of this class.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x76;
        }
        return chars;
    }

    /**
     * Position i uses the key for i modulo 5; interning makes repeated decodes of equal text
     * return the same String instance.
     */
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
