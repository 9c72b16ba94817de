package com.valrinix.survey.dataLoader;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Background task of a LoaderFrame: while it runs the frame shows it is busy (progress bar, navigation
 * disabled); a failure is shown in the frame's log panel.
 */
abstract class LockedWorker extends SwingWorker<Object, Object> {
    private final LoaderFrame frame;

    LockedWorker(LoaderFrame frame) {
        this.frame = frame;
        // Busy state is set in the constructor, before execute(), so it covers the whole run.
        LoaderFrame.showBusyOf(frame);
    }

    protected abstract void doWork() throws Exception;

    @Override
    protected final Object doInBackground() throws Exception {
        doWork();
        return null;
    }

    @Override
    protected void done() {
        // Cleared first so the frame is usable again even when the work failed.
        LoaderFrame.hideBusyOf(frame);
        try {
            get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // The frame shows the work's own exception, not the ExecutionException that wraps it.
            frame.showError(e.getCause());
        }
    }
}
