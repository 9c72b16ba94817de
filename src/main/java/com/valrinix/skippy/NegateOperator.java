/*
 * Built-in one-argument scalar function that returns a new quantity with the value's sign flipped
 * and the unit unchanged; for example, 3 m becomes -3 m.
 */
package com.valrinix.skippy;

public class NegateOperator extends AbstractFunction {
	private static String name = decodeString(prepareChars(""));
	@Override
	public String getName() {
		return name;		
	}
	
	/**
	 * Create negation
	 */
	public NegateOperator() {
		super(
			ValueType.scalar,
			new ParamSpec[] {
				ParamSpec.ofScalar("")
			}
		);
	}
	
	/**
	 * Return negative of argument.
	 */
	@Override
	public Value invoke(Interpreter interpreter, Value[] args) {
		// The argument is run through evalScalar, so the result is built from the Quantity2 it
		// returns.
		Quantity2 argument = interpreter.evalScalar(args[0]);
		return Quantity2.of(
			-argument.value,
			argument.unit
		);
	}
	private static char[] prepareChars(String val) {
		char[] bits = val.toCharArray();
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x61);
		}
		return bits;
	}
	/**
	 * XORs each character with a key chosen by index modulo 5; index 5 gives case 0, key 0x39.
	 */
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			switch(i % 5) {
				case 0: key = 0x39; break;
				case 1: key = 0x7c; break;
				case 2: key = 0x57; break;
				case 3: key = 0x34; break;
				default:
					key = 0x61;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
