/*
 * Defines the workflow class for the PropertyPointMap domain and keeps KINDS, a TreeSet of every
 * instance built, because each constructor call adds itself to it. The static block must create
 * KINDS before KIND; otherwise the constructor would add to a null set. A TreeSet without a
 * comparator uses natural ordering, so instances must be comparable, or add throws
 * ClassCastException.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.workflow.WorkflowClass;

import java.util.Set;
import java.util.TreeSet;

public class ParametricKind extends WorkflowClass {

    /**
     * Returns a copy of text's chars. Only a one-character copy is changed, XORed with 10.
     */
    private static char[] toXorChars(String text) {
        char[] rawChars = text.toCharArray();
        if (rawChars.length == 1) {
            rawChars[0] ^= 10;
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
                    key = 7;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 10;
                    break;
            }
            // For example, index 8 has 8 % 5 = 3, so that char is XORed with 50.
            out[i] = (char) (out[i] ^ key);
        }

        return new String(out).intern();
    }

    public static final ParametricKind KIND;
    public static final Set<ParametricKind> KINDS;

    private ParametricKind(String name, Class<?> domain) {
        super(name, domain);
        KINDS.add(this);
    }

    static {
        KINDS = new TreeSet<ParametricKind>();
        KIND = new ParametricKind(decodeString(toXorChars("")), PropertyPointMap.class);
    }
}
