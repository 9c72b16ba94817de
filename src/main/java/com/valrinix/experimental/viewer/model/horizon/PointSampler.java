/*
 * Samples a surface along a line of points. The second grid index picks an offset coordinate, the
 * factory's point maps that offset to an x/y location, and the surface value there is returned as
 * a float.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DerivedSample;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.awt.geom.Point2D;

class PointSampler extends DerivedSample
{

    PointSampler(PointSliceFactory factory, Series series, Series series1, SeismicUnit seismicunit, Surface surface)
    {
        super(series, series1, seismicunit);
        sampler = factory;
        model = surface;
    }

    @Override
    public float sampleAt(int i, int j)
    {
        // The first index is ignored, so every i in the same column j returns the same value.
        Point2D.Double location = sampler.point.pointAt(sampler.offsets.coordinateAt(j));
        return (float)model.valueAt(location.x, location.y);
    }

    final PointSliceFactory sampler;
    final Surface model;
}
