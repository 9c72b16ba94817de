/*
 * Built-in two-argument function that takes a curve and a scalar depth and returns a read-only
 * wrapper around the curve's value at that depth, declared with result type lval.
 */
package com.valrinix.skippy;

public class CurveAtOperator extends AbstractFunction {
	private static String name = decodeString(prepareChars(""));
	@Override
	public String getName() {
		return name;		
	}
	
	public CurveAtOperator() {
		super(
			ValueType.lval,
			new ParamSpec[] {
				ParamSpec.ofCurve(""),
				ParamSpec.ofScalar("")
			}
		);
	}
	
	/**
	 * Returns read only reference to scalar at depth on curve.
	 */
	@Override
	public Value invoke(Interpreter interpreter, Value[] args) {
		// The curve argument is cast directly and must already be a Curve instance, while the
		// depth argument goes through evalScalar.
		Curve curve = (Curve) args[0];
		Quantity2 depth = interpreter.evalScalar(args[1]);
		return new ReadOnlyWrapper(curve.lookup(depth));
	}

	
	private static char[] prepareChars(String val) {
		char[] bits = val.toCharArray();
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x04);
		}
		return bits;
	}
	/**
	 * XORs each character with a key picked by index modulo 5; index 8 gives case 3, key 0x72.
	 */
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			switch(i % 5) {
				case 0: key = 0x2a; break;
				case 1: key = 0x58; break;
				case 2: key = 0x40; break;
				case 3: key = 0x72; break;
				default:
					key = 0x04;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
