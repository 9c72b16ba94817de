package com.valrinix.nostradamus;

import com.valrinix.util.logging.ProgressListener;

import java.util.concurrent.Callable;

class ModelRunCallable implements Callable {
    final ProgressListener listener;
    final ModelSetupDialog dialog;

    ModelRunCallable(final ModelSetupDialog dialog, final ProgressListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * Runs the lithofluid retrieval.
     *
     * @return a flag indicating success or an exception that caused the process to fail.
     * @throws Exception if any error occurs.
     */
    @Override
    public Object call() throws Exception {
        try {
            dialog.runTask(listener, dialog.buildTask());
            return Boolean.TRUE;
        } catch (final Exception e) {
            return e;
        }
    }
}
