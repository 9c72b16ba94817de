/*
 * Writes the filter panel's settings through a delegating printer: an opening value, then the min
 * and max fields, then the panel's rows. The section is closed even when a write throws. Keys are
 * taken by index from a static string table built at class load.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class SaveSettingsCommand extends DelegatingPrinter {
	final FilterRowsPanel _FilterRowsPanel;

	// declared before the strings so it is set when they are decoded
	private static final char[] CIPHER_PAD = {82,13,59,74,66};

	private static String[] strings=
	{
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
	};

	public SaveSettingsCommand(FilterRowsPanel _FilterRowsPanel, AbstractWriter writer){
		super(writer);
		this._FilterRowsPanel = _FilterRowsPanel;
	}

	public void saveSettings(){
		writeValue(strings[3]);				
		try {
			FilterRowsPanel.getMinField(_FilterRowsPanel).writeTo(delegate, strings[0]);
			FilterRowsPanel.getMaxField(_FilterRowsPanel).writeTo(delegate, strings[1]);
			// Rows are written through WellLoader3 under the key in strings[2].
			WellLoader3.loadIntoFromSource(delegate, strings[2], FilterRowsPanel.getRows(_FilterRowsPanel));
		} finally {
			// closeSection runs in finally, so a failing field or row write still ends the
			// section.
			closeSection();
		}
	}
 	/**
 	 * Only a one-character input has its character XORed with 66. Empty or longer inputs pass
 	 * through unchanged.
 	 */
 	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (66 ^chars[0]);
		}
		return chars;
	}

	/**
	 * XORs each character in place with CIPHER_PAD, cycling through its five entries by index
	 * modulo 5 (index 7 uses CIPHER_PAD[2]), and returns the interned result.
	 */
	private static String decryptToString(final char[] input) {
		for (int i = 0, len = input.length; i < len; i++) {
			input[i] = (char) (input[i] ^ CIPHER_PAD[i % 5]);
		}
		return new String(input).intern();
	}
}
