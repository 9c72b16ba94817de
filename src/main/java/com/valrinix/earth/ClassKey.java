/*
 * Defines the shared workflow class constant KEY, which pairs DepthRange with a string key. The
 * key is built when the class loads by passing a literal through two XOR steps.
 */
package com.valrinix.earth;

import com.valrinix.workflow.WorkflowClass;

public class ClassKey extends WorkflowClass {

    public static final ClassKey KEY = new ClassKey(xorDecode(xorToChars("")), DepthRange.class);

    private ClassKey(String key, Class type) {
        super(key, type);
    }

    private static char[] xorToChars(String in) {
        char[] chars = in.toCharArray();

        // Only a one-character input is changed here. Longer inputs reach xorDecode unaltered.
        if (chars.length == 1) {
            chars[0] ^= 38;
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        for(int i = 0; i < chars.length; ++i) {
            char c;
            // The XOR key repeats every five positions. For example, index 7 gives 7 % 5 = 2 and
            // so uses 65.
            switch (i % 5) {
                case 0:
                    c = 35;
                    break;
                case 1:
                    c = 75;
                    break;
                case 2:
                    c = 65;
                    break;
                case 3:
                    c = 67;
                    break;
                default:
                    c = 38;
            }

            chars[i] ^= c;
        }

        return new String(chars).intern();
    }
}
