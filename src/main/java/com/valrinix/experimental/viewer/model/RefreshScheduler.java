/*
 * Coalesces change events into one queued refresh: the first event sets the scheduled flag and
 * submits the refresh task to the model's executor, and later events are dropped until the task
 * clears the flag.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshScheduler implements ChangeListener {
    final SeismicViewerModel model;
    private final Runnable refreshTask;
    /**
     * Volatile so the flag cleared on the executor thread is seen by the thread that delivers
     * events.
     */
    private volatile boolean scheduled;

    RefreshScheduler(SeismicViewerModel model) {
        this.model = model;

        refreshTask = new RefreshTask(this);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (scheduled)
            return;

        scheduled = true;

        SeismicViewerModel.getExecutor().submit(refreshTask);
    }

    /**
     * Returns the value it was given.
     */
    static boolean setScheduled(RefreshScheduler scheduler, boolean scheduled) {
        scheduler.scheduled = scheduled;
        return scheduled;
    }
}
