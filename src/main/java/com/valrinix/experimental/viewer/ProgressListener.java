package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the exporter's progress (a percentage) on to the load task's progress display. */
class ProgressListener implements ChangeListener {
    final LoadTask task;

    ProgressListener(LoadTask task) {
        this.task = task;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The exporter's progress value is read on each change. Anything that is not a number,
        // null included, is ignored.
        Object value = AbstractExporter.progressOf(task.outer).getValue();
        if (value instanceof Number) task.progress.notifyProgressPercentage(((Number) value).doubleValue());
    }
}
