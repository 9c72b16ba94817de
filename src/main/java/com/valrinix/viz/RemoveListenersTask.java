/*
 * Detaches every series held by a ChartDataset. Each series loses its dataset reference and the
 * dataset's visibility listener, and then the holder is emptied.
 */
package com.valrinix.viz;

class RemoveListenersTask implements Runnable {
	final ChartDataset owner;

	RemoveListenersTask(final ChartDataset owner) {
		this.owner= owner;
	}

	@Override
	public void run() {
		boolean output= ChartDataset.debugMode;

		// The monitor is held across both the iteration and the clearing, so the tasks that add
		// series, which lock the same holder, cannot change it mid-loop.
		synchronized (owner.listHolder) {
			for (final ChartSeries series : (Iterable<ChartSeries>) owner.listHolder) {

				series.setDataset(null);
				series.styleState.visible.removeChangeListener(owner.changeSource.getChangeSupport());

				if (output) break;
			}
			owner.listHolder.clearAll();
		}
	}
}
