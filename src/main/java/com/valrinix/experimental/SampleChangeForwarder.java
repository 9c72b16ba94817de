package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.PairConsumer;

/** Does the search itself at a trace of the task's tile. */
class SampleChangeForwarder implements PairConsumer {
    final TileTask task;

    SampleChangeForwarder(TileTask task) {
        this.task = task;
    }

    @Override
    public void accept(int x, int z) {
        // Runs the owner's computation for the task's sample key at trace (x, z).
        task.owner.compute(task.sampleKey, x, z);
    }
}
