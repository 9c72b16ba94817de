package com.valrinix.skippy;

/**
 * Class for immutable string values.
 */
public class StringValue extends AbstractValue implements Typed,
							  Briefable {
    // Contents
    String value;
    
    //
    // Object callbacks    
    //
    
    @Override
    public ValueType type() { return ValueType.string; }
    
    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public boolean equals(Value v) {
	return v.type() == ValueType.string && ((StringValue) v).value.equals(value);
    }

    @Override
    public boolean isnull() {
	return value.length() == 0;
    }
	
    /**
     * Converts a string representation of the form "\"..\"" into a
     * string value object.  A double-quote character inside the
     * quotes escapes the character that follows it.
     *
     * @param str The quoted string value.
     */
    public static StringValue parse(String str) {
    	boolean b = AbstractValue.earlyExit;
    	StringBuilder buffer = new StringBuilder(str.length());
    	for (int i=1; i<str.length()-1; i++) {
    	    char ch = str.charAt(i);
    	    if (ch == '"') {
    		buffer.append(str.charAt(++i));
    		if (b) buffer.append(ch);
    	    } else {
    		buffer.append(ch);
    	    }
    	    if (b) break;
    	}
    	return new StringValue(buffer.toString());
    }
    
    //
    // Constructors
    //
    
    /**
     * Instantiates a string value object with specified value.
     *
     * @param val The string value.
     */
    public StringValue(String val) { value = val; }
    
    /**
     * Returns the contained string value.
     */
    public String getValue() { return value; }

    /**
     * Same as <code>toString</code>.
     */
    @Override
    public String brief() { return toString(); }

    /**
     * Returns the contained value in quoted form.
     */
    @Override
    public String toString() {
	return '"' + value.replaceAll("\"", quote) + '"';
    }

    /**
     * Determines if this string value has the same content as the
     * specified string value.
     *
     * @param v String value.
     */
    public boolean equalsValue(StringValue v) {
	return value.equals(v.value);
    }

    // Decoding of the masked string constant.

    private static char[] xorChars(String input) {
	char retval[] = input.toCharArray();

	if (retval.length== 1) {
	    retval[0] ^= 5;
	}

	return retval;
    }

    private static String decode(char[] input) {
	for (int i=0, limit=input.length; limit>i; i++) {
	    switch (i%5) {
	     case 0:  input[i] ^= 'y';  break;
	     case 1:  input[i] ^= 18;   break;
	     case 2:  input[i] ^= 27;   break;
	     case 3:  input[i] ^= 42;   break;
	         default:  input[i] ^= 5;
	    }
	}

	return new String(input).intern();
    }
    
    private static String quote = decode(xorChars(
	""));
}
