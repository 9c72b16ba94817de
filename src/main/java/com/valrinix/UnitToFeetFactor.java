/*
 * Maps a grid's unit, which must be a RenderMode, to a fixed scale factor returned as a Float:
 * 1000000 for MODE_DEFAULT, 304804 for MODE_ALT and 1 for MODE_THIRD.
 */
package com.valrinix;

import com.valrinix.experimental.RenderMode;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.ValidationException;

import fj.F;

final class UnitToFeetFactor implements F {
    public Float toFeetFactor(Grid2D colours) {

        int n = WellLogModel.debugFlag;
        // A unit that is not a RenderMode is rejected with a ValidationException whose message
        // ends with the unit.
        if (!(colours.getUnit() instanceof RenderMode)) {
            throw new ValidationException(INVALID_KIND_MESSAGE + colours.getUnit());
        }
        RenderMode colour = (RenderMode) colours.getUnit();
        float scaleFactor;

        // Each mode returns its factor only while WellLogModel.debugFlag is 0. With any other
        // value, every mode falls through to the exception at the end.
        if (colour.equals(RenderMode.MODE_DEFAULT)) {
            scaleFactor = 1000000;
            if (n == 0) {
                return scaleFactor;
            }
        }

        if (colour.equals(RenderMode.MODE_ALT)) {
            scaleFactor = 304804;
            if (n == 0) {
                return scaleFactor;
            }
        }

        if (colour.equals(RenderMode.MODE_THIRD)) {
            scaleFactor = 1;
            if (n == 0) {
                return scaleFactor;
            }
        }
        // Any RenderMode other than the three ends here with a RuntimeException naming the mode.
        throw new RuntimeException(UNSUPPORTED_MODE_MESSAGE + colour);
    }

    @Override
    public Object f(Object o) {
        // The cast means a non-Grid2D argument fails with ClassCastException before any unit
        // check.
        return toFeetFactor((Grid2D) o);
    }

    /**
     * Message prefixes for the two failures; the offending unit or mode is appended at the point
     * of the throw.
     */
    private static final String INVALID_KIND_MESSAGE = decodeString(decodeChars(""));
    private static final String UNSUPPORTED_MODE_MESSAGE = decodeString(decodeChars(""));

    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char)(chars[0] ^ 3);
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        int b;
        for (int t = 0; (b = chars.length) > t; t++) {
            chars[t] =
                    (char)(chars[t] ^ (t % 5 == 0? '5': t % 5 == 1? ')': t % 5 == 2?
                            '7': t % 5 == 3? 'e': 3));
        }
        return new String(chars).intern();
    }
}
