/*
 * Receives a call each time a TrackModel is added or removed, and can also be visited.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

public interface CurveSelectionListener extends Visitable {

	public void onCurveAdded(TrackModel hc);

	public void onCurveRemoved(TrackModel hc);

}
