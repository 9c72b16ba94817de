/*
 * An iterator that yields nothing: hasNext always reports false, next returns null through
 * nextEntry, and remove throws UnsupportedOperationException carrying a message built once from
 * the class's character table.
 */
package com.valrinix.license;

import java.util.Iterator;

public class EmptyIterator2 implements Iterator {
    /**
     * Built during class initialisation, so remove does no work beyond throwing.
     */
    private static String removeMessage = decodeXor(toXorChars(""));

    @Override
    public boolean hasNext() {
        return false;
    }

    public LicenseRecord nextEntry() {
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException(removeMessage);
    }

    @Override
    public Object next() {
        return nextEntry();
    }

    private static char[] toXorChars(String value) {
        char[] a = value.toCharArray();
        if (a.length == 1) {
            a[0] ^= 0x70;
        }
        return a;
    }

    /**
     * Each character is XORed with one of five constants, chosen by its index modulo five.
     */
    private static String decodeXor(char[] a) {
        for (int i = 0, n = a.length; i < n; i++) {
            a[i] = (char) (a[i] ^ ((i % 5 == 0 ? 0x5a
                    : i % 5 == 1 ? 0x2f
                    : i % 5 == 2 ? 0x5f
                    : i % 5 == 3 ? 0x55 : 0x70)));
        }
        return new String(a).intern();
    }
}
