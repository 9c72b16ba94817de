/*
 * Parses the text value into a LengthSpec with SortOrder.CMP and adds it to the value set that
 * Survey2DBuilder.getValues returns for the builder given at construction. A spec equal to
 * LengthSpec.DEFAULT, or one the set already holds, is rejected with a ValidationException.
 */
package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;

class ValueProperty extends Property {
	final Survey2DBuilder builder;
	
	//-----[  Construction  ]-----	
	ValueProperty(Survey2DBuilder builder, String name) {
		super(name);
		this.builder = builder;
	}
	
	//-----[  setValue  ]-----
	@Override
	public void setValue(String value) {
		// Double.parseDouble throws NumberFormatException for non-numeric text such as "12a", so
		// nothing is added in that case.
		LengthSpec spec = new LengthSpec(Double.parseDouble(value),SortOrder.CMP);
		if(spec.equals(LengthSpec.DEFAULT))
			throw new ValidationException(strings[0]);
		else if(!Survey2DBuilder.getValues(builder).add(spec))
			throw new ValidationException(strings[1]);		
	};
	
	private static String[] strings = { decode(decodeChars("")), decode(decodeChars("")) }; 
	// decodes the obfuscated string constants
	private static char[] decodeChars(String str) { char[] a = str.toCharArray(); if(a.length ==  0x1) a[0x0] ^= 0x5d;return a;} private static String decode(char[] a) { int i = 0;for(int l:a){a[i] = (char)(l ^ ((i % 0x5) == 0x0?0x64:((i % 0x5) == 0x1?0x74:((i % 0x5) == 0x2?0x58:((i % 0x5) == 0x3?0x46:0x5d)))));i++;}return new String(a).intern();} 
}
