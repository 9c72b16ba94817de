/*
 * Runs one worker's share of a trace scan. It looks up a sample series by key in the owner's
 * shared map, has the grid visit traces in its own range, and then updates the owner's progress.
 * It reports back to the owner and a latch both when it finishes and when it fails.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.VolumeGrid;

import java.util.concurrent.CountDownLatch;

class LoadSampleTask implements Runnable {
    final String sampleKey;
    final VolumeGrid processor;
    final int rangeStart;
    final int rangeEnd;
    final CountDownLatch doneLatch;
    final HorizonSource owner;

    LoadSampleTask(HorizonSource owner, String sampleKey, VolumeGrid processor, int rangeStart, int rangeEnd, CountDownLatch doneLatch) {
        this.owner = owner;
        this.sampleKey = sampleKey;
        this.processor = processor;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.doneLatch = doneLatch;
    }

    @Override
    public void run() {
        try {
            // Once any task has recorded a failure, later tasks skip their work but still count
            // down in the finally block.
            if (owner.failure.get() != null) {
                return;
            }

            Series series = (Series) owner.sectionGrids.get(sampleKey);
            processor.visitTraces(rangeStart, rangeEnd, owner.grid, series, new CoordinateListener(this));
            // Progress is completed over totalCount as a percentage, so 30 of 120 gives 25.
            owner.progress.setValue((int) (100.0 * owner.completed.get() / owner.totalCount));
        } catch (RuntimeException e) {
            // Only the most recent failure is kept, and it stops the tasks that start after it.
            owner.failure.set(e);
        } finally {
            // Counting down in finally releases the waiting thread after a success, an early
            // return or a failure alike.
            doneLatch.countDown();
        }
    }
}
