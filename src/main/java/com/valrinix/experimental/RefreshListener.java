package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.PairConsumer;

/** Brings the search's source up to date at a trace around the task's tile. */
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
