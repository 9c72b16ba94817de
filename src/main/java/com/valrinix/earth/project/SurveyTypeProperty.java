/*
 * Sets the builder's survey type once and accepts only Survey2D.
 */
package com.valrinix.earth.project;

import com.valrinix.util.ValidationException;

class SurveyTypeProperty extends Property {
	final Survey2DBuilder builder;

	SurveyTypeProperty(Survey2DBuilder builder, String name) {
		super(name);
		this.builder = builder;
	};

	@Override
	public void setValue(String value) {
		// A second survey type entry is rejected even if it repeats the first value.
		if(Survey2DBuilder.getSurveyType(builder) != null)
			throw new ValidationException(strings[2]);
		else {
			// The parsed type is stored before it is checked, so a wrong type such as Survey3D
			// stays on the builder. The error then names both the expected type and the parsed
			// one.
			Survey2DBuilder.setSurveyType(builder,ProjectType.parse(value));
			if(Survey2DBuilder.getSurveyType(builder) != ProjectType.Survey2D)
				throw new ValidationException(strings[0] + ProjectType.Survey2D + strings[1] + Survey2DBuilder.getSurveyType(builder));
		}
	};

	private static String[] strings = { decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")) }; 
	// decodes the obfuscated string constants
	private static char[] decodeChars(String str) { char[] a = str.toCharArray(); if(a.length ==  0x1) a[0x0] ^= 0x7e;return a;} private static String decode(char[] a) { int i = 0;for(int l:a){a[i] = (char)(l ^ ((i % 0x5) == 0x0?0x69:((i % 0x5) == 0x1?0x3:((i % 0x5) == 0x2?0x4c:((i % 0x5) == 0x3?0xc:0x7e)))));i++;}return new String(a).intern();} 
}
