/*
 * Mirrors BulkModulusFormatter but draws its values from a DepthInterpolatedFunction. format
 * returns a fixed prefix plus the unit. computeRatio squares the result of
 * BulkModulusFormatter.computeSaturation and divides it by depth.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.UnitSystem;

public class ReflectionTermFormatter extends AbstractRmsValueSource implements PropertySource
{
    public ReflectionTermFormatter(PropertySource tvdSource,
                                   PropertySource vpSource,
                                   PropertySource densitySource,
                                   NamedCurve oil,
                                   NamedCurve brine,
                                   double[][] doubles,
                                   String[] strings,
                                   UnitSystem unitSystem)
    {
        super(strings, new DepthInterpolatedFunction(unitSystem, tvdSource, vpSource, densitySource, oil, brine), doubles);
    }

    @Override
    public String format(String nodeName, String mainPropertyUnit)
    {
        return prefix + mainPropertyUnit;
    }

    public static double computeRatio(NamedCurve oil, NamedCurve brine, double tvd, double hp, double depth)
    {
        // The same depth weight is passed through, so a zero depth also reaches the division
        // inside computeSaturation.
        double saturation = BulkModulusFormatter.computeSaturation(oil, brine, tvd, hp, depth);

        // For example, a saturation of 0.5 and a depth of 0.25 give 0.25 / 0.25 = 1.
        return saturation * saturation / depth;
    }

    private static char[] toScrambled(String arg)
    {
        char[] data = arg.toCharArray();
        if (data.length ==  1)
        {
            data[0] = (char)(data[0] ^ 0x50);
        }
        return data;
    }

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

    private static char[] scrambleKey = { 69, 102, 66, 72, 80 };
    /**
     * scrambleKey must stay declared above this line because static fields initialise in textual
     * order.
     */
    private static String prefix = fromScrambled(toScrambled(""));

}
