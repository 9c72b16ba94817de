/*
 * A function with result type function that declares two scalar parameters; its own name and both
 * parameter names come from the names array built at class load. invoke evaluates the two
 * arguments to Quantity2 in order, wraps them in a RangeExpr inside a PrefixedOperator, and
 * returns that.
 */
package com.valrinix.skippy;

public class PowFunction extends AbstractFunction
{
	private static String names[] = new String[] {
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars(""))
	};
	
	@Override
	public String getName() { return names[0]; }

	public PowFunction()
	{
		// names[0] is used as the function name, and names[1] and names[2] as the parameter names
		// in order.
		super(ValueType.function, new ParamSpec[] { ParamSpec.ofScalar(names[1]),
				ParamSpec.ofScalar(names[2]) });
	}

	@Override
	public Value invoke(Interpreter interpreter, Value[] actual)
	{
		// Both arguments are evaluated before anything is constructed; with fewer than two actuals
		// the array access throws.
		Quantity2 expr = interpreter.evalScalar((Value) actual[0]);
		Quantity2 result = interpreter.evalScalar((Value) actual[1]);

		return new PrefixedOperator(new RangeExpr(expr, result));
	}
	
	private static char[] prepareChars(String chars)
	{
		char[] result = chars.toCharArray();
		
		if (result.length == 1)
			result[0] ^= 18;
		
		return result;
	}
	
	/**
	 * XORs each char with one of five constants picked by index mod 5, then interns the result.
	 */
	private static String decodeString(char[] from)
	{
		for (int i = 0, max = from.length; i < max; i++)
		{
			switch (i % 5)
			{
				case 0: from[i] ^= 70; break;
				case 1: from[i] ^= '~'; break;
				case 2: from[i] ^= 22; break;
				case 3: from[i] ^= '8'; break;
				default: from[i] ^= 18;
			}
		}
		
		return new String(from).intern();
	}
}
