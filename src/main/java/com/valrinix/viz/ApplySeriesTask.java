/*
 * Runnable that attaches a list of series to a ChartDataset. Each series is given the dataset as
 * its owner and gets the dataset's change support as a listener on its visibility setting. The
 * whole list is then appended to the dataset's list holder while that holder's monitor is held.
 */
package com.valrinix.viz;

import java.util.List;

class ApplySeriesTask implements Runnable {
	final List series;
	final ChartDataset owner;

	ApplySeriesTask(final ChartDataset owner, final List series) {
		this.owner= owner;
		this.series= series;
	}

	@Override
	public void run() {
		boolean output= ChartDataset.debugMode;

		for (Object o : series) {
			final ChartSeries series= (ChartSeries) o;

			series.setDataset(owner);

			series.styleState.visible.addChangeListener(owner.changeSource.getChangeSupport());

			if (output) break;
		}

		synchronized (owner.listHolder) {
			owner.listHolder.appendCollection(series);
		}
	}
}
