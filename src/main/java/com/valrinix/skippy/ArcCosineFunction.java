/*
 * Implements a one-argument numeric function. invoke evaluates the argument as a scalar in
 * radians, applies Math.acos, and wraps the result with Quantity2.of. The name returned by getName
 * is a static string built when the class loads.
 */
package com.valrinix.skippy;

import javax.measure.unit.SI;

public class ArcCosineFunction extends AbstractFunction
{
	private static String description = decodeString(prepareChars(""));

	@Override
	public String getName()
	{
		return description;
	}

	public ArcCosineFunction()
	{
		super(ValueType.number, new ParamSpec[] {
			ParamSpec.ofScalar("")
		});
	}

	public Value invoke(Interpreter interpreter, Value[] arguments)
	{
		double x = interpreter.evalScalar(arguments[0]).valueIn(SI.RADIAN);
		// Math.acos gives NaN for inputs outside [-1, 1], and that NaN is passed straight into the
		// result.
		double y = Math.acos(x);
		return Quantity2.of(y);
	}

	private static
	char[] prepareChars(String str)
	{
	    char result[] = str.toCharArray();
	    if (result.length == 1) {
	        result[0] ^= '(';
	    }
	    return result;
	}

	private static
	String decodeString(char str[])
	{
	    int key[] = {50, 47, 127, 41, 40};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
