/*
 * Background task that rebuilds its SeriesAnnotator in compute and then redraws it in onFinished;
 * compute returns null because there is no result.
 */
package com.valrinix.util;

class SeriesAnnotatorTask extends com.valrinix.util.ui.BackgroundTask {
    final SeriesAnnotator owner;

    SeriesAnnotatorTask(SeriesAnnotator owner, String taskName, int priority) {
        super(taskName, priority);
        this.owner = owner;
    }

    @Override
    public Object compute() {
        SeriesAnnotator.rebuildFor(owner);
        return null;
    }

    @Override
    public void onFinished() {
        SeriesAnnotator.redrawFor(owner);
    }
}
