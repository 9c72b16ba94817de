/*
 * Implements a built-in function that takes one operand of any type and returns the value held by
 * a unit-valued operand. Its name, parameter name and error text come from the strings array,
 * which is built when the class is initialised.
 */
package com.valrinix.skippy;

/**
 * Function for returning the value of a unit-valued object.
 */
public class ValueFunction2 extends AbstractFunction {

    private static String[] strings = {
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars(""))
	};

    /**
     * Returns the function name.
     */
    @Override
    public String getName() {
	return strings[1];
    }

    /**
     * Instantiates a ValueFunction2 object.
     */
    public ValueFunction2() {
       	super(ValueType.any, new ParamSpec[] {ParamSpec.ofAny(strings[0])});
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] operands) {
    	Value arg = operands[0];
    	try {
    	    // An operand that is not UnitValued raises ClassCastException. That exception is
    	    // wrapped in a SkippyException whose message includes the operand's type.
    	    return ((UnitValued) arg).getValue();
    	} catch (ClassCastException e) {
    	    throw new SkippyException(strings[2] + arg.type() + strings[3], e);
    	}
    }

    // Decoding of the masked string constants.

    private static char[] prepareChars(String input) {
	char retval[] = input.toCharArray();

	if (retval.length== 1) {
	    retval[0] ^= 40;
	}

	return retval;
    }

    private static String decodeString(char[] input) {
	// Characters are XORed in place with keys picked by index modulo 5. For a one-character input,
	// the mask from prepareChars is followed by the case-0 key.
	for (int i=0, limit=input.length; limit>i; i++) {
	    switch (i%5) {
	     case 0:  input[i] ^= 6;   break;
	     case 1:  input[i] ^= 10;  break;
	     case 2:  input[i] ^= 52;  break;
	     case 3:  input[i] ^= 48;  break;
	         default:  input[i] ^= 40;
	    }
	}

	return new String(input).intern();
    }
}
