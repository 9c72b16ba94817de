/*
 * Subclass of JScience Length whose only content is meterAlias, an alternate of the meter whose
 * symbol is made at class load by toXorChars then xorToString.
 */
package com.valrinix.util.math.units;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class InLine extends Length {
    public static final Unit meterAlias;

    static {
        meterAlias = SI.METER.alternate( xorToString(toXorChars("")));
    }

    // Returns the XOR encoded characters.
    private static char[] toXorChars (String intermediate) {
        // A one-character input is XORed with 40 here; any other length passes through.
        char[] inliCData = intermediate.toCharArray();
        if (inliCData.length ==  1)
            inliCData[0] = (char)(inliCData[0] ^ 40);
        return inliCData;
    }

    // Returns the XOR decoded string.
    private static String xorToString (char[] inliData) {
        // Keys by index modulo 5 are 28, 111, 108, 126 and 40; a single character thus gets 40
        // then 28, a net 52.
        for (int i = 0, limit = inliData.length; i < limit; i++) {
            switch (i % 5) {
                case 0:
                    inliData[i] = (char)(inliData[i] ^ 28);
                    break;
                case 1:
                    inliData[i] = (char)(inliData[i] ^ 111);
                    break;
                case 2:
                    inliData[i] = (char)(inliData[i] ^ 108);
                    break;
                case 3:
                    inliData[i] = (char)(inliData[i] ^ 126);
                    break;
                default:
                    inliData[i] = (char)(inliData[i] ^ 40);
                    break;

            }
        }
        return (new String(inliData)).intern();
    }

}
