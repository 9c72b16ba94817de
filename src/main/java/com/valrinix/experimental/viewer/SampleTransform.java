/*
 * Projects each map position of a well path sample onto the view's pending polyline and pairs it
 * with the sample's axis value, which yields a float series that places the well along the
 * section. For every point it scans all segments and keeps the nearest one. It then turns the foot
 * on that segment into a distance along the whole polyline by using the cumulative lengths.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import fj.F;

import java.awt.geom.Point2D;
import java.util.List;

/** The well path's samples (map positions against the vertical value) as a track of the section: each position
 * is taken to its distance along the line the section runs along (the nearest segment's foot). */
class SampleTransform implements F {
    final WellCurveRenderer owner;
    final ViewModelBase view;

    SampleTransform(WellCurveRenderer owner, ViewModelBase view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public Object f(Object samples) {
        // With no samples or no polyline there is nothing to place, so the result is null.
        PolylinePath path = view.getPendingRect();
        if (samples == null || path == null)
            return null;
        SampleView points = (SampleView) samples;
        List segments = path.getSegments();
        List lengths = path.getCumulativeLengths();
        int n = points.size();
        float[] zs = new float[n], xs = new float[n];
        for (int i = 0; i < n; i++) {
            Point2D p = (Point2D) points.get(i);
            Vector2D v = new Vector2D(p);
            // along starts as NaN, so a path with no segments gives NaN positions.
            double best = Double.MAX_VALUE, along = Double.NaN;
            for (int k = 0; k < segments.size(); k++) {
                Segment s = (Segment) segments.get(k);
                double d = s.distanceToPoint(v);
                // A strict comparison keeps the earlier segment on a tie, as at a shared vertex.
                if (d < best) {
                    best = d;
                    // The distance is the cumulative length stored for segment k plus the
                    // projection parameter times the segment length; for example 100 + 0.25 × 40
                    // gives 110.
                    along = ((Number) lengths.get(k)).doubleValue() + s.projectParam(v) * s.getLength();
                }
            }
            // zs takes the sample's axis value and xs takes the distance along the section.
            zs[i] = (float) points.getAxis().getSample(i);
            xs[i] = (float) along;
        }
        // The view's secondary and primary sources become the series' axes, in that order,
        // matching zs and then xs.
        return FloatSeries.fromArrays(view.secondarySource(), view.primarySource(), zs, xs);
    }
}
