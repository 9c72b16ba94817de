/*
 * Maps a value to a sample index on a depth curve. floorIndex looks for the last sample whose
 * value is not above the value, and ceilIndex looks for the first sample whose value is not below
 * it. Both start from the curve's indexOfValue candidate. From there they step one sample, clamp
 * to an end of the curve, or log a formatted warning and return -1. The mode read from NamedCurve
 * decides whether each of these cases returns at once; with mode 0 the first case that applies
 * wins.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.curve.LogCurve;

import java.util.logging.Logger;

public class CurveIndexLookup {
    private static final Logger logger = Logger.getLogger(CurveIndexLookup.class.getName());
    /**
     * Format patterns for the warnings, each filled with the value and the curve name; entries 0
     * and 1 serve floorIndex, entries 2 and 3 serve ceilIndex.
     */
    private static String[] strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public static int floorIndex(double v, LogCurve depth) {
        int mode = NamedCurve.mode;

        // A non-negative candidate is kept if its sample is not above v; otherwise the previous
        // sample is taken, e.g. samples 100, 110, 120, v 105 and a candidate of 1 (110) give index
        // 0.
        int result = depth.indexOfValue(v);
        if (result >= 0) {
            if (!(depth.getValue(result) > v)) {
                return result;
            }

            // Stepping back from a candidate of 0 yields -1.
            --result;
            if (mode == 0) {
                return result;
            }
        }

        // A value past the last sample clamps to the last index, e.g. samples ending at 120 and v
        // 130 give getSize() - 1.
        if (depth.getValue(depth.getSize() - 1) < v) {
            result = depth.getSize() - 1;
            if (mode == 0) {
                return result;
            }
        }

        if (depth.getValue(0) < v) {
            logger.warning(String.format(strings[1], v, depth.getName()));
            result = -1;
            if (mode == 0) {
                return result;
            }
        }

        // Any remaining case is reported with the other pattern and also yields -1.
        logger.warning(String.format(strings[0], v, depth.getName()));
        result = -1;
        return result;
    }

    public static int ceilIndex(double v, LogCurve depth) {
        int mode = NamedCurve.mode;

        // Mirror of floorIndex: a candidate whose sample lies below v is replaced by the next one,
        // e.g. samples 100, 110, 120, v 105 and a candidate of 0 give index 1.
        int result = depth.indexOfValue(v);
        if (result >= 0) {
            if (!(depth.getValue(result) < v)) {
                return result;
            }

            // Stepping forward from the last index yields getSize(), one past the end.
            ++result;
            if (mode == 0) {
                return result;
            }
        }

        // A value before the first sample clamps to index 0.
        if (depth.getValue(0) > v) {
            result = 0;
            if (mode == 0) {
                return result;
            }
        }

        // A value past the last sample cannot be ceiled, so it is logged and rejected with -1.
        if (depth.getValue(depth.getSize() - 1) < v) {
            logger.warning(String.format(strings[3], v, depth.getName()));
            return -1;
        } else {
            logger.warning(String.format(strings[2], v, depth.getName()));
            return -1;
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 28);
        }

        return chars;
    }

    /**
     * XORs each character in place with a key picked by its position modulo 5, then returns the
     * interned string.
     */
    private static String xorDecode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 28;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
