package com.valrinix.skippy;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.workflow.ContextReference;

/**
 * Function that looks up a well curve workflow class by name and returns the
 * resulting log curve as a real curve.
 */
class CurveWorkflowFunction extends AbstractFunction {

	final PackageNamespace source;

	private static String[] strings = { decodeString(prepareChars("")),
			decodeString(prepareChars("")) };

    @Override
	public String getName() {
        return strings[0];
    }
    
	public CurveWorkflowFunction(PackageNamespace _source) {
        super(ValueType.curve, new ParamSpec[] { ParamSpec.ofString(strings[1]) });
        source = _source;
    }
    
    @Override
	public Value invoke(Interpreter _ip, Value[] _params) {
        StringValue argument1 = _ip.evalString(_params[0]);
        return RealCurve.fromLogCurve((LogCurve)source.source.resolveValue(new ContextReference(
            WellCurveWorkflowClass.byName(argument1.getValue()), source.context, false)));
    }
    
    // Single-character strings get an extra XOR before decoding.
    private static char[] prepareChars(String str) {
    	char[] chars = str.toCharArray();
    	if (chars.length == 1) {
        	chars[0] ^= 0x58;
        }
    	return chars;
    }
    
    // XORs each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
    	for (int i = 0, len = chars.length; len > i; i++) {
        	chars[i] ^= (char) (i % 5 == 0 ? 59 : i % 5 == 1 ? 54 : i % 5 == 2 ? 48 : 
        		i % 5 == 3 ? 54 : 88);
        }
    	return (new String(chars)).intern();
    }
}
