/*
 * Provides one shared Units value whose text form is a fixed label built once, when the class
 * loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Units;

public class NoneOption extends Units {
    public static final NoneOption INSTANCE = new NoneOption();

    @Override
    public String toString() {
        // The static label is read at call time, so this returns the built label even though
        // INSTANCE is created before label is assigned in the static initialiser.
        return label;
    }

    private static String label = __dGameStrings(__dGameStrings(""));

    private static char[] __dGameStrings(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1) {
            int index = 0;
            chars[index] = (char) (chars[index] ^ 'b');
        }
        return chars;
    }

    private static String __dGameStrings(char[] chars) {
        int length = chars.length;
        char[] strings = chars;

        for (int i = 0; i < length; i++) {
            strings[i] = (char) (strings[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 98 : 13 : 125 : 122 : 14));
        }
        return new String(strings).intern();
    }
}
