/*
 * Built-in function that divides one matrix by another element by element, and whose result unit
 * is the first unit divided by the second; for example, values in m over values in s give a matrix
 * in m/s.
 */
package com.valrinix.skippy;

public class RatioOperator extends AbstractFunction {
	private static String name = decodeString(prepareChars(""));
	@Override
	public String getName() {
		return name;		
	}
	
	/**
	 * Create ratio (divide) of matrices.
	 */
	public RatioOperator() {
		super(
			ValueType.matrix,
			new ParamSpec[] {
				ParamSpec.ofMatrix(""),
				ParamSpec.ofMatrix("")
			}
		);
	}
	
	/**
	 * Return value of first argument divided by value of second argument.
	 */
	@Override
	public Value invoke(Interpreter interpreter, Value[] args) {
		// Both arguments are cast directly, so each must already be a Matrix instance; any other
		// value raises ClassCastException.
		Matrix lhs = (Matrix) args[0];
		Matrix rhs = (Matrix) args[1];
		
		return Matrix.of(
			lhs.values.elementwiseDivide(rhs.values),
			lhs.getUnit().divide(rhs.getUnit())
		);
	}
	private static char[] prepareChars(String val) {
		char[] bits = val.toCharArray();
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x7c);
		}
		return bits;
	}
	/**
	 * XORs each character with a key chosen by index modulo 5; index 3 gives key 0x41.
	 */
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			switch(i % 5) {
				case 0: key = 0x0c; break;
				case 1: key = 0x49; break;
				case 2: key = 0x72; break;
				case 3: key = 0x41; break;
				default:
					key = 0x7c;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
