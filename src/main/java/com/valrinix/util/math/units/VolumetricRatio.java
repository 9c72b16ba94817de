/*
 * Dimensionless quantity type with its own alternate of Unit.ONE, ratioUnit, and a factory tied to
 * it. complement and fromValue both return values in ratioUnit.
 */
package com.valrinix.util.math.units;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.units.Unit;

public class VolumetricRatio extends Dimensionless {
    public static final Unit ratioUnit;
    private static final Factory factory;

    static {
        ratioUnit = Unit.ONE.alternate(xorToString(toXorChars("")));
        factory = new Factory(ratioUnit) {

            @Override protected Object create() {
                return newVolumetricRatio();
            }

            protected VolumetricRatio newVolumetricRatio() {
                return new VolumetricRatio();
            }
        };
    }

    /**
     * Negates, adds ONE and converts back to ratioUnit, so 0.3 becomes 0.7.
     */
    public VolumetricRatio complement () {
        return (VolumetricRatio) opposite().plus(Dimensionless.ONE).to(ratioUnit);
    }
    public static VolumetricRatio fromValue (double value) {
        // Wraps a plain double as a dimensionless quantity and converts it to ratioUnit; the cast
        // depends on the factory above being the one used for that unit.
        return (VolumetricRatio) Dimensionless.valueOf(value).to(ratioUnit);
    }
    

    // Returns the XOR encoded characters.
    private static char[] toXorChars (String intermediate) {
        // Only a one-character input changes, by XOR with 51.
        char[] elmodCData = intermediate.toCharArray();
        if (elmodCData.length ==  1)
            elmodCData[0] = (char)(elmodCData[0] ^ 51);
        return elmodCData;
    }

    // Returns the XOR decoded string.
    private static String xorToString (char[] elmodData) {
        // Keys by index modulo 5 are 40, 35, 108, 22 and 51; one character is XORed with 51 then
        // 40, a net 27.
        for (int i = 0, limit = elmodData.length; i < limit; i++) {
            switch (i % 5) {
                case 0:
                    elmodData[i] = (char)(elmodData[i] ^ 40);
                    break;
                case 1:
                    elmodData[i] = (char)(elmodData[i] ^ 35);
                    break;
                case 2:
                    elmodData[i] = (char)(elmodData[i] ^ 108);
                    break;
                case 3:
                    elmodData[i] = (char)(elmodData[i] ^ 22);
                    break;
                default:
                    elmodData[i] = (char)(elmodData[i] ^ 51);
                    break;

            }
        }
        return (new String(elmodData)).intern();
    }

}
