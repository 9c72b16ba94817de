/*
 * Runs the same attach steps for a batch of series. Each series is given this dataset and a
 * visibility listener, and then the list, cast to Collection, is appended to the list holder under
 * its monitor.
 */
package com.valrinix.viz;

import java.util.Collection;
import java.util.List;

class RefreshSeriesTask implements Runnable {
	final List series;
	final ChartDataset owner;

	RefreshSeriesTask(final ChartDataset owner, final List series) {
		this.owner= owner;
		this.series= series;
	}

	@Override
	public void run() {
		boolean output= ChartDataset.debugMode;

		for (final Object o : series) {
			final ChartSeries series= (ChartSeries) o;

			series.setDataset(owner);

			series.styleState.visible.addChangeListener(owner.changeSource.getChangeSupport());

			if (output) break;
		}

		synchronized (owner.listHolder) {
			owner.listHolder.appendCollection((Collection) series);
		}
	}
}
