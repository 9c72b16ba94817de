package com.valrinix.util.ui;

/** Computes the value of a background task and keeps it in the task. */
final class ComputeTask implements Runnable {

    final BackgroundTask task;

    ComputeTask(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // compute runs on the calling thread. If it throws, setValue is not reached and the task
        // keeps its previous value.
        task.setValue(task.compute());
    }
}
