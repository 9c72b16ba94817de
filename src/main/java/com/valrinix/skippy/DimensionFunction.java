/*
 * Function that takes one curve and returns the group value that AliasMap reports as that curve's
 * dimension.
 */
package com.valrinix.skippy;

public class DimensionFunction extends AbstractFunction
{
	private static String names = decodeString(prepareChars(""));

	@Override
	public String getName()
	{
		return names;
	}

	public DimensionFunction() {
		super(ValueType.group, new ParamSpec[] { ParamSpec.ofCurve("") });
	}

	@Override
	public Value invoke(Interpreter executing, Value arguments[]) {
		return AliasMap.dimensionOf((Curve) arguments[0]);
	}


	private static char[] prepareChars(String str)
	{
		char[] result = str.toCharArray();
		if (result.length == 1) result[0] ^= 72;

		return result;
	}

	/**
	 * XORs each character in place with a key chosen by its index modulo 5, cycling through five
	 * keys, then interns the result so equal strings share one instance.
	 */
	private static String decodeString(char[] name)
	{
		for(int i = 0, limit = name.length; i < limit; ++i) {
			switch(i % 5) {
			case 4: name[i] ^= 72; break;
			case 3: name[i] ^= '/'; break;
			case 2: name[i] ^= 'z'; break;
			case 1: name[i] ^= '('; break;
			default: name[i] ^= 18;
			}
		}
		return (new String(name)).intern();
	}
}
