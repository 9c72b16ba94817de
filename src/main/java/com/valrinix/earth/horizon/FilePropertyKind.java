/*
 * Defines one workflow class, KIND, whose domain is SurveyGridSelection. The private constructor
 * leaves KIND as the only instance created here. Its name is produced when the class initialises,
 * by running a literal through toXorChars and then decodeString.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.location.ilcl.SurveyGridSelection;
import com.valrinix.workflow.WorkflowClass;

public class FilePropertyKind extends WorkflowClass {
    public static final FilePropertyKind KIND = new FilePropertyKind(decodeString(toXorChars("")), SurveyGridSelection.class);

    private FilePropertyKind(String name, Class<?> domain) {
        super(name, domain);
    }

    /**
     * Returns a new copy of text's chars. Only when the copy holds exactly one char is that char
     * XORed with 27; empty and longer input are left unchanged.
     */
    private static char[] toXorChars(String text) {
        char[] rawChars = text.toCharArray();
        if (rawChars.length == 1) {
            rawChars[0] ^= 27;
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
                    key = 21;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 27;
                    break;
            }
            // The key changes with i % 5. For example, index 6 falls in case 1 and is XORed with
            // 81.
            out[i] = (char) (out[i] ^ key);
        }

        return new String(out).intern();
    }
}
