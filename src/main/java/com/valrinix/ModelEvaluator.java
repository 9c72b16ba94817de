package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.TraceMatch;
import com.valrinix.util.Range2;

import fj.F;
import fj.F3;

/** The task's measure of the match of its input against its output within a range (NaN where they don't match up). */
class ModelEvaluator implements F3 {
    final AsyncTaskBase task;
    final F measure;

    ModelEvaluator(AsyncTaskBase task, F measure) {
        this.task = task;
        this.measure = measure;
    }

    @Override
    public Object f(Object input, Object output, Object range) {
        // The task's active and cached state are read on each call, so one evaluator follows the
        // task's current state.
        return measure.f(TraceMatch.compare((Grid2D) input, (Grid2D) output, (Range2) range, AsyncTaskBase.isActive(task), AsyncTaskBase.isCached(task)));
    }
}
