/*
 * Adapts a GatherProcessor to a PairGrid over line and trace series, building each cell on demand
 * through GatherProcessor.traceOf; valueAt3 returns the same object as createCell.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.PairGrid;
import com.valrinix.experimental.sample.Series;

class GridRowAdapter extends PairGrid {
    final GatherProcessor parent;

    GridRowAdapter(GatherProcessor owner, Series line, Series trace) {
        super(line, trace);
        this.parent = owner;
    }

    protected SampleGrid createCell(int i, int j) {
        return GatherProcessor.traceOf(this.parent, i, j);
    }

    @Override
    protected Object valueAt3(int line, int trace) {
        return this.createCell(line, trace);
    }
}
