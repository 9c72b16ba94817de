/*
 * A velocity unit type with two shared instances, one on metres per second and one on feet per
 * second, both given the same label; either reports the metres-per-second instance as its system.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class VelocityUnit
        extends FootPerSecondUnitBase {
    /**
     * Declared before the two instances so that it is already set when their constructors pass it
     * to the superclass; below them it would still be null at that point.
     */
    private static String label = decodeString(decodeChars(""));

    public static final VelocityUnit METRES_PER_SECOND_UNIT =
            new VelocityUnit(SI.METRES_PER_SECOND);
    public static final VelocityUnit FEET_PER_SECOND_UNIT =
            new VelocityUnit(FOOT_PER_SECOND);


    protected VelocityUnit(Unit velocityType) {
        super(label, velocityType);
    }

    /**
     * Always the metres-per-second instance.
     */
    @Override
    public CurveProvider getSystem() {
        return METRES_PER_SECOND_UNIT;
    }

    /**
     * A one-character input is XORed with 0x66 here; decodeString then XORs every character with a
     * key chosen by its index modulo 5, so index 5 reuses index 0's key.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x66);
        return chars;
    }

    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        for (int i = 0, n = buffer.length; i < n; i++) {
            char c = buffer[i];
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 0x5C;
                    break;
                case 1:
                    key = 0x11;
                    break;
                case 2:
                    key = 0x69;
                    break;
                case 3:
                    key = 0x3F;
                    break;
                default:
                    key = 0x66;
            }
            c = (char) (c ^ key);
            buffer[i] = c;
        }
        return new String(buffer).intern();
    }
}
