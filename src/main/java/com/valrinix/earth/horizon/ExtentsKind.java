/*
 * Defines one workflow class, KIND, whose domain is Extent2. The constructor is private, so KIND
 * is the only instance created here. Its name is built when the class initialises, by passing a
 * literal through toXorChars and then decodeString.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.workflow.WorkflowClass;

public class ExtentsKind extends WorkflowClass {
    public static final ExtentsKind KIND = new ExtentsKind(decodeString(toXorChars("")), Extent2.class);

    private ExtentsKind(String name, Class<?> domain) {
        super(name, domain);
    }

    /**
     * Copies text into a new char array. Only a one-character array is changed, by XORing its
     * single char; any other length is returned as a plain copy.
     */
    private static char[] toXorChars(String text) {
        char[] rawChars = text.toCharArray();
        if (rawChars.length == 1) {
            rawChars[0] ^= 117;
        }
        return rawChars;
    }

    // XOR-decodes an embedded string with a five-value rolling key
    private static String decodeString(char[] in) {
        char[] out = in;
        for (int i = 0, len = out.length; i < len; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 117;
                    break;
            }
            // The key depends on the position modulo 5. For example, index 7 gives 7 % 5 = 2, so
            // that char is XORed with 13.
            out[i] = (char) (out[i] ^ key);
        }

        // intern() returns the pooled String, so equal decoded names share one instance.
        return new String(out).intern();
    }
}
