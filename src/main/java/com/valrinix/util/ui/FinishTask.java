package com.valrinix.util.ui;

import java.awt.EventQueue;

/**
 * The body of a background task's thread: runs the computation, lets go of
 * the thread (so that awaitResult returns) and then calls the task's
 * onFinished on the event thread.
 */
final class FinishTask implements Runnable {

    final BackgroundTask task;
    final Runnable compute;

    FinishTask(BackgroundTask task, Runnable compute) {
        this.task = task;
        this.compute = compute;
    }

    @Override
    public void run() {
        try {
            compute.run();
        } finally {
            // This is in the finally block, so the thread is released and onFinished is scheduled
            // even when the computation throws.
            task.threadHolder.clearThread();
            // clearThread runs first, so when onFinished runs the task no longer holds the thread.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    task.onFinished();
                }
            });
        }
    }
}
