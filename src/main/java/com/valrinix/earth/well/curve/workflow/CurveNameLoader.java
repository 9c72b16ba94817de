/*
 * Reads a stored curve name from a named section of the delegated settings and shows it as the
 * title of the owning CurveComboBox.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;

class CurveNameLoader extends DelegatingGraphSource {

	final CurveComboBox owner;
	/**
	 * Key of the name value inside a section, built once at class load by the XOR helpers below.
	 */
	private static String key = xorDecode(toXorChars(""));

	public CurveNameLoader(CurveComboBox owner, GraphSettingsStore source) {
		super(source);
		this.owner = owner;
	}

	public void runWithName(String name) {

		// Does nothing when the named section cannot be opened. closeSection runs in finally, so
		// the section is closed even if readString or setTitle throws.
		if (openSection(name)) {
			try {
				String curveName = readString(key);
				owner.setTitle(curveName);
			} finally {
				closeSection();
			}
		}
	}
	/**
	 * A one-char input gets one extra XOR. xorDecode then XORs every char with a key chosen by its
	 * index modulo 5.
	 */
	private static char[] toXorChars(String t) {
  		char[] tc = t.toCharArray();
  		if (tc.length == 1) tc[0] ^= '<';
  		return tc;
  	}
  	private static String xorDecode(char[] c) {
  		for (int i = 0, l = c.length; i < l; i++) {
  			switch (i % 5) {
  			case 0: c[i] ^= 'P'; break;
  			case 1: c[i] ^= 'z'; break;
  			case 2: c[i] ^= '4'; break;
  			case 3: c[i] ^= '|'; break;
  			default: c[i] ^= '<'; 
  			}
  		}
  		return new String(c).intern();
  	}
}
