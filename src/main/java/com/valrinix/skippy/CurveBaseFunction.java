/*
 * Built-in function with one well parameter and a curve result type; calling it returns the curve
 * model held by the well argument, and its names are built once when the class loads.
 */
package com.valrinix.skippy;

public class CurveBaseFunction extends AbstractFunction
{
    private static String[] names = new String[]{decodeString(prepareChars("")), decodeString(prepareChars(""))};

    @Override
    public String getName()
    {
        return names[0];
    }

    public CurveBaseFunction()
    {
        super(ValueType.curve, new ParamSpec[]{ParamSpec.ofWell(names[1])});
    }

    @Override
    public Value invoke(final Interpreter interpreter, final Value[] args)
    {
        // Relies on args[0] being a WellData; any other value type fails with ClassCastException.
        return ((WellData)args[0]).curveModel;
    }

    // XOR-decodes an encoded string constant.
    private static char[] prepareChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x24;
        return chars;
    }

    private static String decodeString(char[] chars)
    {
        char[] keys = { 0x26, 0x50, 0x4a, 0x67, 0x24 };
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= keys[i % keys.length];
        return new String(chars).intern();
    }

}
