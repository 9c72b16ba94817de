package com.valrinix.experimental.viewer;

import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/** Passes the flag to the owner, then schedules a follow-up task on the event dispatch thread. */
class DeferredUpdateTask implements Callable {
    final boolean visible;
    final AsyncComponentUpdater owner;

    /**
     * Configures the task with the flag to pass to the owner.
     * @param owner the updater receiving the flag
     * @param visible flag passed to the owner
     */
    DeferredUpdateTask(AsyncComponentUpdater owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    public Void execute() throws Exception {
        // The flag is set on the calling thread; only the follow-up task runs on the event
        // dispatch thread.
        owner.setLoading(visible);
        SwingUtilities.invokeLater(new ShutdownTask(this));
        // The task always returns null, as required by Void.
        return null;
    }

    @Override
    public Object call() throws Exception {
        return execute();
    }
}
