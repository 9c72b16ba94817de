/*
 * Background task that runs the well log calculation and then either reports an error or pushes
 * the synthesis results into the chart editor and the results display.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.util.swing.ProgressTask;

import java.util.List;

class ConvertWorker extends ProgressTask {
	final WellLogWindow wellLogWindow;

	ConvertWorker(WellLogWindow wellLogWindow) {
		this.wellLogWindow = wellLogWindow;
	}

	@Override
	public Object run() {
		// Exceptions are returned as the result instead of thrown, so onFinished can tell failure
		// from success by the result's type.
		try {
			return WellLogWindow.calculate(wellLogWindow, this);
		} catch (Exception e) {
			return e;
		}
	}

	@Override
	public void onFinished() {
		Object result = getResult();
		// A null result ends the task quietly, with no error report and no chart update.
		if (result == null) {
			return;
		}

		if (result instanceof Exception) {
			WellLogWindow.reportError(wellLogWindow, (Exception) result);
			return;
		}

		WellSynthesis synthesis = (WellSynthesis) result;
		List values = synthesis.getCorrelations();
		List newStarts = synthesis.getRmsErrors();
		List newEnds = synthesis.getNormalizedErrors();
		// The correlations are the series values, and the RMS and normalized errors are passed in
		// the argument slots after the block starts and ends.
		WellLogWindow.getMediumEditor(wellLogWindow).updateSeriesChart((List) values,
				synthesis.getBlockStarts(), synthesis.getBlockEnds(),
				(List) newStarts, (List) newEnds);
		WellLogWindow.presentResults(wellLogWindow, synthesis);
	}
}
