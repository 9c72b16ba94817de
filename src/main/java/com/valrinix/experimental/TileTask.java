/*
 * Runs one tile of a neighbourhood search as a Runnable whose end is signalled through a
 * CountDownLatch. It looks up the Series for its key in the owner's section grids, visits the
 * traces of each cell in a window around (row, column), then visits the centre again with a
 * SampleChangeForwarder. It then publishes a progress percentage from the owner's shared completed
 * counter. Failure is shared through owner.failure: tasks skip their work once it is set, and a
 * runtime exception is stored there rather than thrown.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.MathUtil;

import java.util.concurrent.CountDownLatch;

class TileTask implements Runnable {

    final CountDownLatch doneLatch;
    final NeighborhoodSearch owner;
    final com.valrinix.experimental.seismic.VolumeGrid sampler;
    final String sampleKey;
    final int row;
    final int column;


    TileTask(NeighborhoodSearch owner, String lookupKey, com.valrinix.experimental.seismic.VolumeGrid sampler, int row, int column,
            CountDownLatch doneLatch) {
        this.owner = owner;
        this.sampleKey = lookupKey;
        this.sampler = sampler;
        this.row = row;
        this.column = column;
        this.doneLatch = doneLatch;
    }


    @Override
    public void run() {
        int interrupted = AbstractRecord.counter;

        try {
            // The finally block still counts the latch down, so a waiting thread is released even
            // when the work is skipped.
            if (owner.failure.get() != null)
                return;

            com.valrinix.experimental.sample.Series contribution = (com.valrinix.experimental.sample.Series) owner.sectionGrids.get(sampleKey);
            int neighbourX;
            // A non-empty key zeroes the x radius, so only the centre row is visited; an empty key
            // uses the owner's x radius, clamped to the sampler's x size.
            if (sampleKey.isEmpty())
                neighbourX = MathUtil.min(NeighborhoodSearch.getRadiusX(owner), sampler.getSizeX());
            else
                neighbourX = 0;

            int neighbourY = MathUtil.min(NeighborhoodSearch.getRadiusY(owner), sampler.getSizeY());

            // For example radii 2 and 3 give a 5 by 7 window, 35 visitTraces calls centred on
            // (row, column).
            int neighbourDiameterX = 2 * neighbourX + 1;
            int neighbourDiameterY = 2 * neighbourY + 1;

            RefreshListener disturber = new RefreshListener(this);

            // visit every cell of the neighbourhood centred on (row, column)
            for (int dx = 0; dx < neighbourDiameterX; ++dx) {
                for (int dy = 0; dy < neighbourDiameterY; ++dy) {
                    sampler.visitTraces(row - neighbourX + dx, column - neighbourY + dy,
                            owner.grid, contribution, disturber);
                    if (interrupted != 0)
                        break;
                }
                if (interrupted != 0)
                    break;
            }

            sampler.visitTraces(row, column, owner.grid, contribution, new SampleChangeForwarder(this));

            // Computed in double, e.g. 37 of 150 done gives 24.67, truncated to 24.
            int newPct = (int) (owner.completed.get() * 100.0 / owner.totalCount);

            owner.progress.setValue(Integer.valueOf(newPct));
        } catch (RuntimeException exc) {
            // Each caught exception replaces any stored one, and later tasks check it before
            // starting.
            owner.failure.set(exc);
        }
        finally {
            doneLatch.countDown();
        }
    }
}
