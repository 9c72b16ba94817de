/*
 * Runnable that copies a NumericTextField's value into a CurveWorkflowResult by calling
 * setMaxValue. Blank text stores -Double.MAX_VALUE. Otherwise the parsed double is stored.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.NumericTextField;

class MinValueSetter implements Runnable {

	final CurveWorkflowResult point;
	final NumericTextField textField;
	final CurveFilterEntryPanel workflow;
	private static String key = decodeString(decodeChars(""));
	
	MinValueSetter(CurveFilterEntryPanel workflow, NumericTextField field,
			CurveWorkflowResult point) {
		this.workflow = workflow;
		this.textField = field;
		this.point = point;
	}

	public void run() {
		// Whitespace-only text counts as blank, because trim reduces "  " to "".
		if (textField.getText().trim().equals("")) {
			point.setMaxValue(-Double.MAX_VALUE);
			// With stopFlag at 0, blank input ends here. Otherwise it falls through to parsing.
			if (WellCurveWorkflowClass.stopFlag == 0) return;
		}
		try {
			 
			// If getDoubleValue throws ValidationException2, the empty catch drops it, and the
			// point keeps whatever value it held.
			double d = this.textField.getDoubleValue(key);
			point.setMaxValue(d);
		} catch (ValidationException2 e1) {
		}
	}
	/**
	 * A one-char input gets one extra XOR. decodeString then XORs each char with a key chosen by
	 * its index modulo 5.
	 */
	private static char[] decodeChars(String k) {
  		char[] kc = k.toCharArray();
  		if (kc.length == 1) kc[0] ^= ' ';
  		return kc;
  	}
  	private static String decodeString(char[] c) {
  		for (int i = 0, l = c.length; i < l; i++) {
  			switch (i % 5) {
  			case 0: c[i] ^= 25; break;
  			case 1: c[i] ^= 38; break;
  			case 2: c[i] ^= 65; break;
  			case 3: c[i] ^= 114; break;
  			default: c[i] ^= 32; 
  			}
  		}
  		return new String(c).intern();
  	}
}
