/*
 * A per-sample sink that shades a grid. For each accepted value it reads the four neighbouring
 * source values and passes them to HorizonRenderer.computeShade with the fixed light components.
 * The result is written into the target grid at the same row and column.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.FloatSink;
import com.valrinix.experimental.sample.GridField;

class StencilUpdater implements FloatSink {

    StencilUpdater(HorizonRenderer r, DataVolume src, int rows, int cols, GridField tgt, double lx, double ly, double lz) {
        owner = r;
        source = src;
        this.rows = rows;
        this.cols = cols;
        sink = tgt;
        this.lightX = lx;
        this.lightY = ly;
        this.lightZ = lz;
    }

    @Override
    public void accept(int row, int col, float value) {
		// Neighbours off the grid become NaN; for example, at row 0 west is NaN, and at col cols-1
		// south is NaN. Neighbours come from the source, while the centre is the value passed in.
		float west = row == 0 ? Float.NaN : (float) source.valueAt(row - 1, col);
		float east = row == rows - 1 ? Float.NaN : (float) source.valueAt(row + 1, col);
		float north = col == 0 ? Float.NaN : (float) source.valueAt(row, col - 1);
		float south = col == cols - 1 ? Float.NaN : (float) source.valueAt(row, col + 1);
        sink.setValue(row, col, HorizonRenderer.computeShade(owner, value, west, east, north, south, lightX, lightY, lightZ));
    }

    final HorizonRenderer owner;
    final DataVolume source;
    final int rows;
    final int cols;
    final GridField sink;
    final double lightZ;
    final double lightY;
    final double lightX;
}
