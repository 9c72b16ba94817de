/*
 * Function that turns a matrix argument into a scalar quantity. It keeps the matrix's unit and
 * takes its number from values.doubleValue().
 */
package com.valrinix.skippy;

public class ScalarFunction extends AbstractFunction {
	private static String names = decodeString(prepareChars(""));

	@Override
	public String getName()	{return names;}

	public ScalarFunction() {
		super(ValueType.scalar, new ParamSpec[] { ParamSpec.ofMatrix("") });
	}

	@Override
	public Value invoke(Interpreter executing, Value arguments[]) {
		Matrix template = (Matrix) arguments[0];
		return Quantity2.of(template.values.doubleValue(), template.unit);
	}

	/**
	 * Only a one-character input gets this extra XOR before the position-keyed pass in
	 * decodeString.
	 */
	private static char[] prepareChars(String str)
	{
		char[] result = str.toCharArray();
		if (result.length == 1) result[0] ^= 90;

		return result;
	}

	private static String decodeString(char[] name)
	{
		for(int i = 0, limit = name.length; i < limit; ++i) {
			switch(i % 5) {
			case 4: name[i] ^= 90; break;
			case 3: name[i] ^= '\\'; break;
			case 2: name[i] ^= 'r'; break;
			case 1: name[i] ^= '|'; break;
			default: name[i] ^= 63;
			}
			}
			return (new String(name)).intern();
	}
}
