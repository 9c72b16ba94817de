/*
 * Presents a density surface as a dense grid indexed by two sample series. Each grid cell (i, j)
 * is turned into coordinates through the owning layer's top and bottom series. Those coordinates
 * go through the layer geometry's transformer, and the density surface is sampled at the
 * transformed point.
 */
package com.valrinix.experimental.viewer;

import java.awt.geom.Point2D;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractDenseGrid;
import com.valrinix.experimental.sample.Series;

class CoordinateSurface extends AbstractDenseGrid {
    final Surface density;
    final AbstractVolumeLayer owner;

    CoordinateSurface(AbstractVolumeLayer layer,
                      Series series,
                      Series series1,
                      CurveProvider curveProvider,
                      Surface surface) {
        super(series,
                series1,
                curveProvider);
        owner = layer;
        density = surface;
    }

    @Override
    public double valueAt(int i,
                          int j) {
        // Uses i with sampleTop and j with sampleBottom, so swapping the arguments swaps which
        // series drives each axis.
        Point2D.Double point =
                owner.getGeometry().getTransformer().transform(owner.sampleTop.valueAt(i),
                        owner.sampleBottom.valueAt(j));
        // The transformed x and y go to the surface, never the raw series values.
        return density.valueAt(point.x,
                point.y);
    }
}
