/*
 * Builds a variant of an existing UnitAwareCurveFunction. The constructor reuses its x and y
 * quantities, sets description to a static prefix followed by the source function's description,
 * and turns enableScaling off. The source function object itself is not kept. getName and invoke
 * simply defer to the superclass.
 */
package com.valrinix.skippy;

public class PrefixedFunction extends UnitAwareCurveFunction
{
	private static String prefix = decodeString(prepareChars(""));

	@Override
	public String getName()
	{
		return super.getName();
	}

	public PrefixedFunction(UnitAwareCurveFunction function)
	{
		super(function.xQuantity, function.yQuantity);
		description = prefix + function.description;
		enableScaling = false;
	}

	public Value invoke(Interpreter interpreter, Value[] arguments)
	{
		return super.invoke(interpreter, arguments);
	}

	private static
	char[] prepareChars(String str)
	{
	    char result[] = str.toCharArray();
	    if (result.length == 1) {
	        result[0] ^= 'J';
	    }
	    return result;
	}

	private static
	String decodeString(char str[])
	{
	    int key[] = {6, 119, 93, 112, 74};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
