/*
 * Subclass of JScience Area with its own unit, areaUnit, an alternate of the square meter. It also
 * holds a Quantity.Factory created for that unit whose create returns new Porosity instances.
 * GeophysicsUnits builds the darcy from areaUnit, so this class loads before the darcy is made.
 */
package com.valrinix.util.math.units;

import org.jscience.physics.quantities.Area;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class Porosity extends Area {
    public static final Unit areaUnit;
    private static final Quantity.Factory factory;
    
    static {
        areaUnit = SI.SQUARE_METER.alternate(xorToString(toXorChars("")));
        // create goes through newPorosity, so the quantities this factory makes are Porosity
        // objects.
        factory = new Quantity.Factory(areaUnit) {
            @Override protected Object create() {
                return newPorosity();
            }
            protected Porosity newPorosity() {
                return new Porosity();
            }
        };
    }    


    // Returns the XOR encoded characters.
    private static char[] toXorChars (String intermediate) {
        // Only a one-character input changes, by XOR with 31.
        char[] elmodCData = intermediate.toCharArray();
        if (elmodCData.length ==  1)
            elmodCData[0] = (char)(elmodCData[0] ^ 31);
        return elmodCData;
    }

    // Returns the XOR decoded string.
    private static String xorToString (char[] elmodData) {
        // Keys by index modulo 5 are 88, 55, 83, 104 and 31; a single character is XORed with 31
        // then 88, a net 71.
        for (int i = 0, limit = elmodData.length; i < limit; i++) {
            switch (i % 5) {
                case 0:
                    elmodData[i] = (char)(elmodData[i] ^ 88);
                    break;
                case 1:
                    elmodData[i] = (char)(elmodData[i] ^ 55);
                    break;
                case 2:
                    elmodData[i] = (char)(elmodData[i] ^ 83);
                    break;
                case 3:
                    elmodData[i] = (char)(elmodData[i] ^ 104);
                    break;
                default:
                    elmodData[i] = (char)(elmodData[i] ^ 31);
                    break;

            }
        }
        return (new String(elmodData)).intern();
    }

}
