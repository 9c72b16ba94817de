/*
 * A callable with result type group that declares two scalar parameters. invoke evaluates both
 * actual arguments to Quantity2 through the interpreter and hands them, together with the Survey
 * fixed at construction, to Survey.projectUnits.
 */
package com.valrinix.skippy;

class GroupFunction extends AbstractFunction
{
	final Survey owner;
	private static String name = decodeString(prepareChars(""));

	@Override
	public String getName() { return name; }

	public GroupFunction(Survey owner)
	{
		super(ValueType.group, new ParamSpec[] { ParamSpec.ofScalar(""), ParamSpec.ofScalar("") });
		this.owner = owner;
	}

	@Override
	public Value invoke(Interpreter interpreter, Value[] actual)
	{
		// Arguments are read by position, index 0 as the value and index 1 as the unit; with fewer
		// than two actuals the array access throws before projectUnits is reached.
		Quantity2 value = interpreter.evalScalar((Value) actual[0]);
		Quantity2 unit = interpreter.evalScalar((Value) actual[1]);
		return Survey.projectUnits(owner, value, unit);
	}

	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= 71;
		
		return chars;
	}
	
	private static String decodeString(char[] value)
	{
		for (int i = 0, length = value.length; i < length; i++)
		{
			switch (i%5)
			{
				case 0 : value[i] ^= 34; break;
				case 1 : value[i] ^= 104; break;
				case 2 : value[i] ^= 12; break;
				case 3 : value[i] ^= 48; break;
				default: value[i] ^= 71;
			}
		}
		
		return new String(value).intern();
	}
}
