package com.valrinix.util.ui;

import com.valrinix.util.ThreadPools;

/**
 * Background tasks perform demanding or blocking work (e.g. I/O operations
 * or long computations) in a separate thread while keeping the user
 * interface responsive.
 * <p>
 * To create a task, implement compute() with the desired functionality, call
 * start() to run the task and awaitResult() to wait for its result.
 * <p>
 * Optionally override onFinished() to react on task termination.
 * 
 */
public abstract class BackgroundTask {

    private Object value;

    ThreadHolder threadHolder;

    protected synchronized Object getValue() {
        return value;
    }

    synchronized void setValue(Object value) {
        this.value = value;
    }

    public boolean isAlive() {
        final Thread thread = getThread();
        return thread != null && thread.isAlive();
    }

    public abstract Object compute();

    public void onFinished() {
        // do nothing
    }

    public void cancel() {
        final Thread thread = getThread();
        if (thread != null) {
            thread.interrupt();
        }
        threadHolder.clearThread();
    }

    /**
     * Waits for the task thread to end.
     * 
     * @return the computed value, or null if the waiting thread was
     *         interrupted
     */
    public Object awaitResult() {
        for (;;) {
            final Thread thread = getThread();
            if (thread == null) {
                break;
            }
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return getValue();
    }

    public BackgroundTask() {
        this(null, Thread.NORM_PRIORITY);
    }

    /**
     * 
     * @param name
     *            the thread name, or null for a default name
     * @param priority
     *            the thread priority
     */
    public BackgroundTask(String name, int priority) {
        final ComputeTask computeTask = new ComputeTask(this);
        final FinishTask finishTask = new FinishTask(this, computeTask);
        Thread thread;
        if (name == null) {
            thread = new Thread(finishTask);
            if (ErrorDialogs.debugFlag != 0) {
                thread = new Thread(finishTask, name);
            }
        } else {
            thread = new Thread(finishTask, name);
        }
        thread.setPriority(priority);
        threadHolder = new ThreadHolder(thread);
    }

    public void start() {
        final Thread thread = getThread();
        if (thread == null) {
            return;
        }
        thread.start();
    }

    @SuppressWarnings("deprecation")
    public void forceStop() {
        Thread thread = getThread();
        if (thread == null) {
            thread = threadHolder.getSavedThread();
        }
        if (thread != null) {
            thread.stop();
        }
    }

    public Thread getThread() {
        return threadHolder.getThread();
    }

    public String getThreadName() {
        final Thread thread = getThread();
        return ThreadPools.stackTraceOf(thread);
    }
}
