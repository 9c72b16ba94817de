/*
 * Function that takes a well and a curve and returns a new WellData built from the well, with its
 * model set to the curve's domain. Its name strings come from a per-position character XOR that
 * runs once at class load.
 */
package com.valrinix.skippy;

public class AppendFunction extends AbstractFunction {
	private static String[] names = {
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};

	@Override
	public String getName() {return names[0];}

	public AppendFunction() {
		super(ValueType.well, new ParamSpec[] { ParamSpec.ofWell(names[1]),
												ParamSpec.ofCurve("") });
	}

	@Override
	public Value invoke(Interpreter executing, Value arguments[]) {
		WellData template = (WellData) arguments[0];
		Curve model = (Curve) arguments[1];
		WellData result = new WellData(template, null);
		WellData.setModel(result, model.getDomain());
		return result;
	}


	/**
	 * Applies one extra XOR only when the input has exactly one character; longer strings pass to
	 * decodeString unchanged.
	 */
	private static char[] prepareChars(String str)
	{
		char[] result = str.toCharArray();
		if (result.length == 1) result[0] ^= 8;

		return result;
	}

	private static String decodeString(char[] name)
	{
		for(int i = 0, limit = name.length; i < limit; ++i) {
			switch(i % 5) {
			case 4: name[i] ^= 8; break;
			case 3: name[i] ^= 29; break;
			case 2: name[i] ^= 't'; break;
			case 1: name[i] ^= 14; break;
			default: name[i] ^= '!';
			}
		}
		return (new String(name)).intern();
	}
}
