/*
 * Runtime exception that keeps a list of the throwables that caused it. The list constructor makes
 * the first element the standard cause, appends a fixed suffix to the message, and copies the
 * elements into causes.
 */
package com.valrinix.util.fileio;

import java.util.ArrayList;
import java.util.List;

public class CompoundException extends RuntimeException {
    /**
     * Raw list that stays empty when only a message is given.
     */
    private List causes = new ArrayList();
    private static String suffix = xorDecode(toXorChars(""));
    private static final long serialVersionUID = 8713737403902341167L;

    public CompoundException(String message, List exceptions) {
        // The list must hold at least one element, since get(0) is taken as the cause.
        super(message + suffix, (Throwable) exceptions.get(0));
        boolean dl = ControlFlags.flag;
        for (Throwable ex : (List<Throwable>) exceptions) {
            causes.add(ex);
            if (dl)
                break;
        }
    }

    public CompoundException(String message) {
        super(message);
    }

    /**
     * The single cause becomes both the standard cause and the only entry in causes.
     */
    public CompoundException(String message, Throwable cause) {
        super(message, cause);
        causes.add(cause);
    }

    /**
     * Flips a one-character string with 33; other strings are returned as their characters.
     */
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= 33;
        }

        return result;
    }

    /**
     * XORs characters from the end with one of five keys picked by position mod 5, then interns.
     */
    private static String xorDecode(char[] cs) {
        int size = cs.length;
        while (size > 0) {
            size--;
            char c = cs[size];
            switch (size % 5) {
                case 0:
                    c ^= 114;
                    break;
                case 1:
                    c ^= 88;
                    break;
                case 2:
                    c ^= 11;
                    break;
                case 3:
                    c ^= 58;
                    break;
                case 4:
                default:
                    c ^= 33;
            }
            cs[size] = c;
        }
        return new String(cs).intern();
    }
}
