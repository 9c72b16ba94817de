package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.core.ResultRow;

import java.util.List;

/**
 * The wizard's trace filters taken together ({@link CompositeFilter}), counting the traces tested and accepted
 * since the last {@link #reset()}.
 */
public class FilterStatistics implements LoaderInfo {
    private final CompositeFilter filter;
    private int tested;
    private int accepted;

    public FilterStatistics(List filters) {
        this.filter = new CompositeFilter(filters);
    }

    @Override
    public boolean accept(ResultRow row) {
        // Counted before the filter runs, so tested includes the rejected traces and accepted
        // never exceeds tested.
        tested++;
        if (!filter.accept(row)) return false;
        accepted++;
        return true;
    }

    @Override
    public void reset() {
        tested = 0;
        accepted = 0;
    }

    /** @return the number of traces tested */
    @Override
    public int getStartIndex() {
        // The start and end index carry the two counters; for example, 500 tested with 120
        // accepted gives 500 and 120.
        return tested;
    }

    /** @return the number of traces accepted */
    @Override
    public int getEndIndex() {
        return accepted;
    }

    @Override
    public String getSourceName() {
        return filter.toString();
    }

    /** @return the description of the filters */
    @Override
    public String getUnitName() {
        return filter.toString();
    }
}
