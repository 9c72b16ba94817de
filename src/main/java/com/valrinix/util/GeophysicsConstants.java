/*
 * Shared numeric and unit-bearing constants: a scale factor, sentinels for unset and missing
 * values, a comparison tolerance, three quantity ranges, a sample interval and unset quantities.
 * Unset values use NaN or Integer.MIN_VALUE, while missing values use the finite -999.25, so the
 * two cases stay distinguishable. label is produced at class load by the same character transform
 * used elsewhere in the package.
 */
package com.valrinix.util;

import com.valrinix.util.math.units.GeophysicsUnits;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

public class GeophysicsConstants
{
    public static final float SCALE_FACTOR = 2.f;

    /**
     * NaN never equals itself, so unset floats must be tested with Float.isNaN rather than ==.
     */
    public final static float UNSET_FLOAT = Float.NaN;
    /**
     * A finite sentinel, so it can be compared with == and is never confused with the NaN unset
     * markers.
     */
    public final static float MISSING_FLOAT = -999.25f;
    public final static double MISSING_DOUBLE = -999.25;
    /**
     * The smallest int, so an unset marker cannot collide with any larger valid count or index.
     */
    public final static int UNSET_INT = Integer.MIN_VALUE;
    public final static double UNSET_DOUBLE = Double.NaN;
    /**
     * Tolerance for comparing doubles that may differ only by rounding.
     */
    public static final double EPSILON = 1e-5;
    /**
     * Initialized by static method calls that read no other static fields, so its position in the
     * class does not affect the result.
     */
    public static final String label = xorDecode(toCharArrayXor(""));

    /**
     * Only a one-character string is changed here, XORing its character with 64; other strings
     * pass through.
     */
    private static char[] toCharArrayXor(final String s)
    {
        char[] chars = s.toCharArray();
            if (chars.length == 1)
            {
            chars[0] ^= 64;
        }
        return chars;
    }

    /**
     * Rewrites the array in place, XORing each character with a key that cycles every five
     * positions (index 6 takes the case 1 key), then interns the result.
     */
    private static String xorDecode(final char[] charArrayXor)
    {
        final int len = charArrayXor.length;
        final int maxCount = len;
        for (int i = 0; maxCount > i; ++i)
        {
            final char[] _chars = charArrayXor;
            final char _char = _chars[i];
            final int xorKey;
            switch (i%5)
            {
                case 0:
                xorKey = 29;
                break;
                case 1:
                xorKey = 33;
                break;
                case 2:
                xorKey = 72;
                break;
                case 3:
                xorKey = 45;
                break;
                default:
                xorKey = 64;
                break;
            }
            _chars[i] = (char)(_char ^ xorKey);
        }
        return new String(charArrayXor).intern();
    }

    /**
     * Runs from 1.0 to 5.0 in gramPerCubicCentimeter.
     */
    public final static com.valrinix.util.math.Range2 SHORT_RANGE = new com.valrinix.util.math.Range2(
                                                              Quantity.valueOf(1.0, GeophysicsUnits.gramPerCubicCentimeter),
                                                              Quantity.valueOf(5.0, GeophysicsUnits.gramPerCubicCentimeter));

    /**
     * Runs from 2000 to 7000 in velocityUnit; LOW_RANGE below uses the same unit from 1000 to
     * 4500.
     */
    public final static com.valrinix.util.math.Range2 MID_RANGE = new com.valrinix.util.math.Range2(
                                                              Quantity.valueOf(2000.0, GeophysicsUnits.velocityUnit),
                                                              Quantity.valueOf(7000.0, GeophysicsUnits.velocityUnit));

    public final static com.valrinix.util.math.Range2 LOW_RANGE = new com.valrinix.util.math.Range2(
                                                              Quantity.valueOf(1000.0, GeophysicsUnits.velocityUnit),
                                                              Quantity.valueOf(4500.0, GeophysicsUnits.velocityUnit));

    /**
     * Two milliseconds, expressed as a jscience Duration.
     */
    public static final Duration SAMPLE_INTERVAL = (Duration)Quantity.valueOf(2., org.jscience.physics.units.SI.MILLI(SI.SECOND));
    /**
     * A NaN quantity that carries a unit, for lengths that have no value yet; UNSET_DURATION does
     * the same in seconds.
     */
    public static final Length UNSET_LENGTH = (Length)Quantity.valueOf(Double.NaN, org.jscience.physics.units.SI.METER);
    public static final Duration UNSET_DURATION = (Duration)Quantity.valueOf(Double.NaN, org.jscience.physics.units.SI.SECOND);
    /**
     * A plain double with no unit attached, unlike the quantities above.
     */
    public static final double SOUND_SPEED = 1500.0;
}
