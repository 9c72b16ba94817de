/*
 * Turns a P2 pair into text by formatting its second element with a static pattern. The pattern is
 * built once at class load by passing a literal through toXorChars and then decodeString. A null
 * pair gives an empty string.
 */
package com.valrinix;

import fj.F;
import fj.P2;

class FormatFunction implements F {
    final ParameterPanel4 owner;
    /**
     * Initialised once when the class loads, so format never rebuilds it.
     */
    private static String formatPattern = FormatFunction.decodeString(FormatFunction.toXorChars(""));

    FormatFunction(ParameterPanel4 owner) {
        this.owner = owner;
    }

    public String format(P2 data) {
        // Only _2 is formatted, and the first element of the pair is ignored.
        return data == null ? "" : String.format(FormatFunction.formatPattern, data._2());
    }

    @Override
    public Object f(Object o) {
        return this.format((P2) o);
    }

    /**
     * Changes the input only when it is exactly one char long; empty or longer input passes
     * through unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'z';
        }
        return chars;
    }

    /**
     * Each char is XORed with a key chosen by its position modulo 5, so the five keys repeat every
     * five chars. The array is overwritten in place, and the resulting string is interned.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        for (char c : chars) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 30;
                    break;
                }
                case 1: {
                    key = 85;
                    break;
                }
                case 2: {
                    key = 93;
                    break;
                }
                case 3: {
                    key = 81;
                    break;
                }
                default: {
                    key = 122;
                    break;
                }
            }
            chars[index++] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
