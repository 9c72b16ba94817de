/*
 * Supplies a property source whose values come from a FormulaFunction built from TVD, Vp and
 * density sources and two fluid curves, with the row data and labels handed to
 * AbstractRmsValueSource. format labels the result with a fixed prefix plus the unit. The static
 * computeSaturation blends the two fluids' densities and bulk moduli, and ReflectionTermFormatter
 * builds on it.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

public class BulkModulusFormatter extends AbstractRmsValueSource implements PropertySource
{
    public BulkModulusFormatter(PropertySource tvd, PropertySource vp, PropertySource density, NamedCurve oil, NamedCurve brine, double[][] doubles, String[] strings, UnitSystem unitSystem)
    {
        super(strings, new FormulaFunction(unitSystem, tvd, vp, density, oil, brine), doubles);
    }

    /**
     * depth acts as a brine weight: 0 gives the oil density and 1 gives the brine density. The
     * brine term divides by depth, so a depth of 0 sends that term to infinity under double
     * arithmetic.
     */
    public static double computeSaturation(NamedCurve oil, NamedCurve brine, double tvd, double hp, double depth)
    {
        double denn1 = oil.getValue(PropertyType.Density) * (1.0 - depth) + brine.getValue(PropertyType.Density) * depth;
        // This is density times (tvd² − 4/3·hp²). For example, tvd 3000, hp 1500 and density 2
        // give 2 × (9e6 − 3e6) = 1.2e7, which scaleModulus turns into 12.
        double temp = tvd * tvd * denn1 - (double) 4 * (hp * hp * denn1) / (double) 3;
        double butkilOil = oil.getValue(PropertyType.BulkModulus);
        double bulkModulus = brine.getValue(PropertyType.BulkModulus);


        // All three moduli pass through scaleModulus so they share one unit before they are
        // combined.
        double butkil = BulkModulusFormatter.scaleModulus(temp);

        double bulkModulusOil = BulkModulusFormatter.scaleModulus(butkilOil);

        double bulkModulusWater =  BulkModulusFormatter.scaleModulus(bulkModulus);

        double i = butkil /  (bulkModulusOil - butkil) -  (bulkModulusWater / depth) / (bulkModulusOil - bulkModulusWater);

        // i·K/(1+i)/K reduces to i/(1+i) for a nonzero oil modulus, so the result is 1/(1+i). For
        // example, i = 1 gives 0.5.
        return (1.0 - i*bulkModulusOil/(1 + i)/bulkModulusOil);
    }

    // Values of 10000 and above are taken as Pa and converted to MPa
    private static double scaleModulus(double v)
    {
        // The boundary is inclusive: 9999 is returned unchanged, while 10000 becomes 0.01.
        return v < 10000.0 ? v : v / 1.0E6;
    }

    @Override
    public String format(String s, String mainPropertyUnit)
    {
        // s is ignored, and only the unit varies between calls.
        return prefix + mainPropertyUnit;
    }

    private static char[] toScrambled(String arg)
    {
        char[] data = arg.toCharArray();
        if (data.length ==  1)
        {
            data[0] = (char)(data[0] ^ 0x55);
        }
        return data;
    }

    /**
     * XORs each char with the key entry at its position mod 5, working in place on the array
     * passed in, and interns the result.
     */
    private static String fromScrambled(char[] data)
    {
        int lim = data.length;
        char[] decoded = data;
        for (int i = 0; i < lim; i++)
        {
            decoded[i] = (char)(decoded[i] ^ scrambleKey[i % 5]);
        }

        return new String(decoded).intern();
    }

    private static char[] scrambleKey = { 98, 91, 1, 56, 85 };
    /**
     * Static fields initialise in textual order, so scrambleKey must stay above this line for
     * fromScrambled to read it.
     */
    private static String prefix = fromScrambled(toScrambled(""));

}
