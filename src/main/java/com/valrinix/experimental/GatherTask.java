/*
 * Runs one gather step for a single (line, trace) position of a volume, reporting to a shared
 * AbstractSmoothingFilter owner and a CountDownLatch. run first visits every trace in a window
 * around the position with an IndexChangeForwarder, then visits the position itself with a
 * CallbackAdapter and updates the owner's progress percentage. A RuntimeException is stored in the
 * owner's failure holder; tasks that start after one is stored return at once, and the latch is
 * counted down on every exit path.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.math.MathUtil;

import java.util.concurrent.CountDownLatch;

class GatherTask implements Runnable {
    final String key;
    final VolumeGrid volume;
    final int lineIndex;
    final int traceIndex;
    final CountDownLatch doneSignal;
    final AbstractSmoothingFilter owner;

    GatherTask(AbstractSmoothingFilter owner, String key, VolumeGrid volume, int i, int j, CountDownLatch doneSignal) {
        this.owner = owner;
        this.key = key;
        this.volume = volume;
        this.lineIndex = i;
        this.traceIndex = j;
        this.doneSignal = doneSignal;
    }

    @Override
    public void run() {
        // Read once at the start; a nonzero value stops both window loops after the current visit.
        int breakFlag = LoopControl.breakFlag;

        try {
            if (this.owner.failure.get() != null) {
                return;
            }

            Series segments = (Series)this.owner.sectionGrids.get(this.key);
            // The line half-width applies only for an empty key; otherwise the window covers the
            // position's own line alone. Half sizes of 2 and 3 give a 5 by 7 window.
            int halfWidth = this.key.isEmpty() ? MathUtil.min(AbstractSmoothingFilter.getHalfWidth(this.owner), this.volume.getSizeX()) : 0;
            int halfHeight = MathUtil.min(AbstractSmoothingFilter.getHalfHeight(this.owner), this.volume.getSizeY());
            int extent1 = halfWidth * 2 + 1;
            int extent2 = halfHeight * 2 + 1;
            IndexChangeForwarder accumulator = new IndexChangeForwarder(this);

            for(int i = 0; i < extent1; ++i) {
                for(int j = 0; j < extent2; ++j) {
                    this.volume.visitTraces(this.lineIndex - halfWidth + i, this.traceIndex - halfHeight + j, this.owner.grid, segments, accumulator);
                    if (breakFlag != 0) {
                        break;
                    }
                }

                if (breakFlag != 0) {
                    break;
                }
            }

            this.volume.visitTraces(this.lineIndex, this.traceIndex, this.owner.grid, segments, new CallbackAdapter(this));
            // Example: 30 completed out of 120 sets the progress to 25.
            this.owner.progress.setValue((int)((double)this.owner.completed.get() * (double)100.0F / (double)this.owner.totalCount));
        } catch (RuntimeException e) {
            this.owner.failure.set(e);
        } finally {
            this.doneSignal.countDown();
        }

    }
}
