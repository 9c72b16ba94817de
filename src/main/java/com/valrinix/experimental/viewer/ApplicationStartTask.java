/*
 * Runnable that, when run, asks the owning InsightApplication to start its horizon task through a
 * static accessor.
 */
package com.valrinix.experimental.viewer;

class ApplicationStartTask implements Runnable {
	final InsightApplication application;

	ApplicationStartTask(InsightApplication application) {
		this.application = application;
	}

	@Override    public void run () {
		InsightApplication.accessStartHorizonTask(this.application);
	}
}
