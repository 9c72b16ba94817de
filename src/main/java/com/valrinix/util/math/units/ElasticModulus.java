/*
 * Defines two pressure-dimensioned units, gigapascal and megapascal, as alternates of the SI giga
 * and mega multiples of the pascal. Each symbol is built at class load by passing a literal
 * through toXorChars and then xorToString.
 */
package com.valrinix.util.math.units;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class ElasticModulus {
    public static final Unit gigapascal;
    public static final Unit megapascal;

    static {
        gigapascal = SI.GIGA(SI.PASCAL).alternate( xorToString(toXorChars("")));
        megapascal = SI.MEGA(SI.PASCAL).alternate( xorToString(toXorChars("")));
    }

    // Returns the XOR encoded characters.
    private static char[] toXorChars (String intermediate) {
        // Only a one-character input is changed here, by XOR with 10; empty or longer input passes
        // through untouched.
        char[] elmodCData = intermediate.toCharArray();
        if (elmodCData.length ==  1)
            elmodCData[0] = (char)(elmodCData[0] ^ 10);
        return elmodCData;
    }

    // Returns the XOR decoded string.
    private static String xorToString (char[] elmodData) {
        // Each character is XORed with a key picked by its index modulo 5, so index 5 reuses the
        // index-0 key 9; a one-character input ends up XORed with 10 and then 9, a net XOR of 3.
        for (int i = 0, limit = elmodData.length; i < limit; i++) {
            switch (i % 5) {
                case 0:
                    elmodData[i] = (char)(elmodData[i] ^ 9);
                    break;
                case 1:
                    elmodData[i] = (char)(elmodData[i] ^ 57);
                    break;
                case 2:
                    elmodData[i] = (char)(elmodData[i] ^ 43);
                    break;
                case 3:
                    elmodData[i] = (char)(elmodData[i] ^ 91);
                    break;
                default:
                    elmodData[i] = (char)(elmodData[i] ^ 10);
                    break;

            }
        }
        return (new String(elmodData)).intern();
    }
}
