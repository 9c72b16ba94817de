/*
 * Input stream wrapper whose mark works only until disableMarkingOf switches it off, after which
 * mark throws IllegalStateException. The constructor refuses to wrap another MarkOnceInputStream,
 * so a stack of them holds at most one such layer at a time.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.AvailableClampingInputStream;

import java.io.InputStream;

class MarkOnceInputStream extends AvailableClampingInputStream {
    public MarkOnceInputStream(InputStream in) {
        super(in);
        // The check runs after super(in) because Java requires the superclass call first; the
        // rejected object is never returned.
        if (in instanceof MarkOnceInputStream)
            throw new IllegalArgumentException(strings[1]);
    }

    /**
     * Starts true, and the only change is to false, through disableMarking; it never goes back.
     */
    private boolean markable = true;

    private void disableMarking() {
        markable = false;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // Returns normally only when marking is enabled and TraceSource.breakAfterFirst is false;
        // if breakAfterFirst is set, it throws even after super.mark has already run.
        if (markable) {
            super.mark(readlimit);
            if (!TraceSource.breakAfterFirst)
                return;
        }
        throw new IllegalStateException(strings[0]);
    }

    /**
     * Static accessor that lets package code turn marking off on a given stream.
     */
    static void disableMarkingOf(MarkOnceInputStream stream) {
        stream.disableMarking();
    }

    // Strings
    private static String[] strings = new String[] {
            decodeChars(toMaskedChars("")),
            decodeChars(toMaskedChars(""))
    };

    /**
     * Only a one-character string has its character XORed with 0x59; any other length is returned
     * unchanged.
     */
    private static char[] toMaskedChars(String data) {
        char[] chars = data.toCharArray();
        if(1 != chars.length)
            return chars;
        chars[0] ^= 0x59;
        return chars;
    }

    /**
     * Each character is XORed in place with one of five keys picked by its index modulo 5, and the
     * resulting string is interned.
     */
    private static String decodeChars(char[] data) {
        for(int i = 0, len = data.length; i < len; i++) {
            char c = data[i];
            switch(i % 5) {
                case 0:
                    c ^= 0x56;
                    break;
                case 1:
                    c ^= 0x1f;
                    break;
                case 2:
                    c ^= 0x1a;
                    break;
                case 3:
                    c ^= 0x53;
                    break;
                case 4:
                    c ^= 0x59;
                    break;
            }
            data[i] = c;
        }
        return new String(data).intern();
    }
    // Strings end

}
