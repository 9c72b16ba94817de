/*
 * Window view that first asks the viewer model to require the geology feature and then shows a
 * ViewerPanel for the CurveSet held in the model's curveSetValue. The title and the feature label
 * come from the class's own string table when the class loads. The window opens with the fixed
 * WindowSettings returned by createController.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.WindowSettings;

import java.awt.Component;

public class GeologyPanel extends AbstractWindowView {
	public static final String TITLE;

	private static String label = decodeString(toXorChars(""));
	public GeologyPanel() {
		super(TITLE);
	}
	@Override
	public Component createContent() {
		((SeismicViewerModel) value).requireFeature(FeatureFlag.GEOLOGY, label);
		// curveSetValue must hold a CurveSet; any other value fails the cast.
		return new ViewerPanel((CurveSet) ((SeismicViewerModel) getValue()).curveSetValue.getValue());

	}

	@Override
	protected WindowSettings createController() {
		return new WindowSettings(500, 400, 0, 0, false);
	}

	static {
		// TITLE is a blank final, so it is assigned in this static block, which runs after label's
		// initializer in textual order; the constructor passes TITLE to super.
		TITLE = decodeString(toXorChars(""));
	}

	private static char[] toXorChars(String string) {
		char[] toCharArray = string.toCharArray();
		if (toCharArray.length== 1) {
			toCharArray[0]^=(8);
		}
		return toCharArray;
	}

	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decodeString(char[] xorChars) {
		int n = xorChars.length;
		 for (int xorCharsIndex=0;xorCharsIndex<(n = n);xorCharsIndex++) {
		switch (xorCharsIndex % 5) {
		case 0 : xorChars[xorCharsIndex] ^= (84); break;
		case 1 : xorChars[xorCharsIndex] ^= (62); break;
		case 2 : xorChars[xorCharsIndex] ^= (93); break;
		case 3 : xorChars[xorCharsIndex] ^= (99); break;

		default:xorChars[xorCharsIndex] ^= (8);
	 }
	 }
	return new String(xorChars).intern();
	}

}
