package com.valrinix.skippy;

/**
 * Function that returns a curve of the differences between consecutive values
 * of the input curve; the first value is kept as it is and the unit is divided
 * by the unit of the curve's domain.
 */
public class DifferenceFunction extends AbstractFunction {

	private static String label = decodeString(prepareChars(""));
	
    @Override
	public String getName() {
        return label;
    }
    
    public DifferenceFunction() {
        super(ValueType.curve,
                new ParamSpec[] { ParamSpec.ofCurve("") });
    }
    
    @Override
	public Value invoke(Interpreter _ip, Value[] _params) {
    	boolean EXIT = AbstractValue.EXIT;
    	Curve curve = (Curve)_params[0];
        double[] values = curve.values();
        double[] resulte = new double[curve.size()];
        resulte[0] = values[0];
        for (int i = 1; i < curve.size(); i++) {
        	resulte[i] = values[i] - values[i - 1];
        	if (EXIT) {
        		break;
        	}
        }
        return new RealCurve(resulte, curve.getUnit().divide(curve.getDomain().unit), 
        		curve.getDomain());
    }
    
    // Single-character strings get an extra XOR before decoding.
    private static char[] prepareChars(String str) {
    	char[] chars = str.toCharArray();
    	if (chars.length == 1) {
        	chars[0] ^= 0x64;
        }
    	return chars;
    }
    
    // XORs each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
    	for (int i = 0, len = chars.length; len > i; i++) {
        	chars[i] ^= (char) (i % 5 == 0 ? 81 : i % 5 == 1 ? 12 : i % 5 == 2 ? 121 : 
        		i % 5 == 3 ? 42 : 100);
        }
    	return (new String(chars)).intern();
    }
}
