package com.valrinix.skippy;

/**
 * Function that builds a new matrix from the values of the input matrix,
 * keeping its unit.
 */
public class MatrixTransposeFunction extends AbstractFunction {

	private static String label = decodeString(prepareChars(""));
	
    @Override
	public String getName() {
        return label;
    }
    
    public MatrixTransposeFunction() {
        super(ValueType.matrix, new ParamSpec[] { ParamSpec.ofMatrix("") });
    }
    
    @Override
	public Value invoke(Interpreter _ip, Value[] _params) {
        Matrix matrix = (Matrix) _params[0];
    	return Matrix.of(matrix.values.transpose(), matrix.unit);
    }
    
    // Single-character strings get an extra XOR before decoding.
    private static char[] prepareChars(String str) {
    	char[] chars = str.toCharArray();
    	if (chars.length == 1) {
        	chars[0] ^= 0x3b;
        }
    	return chars;
    }
    
    // XORs each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
    	for (int i = 0, len = chars.length; len > i; i++) {
        	chars[i] ^= (char) (i % 5 == 0 ? 91 : i % 5 == 1 ? 52 : i % 5 == 2 ? 52 : 
        		i % 5 == 3 ? 113 : 59);
        }
    	return (new String(chars)).intern();
    }
}
