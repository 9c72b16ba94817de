package com.valrinix.skippy;

/**
 * Function that resamples the input curve over the range given by three
 * scalar arguments and returns a new curve built from the resampled values.
 */
public class CurveDescriptorFunction extends AbstractFunction {

	private static String[] strings = { decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")) };
	
    @Override
	public String getName() {
        return strings[0];
    }
    
    public CurveDescriptorFunction() {
        super(ValueType.curve,
                new ParamSpec[] { ParamSpec.ofCurve(""),
                		ParamSpec.ofScalar(strings[3]),
                		new ParamSpec(ValueType.scalar, strings[2], NumericValue.of(Double.NaN)),
                		new ParamSpec(ValueType.scalar, strings[1], NumericValue.of(Double.NaN)) });
    }
    
    @Override
	public Value invoke(Interpreter _ip, Value[] _params) {
            Curve argument1 = (Curve)_params[0];
            return argument1.fromValues(
                    argument1.resample(_ip.evalScalar(_params[1]), _ip.evalScalar(_params[2]),
                            _ip.evalScalar(_params[3])).values(), Double.NaN);
    }
    
    // Single-character strings get an extra XOR before decoding.
    private static char[] prepareChars(String str) {
    	char[] chars = str.toCharArray();
    	if (chars.length == 1) {
        	chars[0] ^= 0x4a;
        }
    	return chars;
    }
    
    // XORs each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
    	for (int i = 0, len = chars.length; len > i; i++) {
        	chars[i] ^= (char) (i % 5 == 0 ? 106 : i % 5 == 1 ? 117 : i % 5 == 2 ? 72 : 
        		i % 5 == 3 ? 16 : 74);
        }
    	return (new String(chars)).intern();
    }
}
