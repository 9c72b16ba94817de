/*
 * A point grid over a 4-D volume, where the sample at each cell is the point formed by components
 * 0 and 1.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.PointGridBase;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;

import java.awt.geom.Point2D;

class PointGrid extends PointGridBase {
    final Volume4D volume;
    final Gather3DProduct owner;

    PointGrid(Gather3DProduct owner, Series xAxis, Series yAxis, Series zAxis, Volume4D volume) {
        super(xAxis, yAxis, zAxis);
        this.owner = owner;
        this.volume = volume;
    }

    @Override
    public Object samplePoint(int x, int y, int sample) {
        float x1 = this.volume.getFloatValue(x, y, sample, 0);
        float y1 = this.volume.getFloatValue(x, y, sample, 1);
        // Returns null only when both components are NaN, the same rule
        // Gather3DProduct.locatePoint uses.
        return !Float.isNaN(x1) || !Float.isNaN(y1) ? new Point2D.Float(x1, y1) : null;
    }
}
