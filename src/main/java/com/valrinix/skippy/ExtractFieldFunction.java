/*
 * Script function with one string parameter: invoke evaluates the argument with evalString and
 * wraps its text in a WellData value, matching the declared result type ValueType.well.
 */
package com.valrinix.skippy;

public class ExtractFieldFunction
        extends AbstractFunction
{
    @Override
    public String getName()
    {
        return strings[0];
    }

    public ExtractFieldFunction()
    {
        super(ValueType.well, new ParamSpec[] {
            ParamSpec.ofString(strings[1])
        });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] argVals)
    {
        StringValue strVal;
        // Only argVals[0] is read, so the single ParamSpec above is the whole contract.
        strVal = interpreter.evalString(argVals[0]);
        return new WellData(strVal.value);
    }

    private static String[] strings = {
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))};

    private static char[] prepareChars(String s)
    {
        char[] ca = s.toCharArray();
        // One-character inputs are XORed with 98 before the cyclic key in decodeString is applied.
        if (ca.length == 1)
        {
            ca[0] ^= 98;
        }
        return ca;
    }

    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i < l; i++)
        {
            ca[i] ^= (char) (i % 5 == 1 ? 74 : i % 5 == 2 ? 121 : i % 5 == 3 ? 50 : i % 5 == 4 ? 98 : 11);
        }
        return new String(ca).intern();
    }
}
