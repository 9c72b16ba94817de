/*
 * Picks a label for a volume product from a disabled flag. When the flag is set, it returns the
 * second label. When the panel has a product and the selected Volume2DGathersProduct differs from
 * that product's holder value, it returns the first label. Otherwise it returns an empty string.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F2;

class ProductLabelFunction implements F2 {

	ProductLabelFunction(ProductFormPanel panel) {
		this.panel = panel;
	}

	public String labelFor(VolumeProduct selected, Boolean disabled) {
		// Unboxing means a null disabled argument throws NullPointerException.
		if (disabled)
			return labels[1];
		if ((ProductFormPanel.productOf(panel) != null) && 
				(selected instanceof Volume2DGathersProduct)) {
			// This is a reference comparison, so an equal but distinct product still counts as
			// different.
			if (selected != ProductFormPanel.productOf(panel).productHolder.getValue()) {
				return labels[0];
			}
		}
		
		return "";
	}

	@Override
	public Object f(Object p1, Object p2) {
		return labelFor((VolumeProduct) p1, (Boolean) p2);
	}

	final ProductFormPanel panel;
	/**
	 * Built once at class load; index 0 is the mismatch label and index 1 is the disabled label.
	 */
	private static String[] labels = new String[] {
			decode(toChars("")), decode(toChars("")) };

	private static char[] toChars(String v) {
		char[] c = v.toCharArray();
		if (c.length ==  1) {
			c[0] = (char) (c[0] ^ 'B');
		}
		return c;
	}

	// XOR-decodes the characters with a repeating five-value key
	private static String decode(char[] c) {
		int i = 0;
		for (int length = c.length; i < length; i++) {
			int n = 0;
			int keyIndex = i % 5;
			switch (keyIndex) {
			case 0:
				n = 78;
				break;
			case 1:
				n = 24;
				break;
			case 2:
				n = 4;
				break;
			case 3:
				n = 93;
				break;
			default:
				n = 66;
			}
			c[i] = (char) (c[i] ^ n);
		}
		return new String(c).intern();
	}
}
