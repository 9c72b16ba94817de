/*
 * Presents a single 2-D line as a Volume3D over the given axes. getTrace ignores its second index
 * and returns the line's trace for the first, so getTrace(4, 0) and getTrace(4, 9) return the same
 * grid.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume3D;

class LineBackedVolume3D extends Volume3D {
    final Volume2DLine line;
    final Volume2DProduct product;

    LineBackedVolume3D(Volume2DProduct product, GeoReference geoReference, Series xAxis, Series yAxis, Series zAxis, CurveProvider curve, Volume2DLine line) {
        super(geoReference, xAxis, yAxis, zAxis, curve);
        this.product = product;
        this.line = line;
    }

    @Override
    public Grid2D getTrace(int time, int line) {
        return this.line.getTrace(time);
    }
}
