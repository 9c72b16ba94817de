package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

/** The run's data series of the task's track: what the task matches its series against (none past the run's tracks). */
class SourceResolver implements F {
    final PairedCurveTask task;

    SourceResolver(PairedCurveTask task) {
        this.task = task;
    }

    @Override
    public Object f(Object o) {
        SeismicProcessor processor = (SeismicProcessor) o;
        // A missing run, or an index past the run's tracks, gives null rather than throwing.
        return processor == null || task.index >= processor.items.size() ? null : ((TrackSettings) processor.items.get(task.index)).dataSeries;
    }
}
