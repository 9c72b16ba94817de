/*
 * A Visitable listener that a MultiTrackChartModel can mark selected or unselected, or select
 * outright.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

/**
 * Listens to {@link MultiTrackChartModel} events
 */
public interface CurveItemListener extends Visitable {
	void setSelected(final MultiTrackChartModel model, final boolean flag);

	void select(final MultiTrackChartModel model);

}
