/*
 * Single-argument cosine that returns a number. Its two name strings are produced at class load by
 * the same position-keyed XOR helpers the other functions use.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

public class CosineFunction extends AbstractFunction {

	private static String[] names = {
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};

	@Override
	public String getName() {return names[0];}

	public CosineFunction() {
		super(ValueType.number, new ParamSpec[] {ParamSpec.ofScalar(names[1])});
	}

	/**
	 * Evaluate the cosine of the scalar argument, taken as a dimensionless value
	 */
	@Override
	public Value invoke(Interpreter executing, Value arguments[]) {
		// Math.cos works in radians, so a dimensionless value of 0 yields 1 and a value of pi
		// yields -1.
		return Quantity2.of(Math.cos(executing.evalScalar(arguments[0]).valueIn(Unit.ONE)));
	}


	private static char[] prepareChars(String str)
	{
		char[] result = str.toCharArray();
		if (result.length == 1) result[0] ^= 86;

		return result;
	}

	private static String decodeString(char[] name)
	{
		for(int i = 0, limit = name.length; i < limit; ++i) {
			switch(i % 5) {
			case 4: name[i] ^= 86; break;
			case 3: name[i] ^= 7; break;
			case 2: name[i] ^= 19; break;
			case 1: name[i] ^= 73; break;
			default: name[i] ^= 67;
			}
		}
		return (new String(name)).intern();
	}
}
