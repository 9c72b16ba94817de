/*
 * Two-parameter function: invoke evaluates both arguments as scalars, left first, then right, and
 * returns an IntervalValue built from them, wrapped in a PrefixedOperator, which matches the
 * declared result type ValueType.function. The parameter names and the function name come from the
 * decoded string table.
 */
package com.valrinix.skippy;

public class PairFunction2
        extends AbstractFunction
{
    @Override
    public String getName()
    {
        return strings[2];
    }

    public PairFunction2()
    {
        super(ValueType.function, new ParamSpec[] {
            ParamSpec.ofScalar(strings[0]),
            ParamSpec.ofScalar(strings[1])
        });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] argVals)
    {
        Quantity2 leftVal, rightVal;
        // Both arguments go through evalScalar, so each must evaluate to a scalar quantity before
        // the interval is built.
        leftVal = interpreter.evalScalar(argVals[0]);
        rightVal = interpreter.evalScalar(argVals[1]);
        return new PrefixedOperator(new IntervalValue(leftVal, rightVal));
    }

    private static String[] strings = {
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))};

    private static char[] prepareChars(String s)
    {
        char[] ca = s.toCharArray();
        // One-character inputs get an extra XOR with 0x77 before decodeString.
        if (ca.length == 1)
        {
            ca[0] ^= (char) 0x77;
        }
        return ca;
    }

    private static String decodeString(char[] ca)
    {
        for (int i = 0, l = ca.length; i < l; i++)
        {
            ca[i] ^= (char) (i % 5 == 1 ? 2 : i % 5 == 2 ? 3 : i % 5 == 3 ? 93 : i % 5 == 4 ? 119 : 'T');
        }
        return new String(ca).intern();
    }
}
