/*
 * Exposes a survey projection as an interpreter function that takes one group argument. A call
 * reads two named entries from the group's alias map and requires both to be numeric. It then
 * passes them, with the owning survey, to the survey's projection routine. The name, parameter
 * name, entry keys and error text come from a string table built at class load by two helper
 * steps.
 */
package com.valrinix.skippy;

/**
 * Function that takes a group of two numeric entries and projects
 * them through the owning survey.
 */
class ComputeFunction extends AbstractFunction {

    final Survey owner;

    /**
     * Built once at class load: index 3 is the function name, 4 the parameter name, 2 and 1 the
     * entry keys, and 0 the error message.
     */
    private static String strings[] = {
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars("")),
	decodeString(prepareChars(""))
	};

    @Override
    public String getName() {
	return strings[3];
    }

    public ComputeFunction(Survey s) {
       	// Declares a group-typed result and a single group parameter named from the string table.
       	super(ValueType.group, new ParamSpec[] {ParamSpec.ofGroup(strings[4])});
	owner = s;
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] operands) {
	// The interpreter must pass an AliasMap as the only operand; the cast is unchecked.
	AliasMap aliasMap = (AliasMap) operands[0];
	try {
	    NumericValue md = (NumericValue) aliasMap.lookup(strings[2]).getValue(), rop =
	    		(NumericValue) aliasMap.lookup(strings[1]).getValue();
	    return Survey.projectValues(owner, md, rop);
	} catch (ClassCastException e) {
	    throw new ProcessingException(strings[0], e);
	}
    }

    // Decoding of the masked string constants.

    private static char[] prepareChars(String input) {
	char retval[] = input.toCharArray();

	// Only a one-character input gets its character XORed with 122; longer inputs pass through
	// unchanged.
	if (retval.length== 1) {
	    retval[0] ^= 122;
	}

	return retval;
    }

    private static String decodeString(char[] input) {
	// Each character is XORed with a key chosen by its position mod 5, so positions 0, 5 and 10
	// share a key; the result is interned.
	for (int i=0, limit=input.length; limit>i; i++) {
	    switch (i%5) {
	     case 0:  input[i] ^= 't';  break;
	     case 1:  input[i] ^= 'A';  break;
	     case 2:  input[i] ^= 'X';  break;
	     case 3:  input[i] ^= 'e';  break;
	         default:  input[i] ^= 'z';
	    }
	}

	return new String(input).intern();
    }
}
