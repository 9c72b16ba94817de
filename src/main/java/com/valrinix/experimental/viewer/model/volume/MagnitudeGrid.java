/*
 * A grid whose sample at each cell is the length of the vector formed by that same cell in two
 * component volumes.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampleGridBase;

class MagnitudeGrid extends SampleGridBase {
    final DataVolume xData;
    final DataVolume yData;
    final Volume4DModel owner;

    MagnitudeGrid(Volume4DModel owner, DataVolume grid, DataVolume xData, DataVolume yData) {
        super(grid);
        this.owner = owner;
        this.xData = xData;
        this.yData = yData;
    }

    @Override
    public float sample(int x, int y) {
        float x1 = this.xData.floatAt(x, y);
        float y1 = this.yData.floatAt(x, y);
        // For example, components 3 and 4 give 5, and a NaN in either component gives NaN.
        return (float) Math.sqrt(x1 * x1 + y1 * y1);
    }
}
