package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/** The grid of a scene layer's horizon at its selected sample (a GridField), recomputed when the given sources change. */
class SampleTask extends Thunk {
    final HorizonViewerLayer owner;

    SampleTask(HorizonViewerLayer owner, ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        // Both values are read afresh on each compute.
        SparseGrid grid = (SparseGrid) owner.horizonModel.sampleUpdater.getValue();
        Float sample = (Float) owner.horizonModel.sampleSource.getValue();
        // If either value is null (no grid yet, or no sample chosen), the result is null rather
        // than a grid.
        return grid == null || sample == null ? null : Horizon.gridAt(grid, sample);
    }
}
