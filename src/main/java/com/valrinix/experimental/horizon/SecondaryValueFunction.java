package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

/**
 * A horizon attribute evaluated from a sample window.
 */
final class SecondaryValueFunction extends HorizonAttribute {

	public float evaluate(SampleWindow w) {
		return Extrema.peakHeight(w, false);
	}

	@Override
	public float evaluateFloat(Object window) {
		return evaluate((SampleWindow)window);
	}
}
