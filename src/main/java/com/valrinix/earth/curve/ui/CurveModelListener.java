package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

public interface CurveModelListener extends Visitable {
	
	/**
	 * Called when the curve model changes.
	 */
	void onCurveChanged(final CurveModel model,ItemChangeEvent event);

}
