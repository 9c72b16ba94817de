package com.valrinix.survey.dataLoader;

import javax.swing.SwingWorker;

/** Started by {@link WorkerStarter}: once queued work is through, steps the frame on to the next group of files. */
class IncrementTask extends SwingWorker<Object, Object> {
    final WorkerStarter starter;

    IncrementTask(WorkerStarter starter) {
        this.starter = starter;
    }

    @Override
    protected Object doInBackground() {
        // No background work: the worker only defers the step to done(), which runs on the event
        // thread.
        return null;
    }

    @Override
    protected void done() {
        LoaderFrame.showStepOf(starter.owner, 1);
    }
}
