package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.PairConsumer;

class SampleChangeForwarder implements PairConsumer {
    final TileTask task;

    SampleChangeForwarder(TileTask task) {
        this.task = task;
    }

    @Override
    public void accept(int x, int z) {
        task.owner.compute(task.sampleKey, x, z);
    }
}
