/*
 * Builds the per-cell expression process for a TraceSliceProcess. For each row and column it reads
 * that cell's floats from every input grid and passes them, with the owner's two samples and the
 * fixed sample index, to a new JepExpressionProcess.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.process.SampleCombiner;
import com.valrinix.experimental.seismic.process.WindowFactory;

class BlockFactory implements WindowFactory {
    final Grid2D[] sampleGenerators;
    final int sampleIndex;
    final TraceSliceProcess owner;

    BlockFactory(TraceSliceProcess owner, Grid2D[] sampleGenerators, int sampleIndex) {
        this.owner = owner;
        this.sampleGenerators = sampleGenerators;
        this.sampleIndex = sampleIndex;
    }

    @Override
    public SampleCombiner windowFor(int row, int col) {
        // A null grid leaves a null entry; a nonzero stopFlag ends the loop after the first input,
        // leaving the rest null.
        int stopFlag = ViewerProcessBase.stopFlag;
        int n = MultiVolumeProcess.countOf(owner.owner);
        float[][] fields = new float[n][];
        for (int i = 0; i < MultiVolumeProcess.countOf(owner.owner); i++) {
            Grid2D generator = this.sampleGenerators[i];
            fields[i] = generator == null ? null : generator.getRowFloats(row, col);
            if (stopFlag != 0) break;
        }
        return new JepExpressionProcess(owner.owner, fields, 0, row, col, owner.sampleOne, sampleIndex, owner.sampleTwo, null);
    }
}
