/*
 * Counts the samples of one chunk of a data volume into histogram bins, as a Callable whose result
 * is the number of samples counted. The x and y chunk indices pick runs of sample indices, and the
 * matching rectangle of the grid is read once. Each value that is not NaN is mapped through the
 * RegularAxis to a bin in the cells list, and that bin is incremented in place, so the counts land
 * in the caller's bins.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.dugio.SampleChunks;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.serialisation.Memento;

import java.util.List;
import java.util.concurrent.Callable;

class CellSumTask implements Callable {

    final SampleChartPanel owner;
    final SampleChunks xAxis;
    final int xIndex;
    final SampleChunks yAxis;
    final int yIndex;
    final DataVolume grid;
    final RegularAxis mapper;
    /**
     * Bins indexed from 0; each element is cast to HistogramBin when it is incremented.
     */
    final List cells;

    CellSumTask(SampleChartPanel owner, SampleChunks xAxis, int xIndex, SampleChunks yAxis, int yIndex, DataVolume grid,
            RegularAxis mapper, List cells) {
        this.owner = owner;
        this.xAxis = xAxis;
        this.xIndex = xIndex;
        this.yAxis = yAxis;
        this.yIndex = yIndex;
        this.grid = grid;
        this.mapper = mapper;
        this.cells = cells;
    }


    public Long computeSum() throws Exception {
        int interrupted = SampleChartPanel.spin;
        long count = 0;

        int[] indeterminants = xAxis.chunkSamples(xIndex);
        int[] heightDeterminants = yAxis.chunkSamples(yIndex);

        // Treats each chunk as a contiguous run: the sub-volume starts at the first index and
        // spans the chunk length, so index i sits at row i minus the first index, e.g. x samples
        // 40..42 land in rows 0..2. A sub-volume with no values makes the method return 0.
        float[][] values = grid.subVolume(indeterminants[0], heightDeterminants[0], indeterminants.length, heightDeterminants.length).getValues();
        if (values == null) {
            return Long.valueOf(0);
        }

        for (int i : indeterminants) {
            for (int j : heightDeterminants) {
                float val = values[i - indeterminants[0]][j - heightDeterminants[0]];

                // NaN samples are not counted
                if (val == val || interrupted != 0) {
                    float displacement = mapper.normalizeFloat(val);
                    // Flooring picks the bin, e.g. a position of 3.7 increments bin 3; a position
                    // outside the list makes cells.get throw.
                    int cell = (int) Math.floor(displacement);
                    ((HistogramBin)cells.get(cell)).increment();
                    ++count;
                }

                if (interrupted != 0)
                    break;
            }

            ThreadInterruptGuard.checkInterrupted();
            if (interrupted != 0)
                break;
        }

        if (Memento.counter != 0) {
            ++interrupted;
            SampleChartPanel.spin = interrupted;
        }
        return Long.valueOf(count);
    }

    @Override
    public Object call() throws Exception {
        return computeSum();
    }
}
