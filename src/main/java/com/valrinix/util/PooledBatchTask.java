package com.valrinix.util;

import java.util.concurrent.ExecutorService;

public abstract class PooledBatchTask extends ComputedValue {

    public PooledBatchTask(ExecutorService pool, ChangeSource[] dependencies) {
        super(pool, true, dependencies);
    }

    /** Whether the batch holds a computed result for its inputs. */
    public boolean isValid() {
        return isResolved();
    }

    /** addDependencies, as the horizon path layers name it. */
    public void attachTo(ChangeSource[] sources) {
        addDependencies(sources);
    }

    /** Starts computing the result on the pool unless one is at hand. */
    public void schedule() {
        evaluateAsync();
    }
}
