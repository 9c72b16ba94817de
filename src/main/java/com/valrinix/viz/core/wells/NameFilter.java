/*
 * Predicate that accepts a string only when it does not contain a fixed pattern, built once from a
 * char array passed through a five-key XOR.
 */
package com.valrinix.viz.core.wells;

import org.apache.commons.collections.Predicate;

class NameFilter implements Predicate {
    final WellModel this_;
    /**
     * Computed once when the class loads and shared by every instance.
     */
    private static String strings = decode(toKeyChars(""));

    NameFilter(WellModel this_) {
        this.this_ = this_;
    }

    @Override
    public boolean evaluate(Object object) {
        // A non-String argument fails the cast.
        return ((String) object).indexOf(strings) < 0;
    }


    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input is XORed with 0x6d; other lengths pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x6d;
        }
        return chars;
    }

    // XOR with a key that repeats every five characters
    private static String decode(char[] cObf) {
        char[] ca = cObf;
        for (int i = 0; i < ca.length; i++) {
            int key;
            // Position i uses key i % 5, so position 7 takes the third key, 8.
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 109;
                    break;
            }
            // Changes the passed array in place rather than a copy.
            ca[i] ^= (char) key;
        }
        return new String(ca).intern();
    }

}
