/*
 * Less-than operator for ComparisonChain: compare is true only when d1 falls below d2 by more than
 * a 1e-12 tolerance, and invoke defers entirely to the superclass.
 */
package com.valrinix.skippy;

public class LessThanOperator
        extends ComparisonChain
{
    @Override
    public String getName()
    {
        return decoded;
    }

    @Override
    public boolean compare(double d1, double d2)
    {
        // With d1 = 1.0 and d2 = 1.0 + 1e-13 the difference is -1e-13, not below -1e-12, so
        // near-equal values count as not less; any NaN gives false.
        return d1 - d2 < -1E-12D;
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] argVals)
    {
        return super.invoke(interpreter, argVals);
    }

    private static String decoded = decodeString(prepareChars(""));

    private static char[] prepareChars(String s)
    {
        char[] ca = s.toCharArray();
        if (ca.length == 1)
        {
            ca[0] ^= (char) 22;
        }
        return ca;
    }

    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i < l; i++)
        {
            ca[i] ^= (char) (i % 5 == 1 ? 20 : i % 5 == 2 ? 27 : i % 5 == 3 ? 'a' : i % 5 == 4 ? 22 : 'h');
        }
        return new String(ca).intern();
    }
}
