/*
 * Progress model that counts processed rows and reports a percentage to an optional StatusSink.
 * The counters are static and shared by all instances; each accepts call increments the count,
 * recomputes the percentage, pushes it to the sink and accepts the row.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.core.ResultRow;

public class ProgressTracker implements ValueModel {

    private StatusSink progress;

    private double percent = 0;


    public ProgressTracker(final StatusSink progress) {
        this.progress = progress;
    }

    public volatile static int processedCount = 0;

    /**
     * Starting at 1 keeps the division in accepts defined; with 3 processed of 12 total, percent
     * is 25.0 and the sink receives 25.
     */
    public volatile static int totalCount = 1;

    @Override
    public void attach(final DataLoadTask tablePanel) {

    }

    @Override
    public boolean accepts(final ResultRow resultRow) {
        processedCount++;
        percent = 100.0 * processedCount / totalCount;
        if (null != progress) {
            // The int cast truncates the fraction, so 33.3 percent is reported as 33.
            progress.setValue2((int) percent);
        }
        return true;
    }

    @Override
    public double getRatio() {
        return percent;
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    @Override
    public int getIndex() {
        return processedCount;
    }

    @Override
    public void setIndex(final int count) {

    }
}
