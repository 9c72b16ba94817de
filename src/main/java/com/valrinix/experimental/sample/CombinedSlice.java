/*
 * Memoizes traces by index: the first request for index i calls the subclass's computeTrace, and
 * every later request for i returns the stored result, so each trace is computed at most once per
 * instance.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

public abstract class CombinedSlice extends AbstractTraceGrid {
    /**
     * The separate flag array means a null result from computeTrace is also cached and is not
     * recomputed.
     */
    private final boolean[] computed;
    private final Grid2D[] cache;

    public CombinedSlice(Series series, Series series2, CurveProvider curveProvider) {
        super(series, series2, curveProvider);
        // Both arrays are sized by the first series, so valid indices are 0 to series.size() - 1.
        this.cache = new Grid2D[series.size()];
        this.computed = new boolean[series.size()];
    }

    @Override
    protected Grid2D getTraceAt(int i) {
        if (!this.computed[i]) {
            this.cache[i] = computeTrace(i);
            this.computed[i] = true;
        }
        return this.cache[i];
    }

    protected abstract Grid2D computeTrace(int index);
}
