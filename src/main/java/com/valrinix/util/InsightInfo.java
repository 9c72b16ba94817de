/*
 * An AppEnvironment whose superclass name, OS name, Java version text and one-element list all
 * come from a static string table built when the class loads. The constructor passes table entry
 * 1, BuildInfo.displayVersion and IconType.INSIGHT to the superclass.
 */
package com.valrinix.util;

import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.IconType;

import java.util.ArrayList;
import java.util.List;

public class InsightInfo extends AppEnvironment {
    private static String[] stringTable = {
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars(""))
    };

    public InsightInfo() {
        super(stringTable[1], BuildInfo.displayVersion, IconType.INSIGHT);
    }

    public String getOsName() {
        return stringTable[0];
    }

    public String getJavaVersion() {
        StringBuffer result = new StringBuffer();
        // Observable2.counter is read once, before the loop. When it is nonzero the loop appends
        // entry 3 once and stops; when it is zero, entry 3 is appended 100 times. Entry 2 follows
        // in either case.
        int prices = Observable2.counter;
        for (int i = 0; i < 100; i++) {
            result.append(stringTable[3]);
            if (prices != 0) {
                break;
            }
        }
        result.append(stringTable[2]);
        return result.toString();
    }

    /**
     * Each call returns a new ArrayList holding one element, table entry 4, so a caller can change
     * it without affecting later calls.
     */
    public List newEmptyList() {
        List result = new ArrayList();
        result.add(stringTable[4]);
        return result;
    }

    private static char[] toXorChars(String in) {
        char result[] = in.toCharArray();

        if (result.length == 1) {
            result[0] ^= 0xf;
        }

        return result;
    }

    /**
     * Changes the array in place, XORing each char with a key picked by its index modulo 5, and
     * returns the interned result.
     */
    private static String decodeStrings(char[] c) {
        for (int i = 0; i < c.length; i++) {
            switch (i % 5) {
                case 0:
                    c[i] = (char) (c[i] ^ 'P');
                    break;
                case 1:
                    c[i] = (char) (c[i] ^ 118);
                    break;
                case 2:
                    c[i] = (char) (c[i] ^ 13);
                    break;
                case 3:
                    c[i] = (char) (c[i] ^ 16);
                    break;
                default:
                    c[i] = (char) (c[i] ^ 15);
            }
        }
        return new String(c).intern();
    }
}
