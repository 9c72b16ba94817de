/*
 * Dimensionless quantity type with two alternates of Unit.ONE, a factory tied to ratioUnit, and
 * three shared constants built in that unit. The static block must keep its order: units first,
 * then the factory, then zero, one and notANumber. Those three constants are cast to
 * PorosityRatio, which requires Quantity.valueOf to produce this class for ratioUnit. complement
 * and fromRatio both return values in ratioUnit.
 */
package com.valrinix.util.math.units;

import com.valrinix.util.Easing;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

// Dimensionless quantity for porosity ratios, with its own units.
public class PorosityRatio extends Dimensionless {
    public static final Unit ratioUnit;
    public static final Unit alternateRatioUnit;
    private static final Factory factory;
    public static final PorosityRatio zero, one, notANumber;
    
    static {
        ratioUnit = Unit.ONE.alternate(xorToString(toXorChars("")));
        alternateRatioUnit = Unit.ONE.alternate(xorToString(toXorChars("")));

        factory = new Factory(ratioUnit) {
            @Override protected Object create() {
                return newPorosityRatio();
            }

            protected PorosityRatio newPorosityRatio() {
                return new PorosityRatio();
            }
        };        

        // one is derived as the complement of zero: 1 - 0 = 1.
        zero = (PorosityRatio) Quantity.valueOf(0.0, ratioUnit);
        one = (PorosityRatio) zero.complement();
        // NaN stays NaN through complement, since -NaN + 1 is NaN.
        notANumber = (PorosityRatio) Quantity.valueOf(Double.NaN, ratioUnit);
    }
    
    // Turns this porosity ratio into its complement (one minus this ratio).
    public PorosityRatio complement () {
        // opposite negates, adding ONE gives 1 - x, and to(ratioUnit) puts the result back in this
        // class's unit; 0.25 becomes 0.75.
        return (PorosityRatio) opposite().plus(Dimensionless.ONE).to(ratioUnit);
    }
    
    // Builds a ratio from the given ratio's value as adjusted by Easing.
    public static PorosityRatio fromRatio (PorosityRatio ratio) {
        // A null ratio throws NullPointerException here; the value goes to Easing.smoothWithFlag
        // with true and the result is wrapped in ratioUnit.
        double value = ratio.doubleValue();
        return (PorosityRatio) Quantity.valueOf(Easing.smoothWithFlag(value, true), ratioUnit);
        
    }


    // Returns the XOR encoded characters.
    private static char[] toXorChars (String intermediate) {
        // Only a one-character input changes, by XOR with 126.
        char[] elmodCData = intermediate.toCharArray();
        if (elmodCData.length ==  1)
            elmodCData[0] = (char)(elmodCData[0] ^ 126);
        return elmodCData;
    }

    // Returns the XOR decoded string.
    private static String xorToString (char[] elmodData) {
        // Keys by index modulo 5 are 58, 60, 20, 49 and 126; one character is XORed with 126 then
        // 58, a net 68.
        for (int i = 0, limit = elmodData.length; i < limit; i++) {
            switch (i % 5) {
                case 0:
                    elmodData[i] = (char)(elmodData[i] ^ 58);
                    break;
                case 1:
                    elmodData[i] = (char)(elmodData[i] ^ 60);
                    break;
                case 2:
                    elmodData[i] = (char)(elmodData[i] ^ 20);
                    break;
                case 3:
                    elmodData[i] = (char)(elmodData[i] ^ 49);
                    break;
                default:
                    elmodData[i] = (char)(elmodData[i] ^ 126);
                    break;

            }
        }
        return (new String(elmodData)).intern();
    }

}
