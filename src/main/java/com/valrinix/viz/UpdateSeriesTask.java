/*
 * Attaches one series to a ChartDataset in the same order as the batch tasks: set its dataset,
 * listen to its visibility, then add it to the list holder under that holder's lock.
 */
package com.valrinix.viz;

class UpdateSeriesTask implements Runnable {
	final ChartSeries series;
	final ChartDataset owner;

	UpdateSeriesTask(final ChartDataset changeSource, final ChartSeries series) {
		owner= changeSource;
		this.series= series;
	}

	@Override
	public void run() {
		series.setDataset(owner);

		series.styleState.visible.addChangeListener(owner.changeSource.getChangeSupport());

		synchronized (owner.listHolder) {
			owner.listHolder.addItem(series);
		}
	}
}
