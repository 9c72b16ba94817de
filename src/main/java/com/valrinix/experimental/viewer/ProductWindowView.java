/*
 * Window view whose content is a ProductPanel built from the window's value cast to
 * SeismicViewerModel. It uses fixed WindowSettings values and a title computed once when the class
 * loads.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.WindowSettings;

public class ProductWindowView extends AbstractWindowView {

	public ProductWindowView() {
		super(title4);
	}

	@Override
	public Component createContent() {
		return new ProductPanel((SeismicViewerModel) getValue());
	}

	@Override
	protected WindowSettings createController() {
		return new WindowSettings(300, 300, 0, 0, false);
	}
	
	/**
	 * Static initialization runs before any constructor, so title4 is ready when the constructor
	 * passes it to the superclass.
	 */
	private static String title4 = decodeString(prepareChars(""));
	
	private static char[] prepareChars(final String title) {
		char[] a = title.toCharArray();
		if (a.length == 1) {
			a[0] ^= 0x5c;
		}
		return a;
	}

	private static String decodeString(final char[] a) {
		for(int i1 = 0, len1 = (a).length; i1 < len1; i1++) {
			// Each char is XORed with a key chosen by its index modulo 5, so running the routine
			// again restores the input.
			a[i1] = (char) (a[i1] ^ (( (i1 % 5) == 0) ? 0x02 : (((i1 % 5) == 1) ? 'R' : (((i1 % 5) == 2) ? 0x1e : (((i1 % 5) == 3) ? 'I' : '\\')))));
		}
		return new String(a).intern();
	}
}
