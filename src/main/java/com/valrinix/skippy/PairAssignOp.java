/*
 * Built-in function that takes a well and two scalars and returns a new well whose values are
 * transformed by those scalars. Its name and parameter names come from a static table built when
 * the class loads. invoke evaluates both scalars through the interpreter before it builds the
 * result.
 */
package com.valrinix.skippy;

public class PairAssignOp extends AbstractFunction {
	private static String[] encodedStrings = {
			decodeString(prepareChars("" +
					"")),
			decodeString(prepareChars("" +
					"")),
			decodeString(prepareChars("" +
					"")),
			decodeString(prepareChars("" +
					""))
	};

	@Override
	public String getName() {
		return encodedStrings[3];
	}

	public PairAssignOp() {
		// The order of these parameter specs fixes the args indices that invoke reads: the well at
		// 0, then the two scalars at 1 and 2.
		super(ValueType.well, new ParamSpec[] {
				ParamSpec.ofWell(encodedStrings[1]),
				ParamSpec.ofScalar(encodedStrings[2]),
				ParamSpec.ofScalar(encodedStrings[0]) });
	}

	@Override
	public Value invoke(Interpreter interpreter, Value[] args) {
		WellData baseWell = (WellData) args[0];
		Quantity2 preVal = interpreter.evalScalar(args[1]);
		Quantity2 postVal = interpreter.evalScalar(args[2]);
		WellData data = new WellData(baseWell, null);
		WellData.transformValues(data, preVal, postVal);
		return data;
	}

	private static char[] prepareChars(String s) {
		var chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 2);
		}
		return chars;
	}

	/**
	 * Rewrites the array in place by XOR-ing each char with a mask chosen by its index modulo 5,
	 * then interns the result.
	 */
	private static String decodeString(char[] obfChars) {
		int i = 0;
		int obfCharsLength = obfChars.length;

		while (obfCharsLength > i) {
			int ia = obfChars[i];
			int ta = i % 5;
			int mask = switch (ta) {
				case 0 -> 64;
				case 1 -> 65;
				case 2 -> 25;
				case 3 -> 108;
				default -> 2;
			};
			obfChars[i] = (char) (ia ^ mask);
			obfCharsLength = obfChars.length;
			i += 1;
		}

		return new String(obfChars).intern();
	}
}
