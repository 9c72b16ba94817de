package com.valrinix.util.swing;

/** Counts the steps done of a known total and reports them to a listener as a percentage. */
public class ProgressCounter implements ProgressListener {
    private final long total;
    private final com.valrinix.util.logging.ProgressListener listener;
    private long done;

    public ProgressCounter(long total, com.valrinix.util.logging.ProgressListener listener) {
        this.total = total;
        this.listener = listener;
    }

    @Override
    public void advance(int steps) {
        double percentage;
        synchronized (this) {
            done += steps;
            percentage = total <= 0 ? 100.0 : 100.0 * done / total;
        }
        listener.notifyProgressPercentage(percentage);
    }
}
