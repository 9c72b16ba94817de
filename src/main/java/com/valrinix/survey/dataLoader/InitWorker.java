package com.valrinix.survey.dataLoader;

import javax.swing.SwingWorker;

/** Started by the frame's cancel button: asks the running header scan to stop; the frame clears the flag once idle. */
class InitWorker extends SwingWorker<Object, Object> {
    final TaskStartListener listener;

    InitWorker(TaskStartListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground() {
        // Only sets the shared static flag; the scan stops when it next checks it, and nothing
        // here clears it.
        CircularDataLoader.cancelled = true;
        return null;
    }
}
