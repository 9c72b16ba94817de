package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.PairConsumer;

class RefreshListener implements PairConsumer {
    final TileTask task;

    RefreshListener(TileTask task) {
        this.task = task;
    }

    @Override
    public void accept(int x, int z) {
        NeighborhoodSearch.getSource(task.owner).acceptAndNotify(task.sampleKey, x, z);
    }
}
