/*
 * Model node that supplies a horizon's context menu. Its value property is an observable
 * descriptor starting at FALSE, and its name joins a stored prefix with the horizon label. Its
 * items are an action created for the horizon's project and the horizon's copy action. The two
 * stored names are built once at class load by toChars followed by decodeString.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.util.ObservableValue;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

class HorizonMenuActions implements ModelNode {
	public final ObservableValue descriptor;
	final Horizon horizon;
	HorizonMenuActions(Horizon horizon){
		this.horizon = horizon;
		descriptor = new ObservableValue(encodedNames[0], Boolean.FALSE);
	}
	
	@Override
	public ObservableValue getValueProperty() {
		return descriptor;
	}

	@Override
	public String getName6() {
		return encodedNames[1] + horizon.getLabel();
	}

	@Override
	public List getItems() {
		return Arrays.asList(new Action[] {
				horizon.createAction(horizon.project),
				horizon.getCopyAction()
		});
	}
	
	/**
	 * A one-character input is XORed with 28 here, before decodeString applies its own mask.
	 */
	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0]  ^  28);
		return chars;
	}

	// XOR-decodes an obfuscated string constant
	private static String decodeString(char[] values) {
		// The array is changed in place: each character is XORed with a mask chosen by its
		// position modulo 5, so position 7 (7 % 5 = 2) uses 114.
		char[] chars = values;
		int count = chars.length;
		for (int i = 0; i < count; i++) {
			int maskValue;
			switch (i % 5) {
			case 0:
				maskValue = 6;
				break;
			case 1:
				maskValue = 81;
				break;
			case 2:
				maskValue = 114;
				break;
			case 3:
				maskValue = 53;
				break;
			default:
				maskValue = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ maskValue);
		}
		// intern returns the pooled instance for equal strings.
		return new String(chars).intern();
	}

	private static String[] encodedNames = {decodeString(toChars("")),
    					decodeString(toChars("")),
    					};
}
