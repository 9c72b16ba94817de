/*
 * A Callable that converts, in place, the blocks of a Grid2D array from index start (inclusive) to
 * end (exclusive). It replaces each non-null block with a copy of the result of
 * ArrayOperations.convert, called with the given function factories and series, and returns null.
 */
package com.valrinix.experimental.viewer;

import java.util.concurrent.Callable;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ThreadInterruptGuard;

final class BlockTask implements Callable {
    final int start;
    final int end;
    final Grid2D[] blocks;
    final FunctionFactories options;
    final Series grid;

    BlockTask(int start, int end, Grid2D[] blocks, FunctionFactories options,
              Series grid) {
        this.start = start;
        this.end = end;
        this.blocks = blocks;
        this.options = options;
        this.grid = grid;
    }

    @Override
    public Object call() throws Exception {
        // The flag is read once per call. When it is set, a null block is also passed to convert,
        // and the loop stops after the first index.
        boolean debugEnabled = ViewerFlags.debugEnabled;
        for (int i = start; i < end; i++) {
            // Checked before each block, so an interrupted task stops between blocks rather than
            // finishing its range.
            ThreadInterruptGuard.checkInterrupted();
            var sample = blocks[i];
            if (sample != null || debugEnabled) {
                blocks[i] = ArrayOperations.convert(sample, options, grid).copy();
            }
            if (debugEnabled) break;
        }
        return null;
    }
}
