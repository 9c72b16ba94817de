/*
 * Writes a range filter item's max and min values as key/value pairs. When its workflow parameter
 * points at an item, it also writes the workflow under that item's key name. Keys come from a
 * static table built at class load with per-character XOR helpers.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.workflow.Locatable;

class SaveValuesCommand extends DelegatingPrinter {
	final RangeFilterItem rangeFilterItem;

	// declared before the strings so it is set when they are decoded
	private static final char[] CIPHER_PAD = {6,95,93,70,113};

	private static String[] strings=
	{
		 	decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
	};

	public SaveValuesCommand(RangeFilterItem rangeFilterItem, AbstractWriter writer){
		super(writer);
		this.rangeFilterItem = rangeFilterItem;
	}

	public void saveValues() {
		// Max is written before min. A null field value makes toString throw a
		// NullPointerException here.
		writePair(strings[0], rangeFilterItem.maxField.getValue().toString());
		writePair(strings[1], rangeFilterItem.minField.getValue().toString());

		Locatable item = rangeFilterItem.workflowParam.getItem();
		// Without a located item, the workflow part is skipped and only the two pairs are written.
		if (item != null) {
			String tableName = item.getKey()
					.getName();

			WellDataHelper.applyWorkflow(delegate, tableName,
					rangeFilterItem.workflowParam);
		}
	}
 	/**
 	 * Only a one-character input is XORed with 113. All other inputs are returned as they are.
 	 */
 	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (113 ^chars[0]);
		}
		return chars;
	}

	/**
	 * The pad index cycles modulo 5, so index 5 reuses CIPHER_PAD[0]. Each result is interned.
	 */
	private static String decryptToString(final char[] input) {
		for (int i = 0, len = input.length; i < len; i++) {
			input[i] = (char) (input[i] ^ CIPHER_PAD[i % 5]);
		}
		return new String(input).intern();
	}
}
