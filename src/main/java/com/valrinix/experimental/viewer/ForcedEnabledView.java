/*
 * Chart renderer for a seismic view panel that passes its dataset, color source and style flag on
 * to ChartRenderer and always reports itself as interactive.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartRenderer;

class ForcedEnabledView extends ChartRenderer {

	ForcedEnabledView(SeismicViewPanel owner, ChartDataset dataset, ObservableValue colorSource,
			boolean traceStyle) {
		super(dataset, colorSource, traceStyle);
		this.panel = owner;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	final SeismicViewPanel panel;
}
