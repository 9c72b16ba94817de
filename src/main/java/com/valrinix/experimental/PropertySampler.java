package com.valrinix.experimental;

import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;

import java.awt.geom.Point2D;

/** Samples a property map at the bins of a survey. */
public final class PropertySampler {

    private PropertySampler() {
    }

    /**
     * The map's values over the survey's inline and crossline ranges, each taken at the bin's map position
     * (the survey's projection); NaN where the map has none. The values are in the coordinate system given.
     */
    public static DataVolume create(GeoReference survey, PropertyMap2 map, CurveProvider cs) {
        LinearAxis xs = survey.getXRange();
        LinearAxis ys = survey.getYRange();
        Mapping projection = survey.getProjection();
        float[][] values = new float[xs.size()][ys.size()];
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                Point2D p = projection.mapPoint(new Point2D.Double(xs.valueAt(i), ys.valueAt(j)));
                values[i][j] = (float) map.valueAt(new double[] { p.getX(), p.getY() });
            }
        }
        return new ArraySample2D(xs, ys, cs, values);
    }
}
