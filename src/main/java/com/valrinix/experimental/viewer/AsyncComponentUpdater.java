package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.util.concurrent.Future;

abstract class AsyncComponentUpdater<T> {
    private Future pendingTask;
    final ProductPanel owner;

    private AsyncComponentUpdater(ProductPanel owner) {
        this.owner = owner;
    }

    // Cancels a still running update before submitting a new one.
    public void schedule(boolean showBusy) {
        if (this.pendingTask != null && !this.pendingTask.isDone()) {
            this.pendingTask.cancel(false);
        }

        DeferredUpdateTask worker = new DeferredUpdateTask(this, showBusy);
        this.pendingTask = ProductPanel.getExecutor().submit(worker);
    }

    /** Works out the row's values (blank while busy); rows give it as setLoading or as updateValue. */
    public void setLoading(boolean busy) {
        updateValue(busy);
    }

    public void updateValue(boolean busy) {
        setLoading(busy);
    }

    /** Shows the values worked out; rows give it as refreshNow or as update, each form hands on to the other. */
    public void refreshNow() {
        update();
    }

    public void update() {
        refreshNow();
    }

    /** The row's components, one array per line; rows give it as getComponentGrid or as rowComponents. */
    public Component[][] getComponentGrid() {
        return rowComponents();
    }

    public Component[][] rowComponents() {
        return getComponentGrid();
    }

    // Accessor for subclasses; the tag argument is not used.
    AsyncComponentUpdater(ProductPanel owner, AccessTag tag) {
        this(owner);
    }
}
