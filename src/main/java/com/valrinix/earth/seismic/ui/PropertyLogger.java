/*
 * Prints a line to standard output for each property change of a wavelet panel: a fixed prefix,
 * the changed property's name and the panel's current wavelet. The prefix is built once, in the
 * static block, by passing a literal through both private helpers.
 */
package com.valrinix.earth.seismic.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PropertyLogger implements PropertyChangeListener {

    final WaveletPanel owner;

    PropertyLogger(WaveletPanel panel) {
        owner = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        System.out.println(prefix + event.getPropertyName() + "" + owner.getWavelet());
    }

    private static String prefix;

    /**
     * Only a one-character input has its character XORed here before the positional pass; input of
     * any other length comes back unchanged as an array.
     */
    private static char[] decryptChars(String chars) {
        char[] result = chars.toCharArray();
        if (result.length == 1) {
            result[0] ^= '\036';
        }
        return result;
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo five, and the array
     * is overwritten in place before the string is interned.
     */
    private static String decryptString(char[] string) {
        int first = 0;
        int last = string.length;
        int i = first;
        while (last > i) {
            int inc = i++;
            char c = string[inc];
            switch (inc % 5) {
                case 0: c ^= 'o'; break;
                case 1: c ^= 'G'; break;
                case 2: c ^= '4'; break;
                case 3: c ^= '\026'; break;
                default: c ^= '\036'; break;
            }
            string[inc] = c;
        }
        return new String(string).intern();
    }

    static {
        prefix = decryptString(decryptChars(""));
    }
}
