package com.valrinix.util;

/**
 * Memoized lazy thing which can be reset, usually after it has been dealt with in some way.
 *
 */
public abstract class ResettableLazy {

    private Object cached;
    private boolean valid = false;

    /**
     * Return the result of running the computed value. Once the value has been calculated, do not
     * calculate again.
     */
    public synchronized Object get() {
        if (!valid) {
            cached = compute();
            valid = true;
        }
        return cached;
    }

    /**
     * Invalidate the cached value, so that it has to be recalculated.
     */
    public void invalidate() {
        valid = false;
    }

    /**
     * Calculate a new value for this lazy thing.
     */
    protected abstract Object compute();
}
