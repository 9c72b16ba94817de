/*
 * A Runnable that puts the chart view's split-pane divider one third of the way down the pane's
 * current height; a height of 600 gives 200, and a pane not yet laid out gives 0.
 */
package com.valrinix.earth.well.log.ui;

/**
 * Divider positioning task.
 */
class DividerPositioner implements Runnable {
	/** Log curve chart view. */

	final LogCurveChartView editor;

	DividerPositioner(LogCurveChartView editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		int div = LogCurveChartView.getSplitPane(editor).getHeight() / 3;
		LogCurveChartView.getSplitPane(editor).setDividerLocation(div);
	}
}
