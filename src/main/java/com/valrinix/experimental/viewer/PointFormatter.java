/*
 * Formats a Point2D as text by passing its x and then its y to String.format with one pattern
 * shared by the class. The untyped F overload casts its argument, so the formatter can be used
 * wherever a plain fj function is expected.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.geom.Point2D;

class PointFormatter implements F {

    final WellSettingsPanel owner;
    /**
     * Built once at class load by toKeyChars and then decodeText. If the pattern holds more than
     * two format specifiers, f(Point2D) throws MissingFormatArgumentException.
     */
    private static String format = decodeText(toKeyChars(""));

    PointFormatter(final WellSettingsPanel panel) {
        owner = panel;
    }

    public String f(final Point2D value) {
        return String.format(format, value.getX(), value.getY());
    }

    // F

    @Override
    public Object f(final Object value) {
        // A non-Point2D argument fails here with ClassCastException.
        return f((Point2D) value);
    }

    /**
     * Only a one-character input is changed here; inputs of any other length reach decodeText
     * unchanged.
     */
    private static char[] toKeyChars(final String string) {
        final char[] result = string.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x17;
        }
        return result;
    }

    // Restores the obfuscated text in place with a repeating five-value key
    private static String decodeText(final char[] chars) {
        for (int i = 0, end = chars.length; i < end; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] ^= key;
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
