/*
 * A ComparisonChain step whose compare reports a greater than b only when their difference exceeds
 * a small tolerance. invoke defers unchanged to the parent, and the name is built once at class
 * load.
 */
package com.valrinix.skippy;

public class GreaterThan extends ComparisonChain
{
	private static String name = decodeString(prepareChars(""));

	@Override
	public String getName() { return name; }

	@Override
	public boolean compare(double a, double b)
	{		
		// The tolerance makes near-equal values compare false: with a = 1.0 + 1e-13 and b = 1.0,
		// the difference is about 1e-13, below 1e-12, so the result is false.
		return (a - b) > 1e-12;
	}	
	
	@Override
	public Value invoke(Interpreter interpreter, Value[] arguments)
	{
		return super.invoke(interpreter, arguments);
	}

	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= 112;
		
		return chars;
	}
	
	private static String decodeString(char[] value)
	{
		for (int i = 0, length = value.length; i < length; i++)
		{
			switch (i%5)
			{
				case 0 : value[i] ^= 111; break;
				case 1 : value[i] ^= 117; break;
				case 2 : value[i] ^= 111; break;
				case 3 : value[i] ^= 124; break;
				default: value[i] ^= 112;
			}
		}
		
		return new String(value).intern();
	}
}
