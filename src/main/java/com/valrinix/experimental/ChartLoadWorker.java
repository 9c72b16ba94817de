/*
 * Loads a chart model for a SampleChartPanel off the event thread and installs it once loading
 * finishes. doInBackground hands off to compute, which either reuses the panel's cached chart or
 * generates fresh samples. done then runs on the event thread, stores the result, updates the
 * chart and repaints the owner.
 */
package com.valrinix.experimental;

import com.valrinix.util.WrappedInterruptedException;

import javax.swing.SwingWorker;

class ChartLoadWorker //
		extends SwingWorker {
	final boolean useCache;

	final int targetId;

	final boolean notifyOnDone;

	final SampleChartPanel owner;

	ChartLoadWorker(SampleChartPanel owner, boolean useCache, int value, boolean notify) {
		this.owner = owner;
		this.useCache = useCache;
		this.targetId = value;
		this.notifyOnDone = notify;
	}

	/**
	 * Regenerates when useCache is true, when nothing is cached, or when the cached chart's index
	 * differs from targetId. For example, a cached index of 3 with targetId 3 and useCache false
	 * returns the cached chart untouched. The editable value is true only while samples are
	 * generated, and finally resets it even on interruption, which yields null.
	 */
	protected synchronized ChartModel compute() {
		if (this.useCache || SampleChartPanel.getCachedChart(this.owner) == null
				|| SampleChartPanel.getCachedChart(this.owner).index != this.targetId) {
			this.owner.editable.setValue(Boolean.TRUE);
			try {
				return SampleChartPanel.generateSamples(this.owner, this.targetId);
			} catch (WrappedInterruptedException e) {
				// show nothing
			} finally {
				this.owner.editable.setValue(Boolean.FALSE);
			}
			return null;
		}
		return SampleChartPanel.getCachedChart(this.owner);
	}

	@Override
	protected void done() {
		if (isCancelled()) {
			return;
		}

		try {
			// get() rethrows any failure from compute; the chart is then cleared and the exception
			// rethrown, so the update below is skipped.
			SampleChartPanel.setChart(this.owner, (ChartModel) get());
		} catch (Exception e) {

			SampleChartPanel.setChart(this.owner, null);
			throw new RuntimeException(e);
		}

		SampleChartPanel.updateChart(this.owner, SampleChartPanel.getCachedChart(this.owner), this.notifyOnDone);

		this.owner.revalidate();
		this.owner.repaint();
	}

	@Override
	protected Object doInBackground() throws Exception {
		return compute();
	}

}
