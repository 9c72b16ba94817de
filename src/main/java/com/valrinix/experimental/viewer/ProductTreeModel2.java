/*
 * Chart dataset that hands a curve set's view-range node and a shared decoration wrapper to each
 * chart view it creates.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ViewerSettings;

public class ProductTreeModel2 extends ChartDataset {

	public ProductTreeModel2(final CurveSet viewerState,
			final ValueWrapper graphDecoration) {
		super(new ViewerSettings(""));

		this.viewerState = viewerState;
		this.cache = graphDecoration;

		// Refresh starts enabled and the grid off, with the index taken from
		// ScaleLabelPainter.computeWidth. setRefreshEnabled later changes only the enabled flag.
		nameState.enabled.setValue(true);
		nameState.index.setValue(ScaleLabelPainter.computeWidth());
		nameState.grid.setValue(false);
	}

	public void setRefreshEnabled(final boolean state) {
		nameState.enabled.setValue(state);
	}

	@Override
	public AbstractChartView createMemento(
			final ObservableValue annotations) {
		// Each call builds a new UnitScaledValue that shares this dataset, the view-range node and
		// the cache wrapper.
		return new UnitScaledValue(this, annotations, viewerState.viewRangeNode,
				cache);
	}

	ValueWrapper cache;
	final CurveSet viewerState;
}
