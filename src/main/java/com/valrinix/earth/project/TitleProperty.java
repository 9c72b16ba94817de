/*
 * Stores the first title entry in the builder's package-visible name field and rejects any later
 * one.
 */
package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;

class TitleProperty extends Property {
	final Survey2DBuilder builder;
	
	//-----[  Construction  ]-----
	TitleProperty(Survey2DBuilder builder, String name) {
		super(name);
		this.builder = builder;
	};
	
	//-----[  setValue( String )  ]-----
	@Override
	public void setValue(String value) {
		// The check reads the field directly, so a name set elsewhere in the package before
		// loading also makes every title entry fail.
		if(builder.name != null)
			throw new ValidationException(message);
		else builder.name = value;			
	};
	// decodes the obfuscated string constants
	private static char[] decodeChars(String str) { char[] a = str.toCharArray(); if(a.length ==  0x1) a[0x0] ^= 0x7d;return a;} private static String decode(char[] a) { int i = 0;for(int l:a){a[i] = (char)(l ^ ((i % 0x5) == 0x0?0x1a:((i % 0x5) == 0x1?0x28:((i % 0x5) == 0x2?0x3c:((i % 0x5) == 0x3?0x67:0x7d)))));i++;}return new String(a).intern();} private static String message = decode(decodeChars(""));
}
