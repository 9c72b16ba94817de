/*
 * Estimates a value inside a triangle from the valued vertices of that triangle and of the
 * triangles the triangulation reports as reachable, after each passes addCandidate's distance and
 * barrier checks. The collected coordinates and values, a distance built from maxDistance and a
 * single constant basis function go to MathDataSeries, and the first entry of the matrix it
 * computes for the point is the result.
 */
package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.Triangle;
import com.valrinix.experimental.Vector2D;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.Function2;
import com.valrinix.util.AnisotropicDistance;
import com.valrinix.util.Interpolation3;
import com.valrinix.util.MathDataSeries;
import com.valrinix.util.math.Graph2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Blends the surrounding points to produce a smooth surface.
 * 
 */
public class ThinPlateSplineInterpolator extends AbstractInterpolator {
    public ThinPlateSplineInterpolator(final DataVolume _grid, final Series _row, final Series _col, final Mapping _transform,
                                       final double _maxDistance, final boolean _relaxed, final Graph2[] _barriers) {
        super(_grid, _row, _col, _transform, _maxDistance, _relaxed, _barriers);
    }

    @Override
    public float interpolateInTriangle(final Vector2D input, final Triangle t) {
        // A set, so the same vertex object reached through several triangles is stored only once.
        final Set valuedPoints = new HashSet();

        for (final Vector2D vtx : t.getVertices()) {
            addCandidate(input, valuedPoints, vtx);
        }

        // Unless relaxed, the containing triangle alone must supply three usable vertices; a
        // corner vertex, one beyond maxDistance or one behind a barrier gives NaN before any wider
        // search.
        if (!relaxed && valuedPoints.size() < 3)
            return Float.NaN;

        // Add the vertices of the reachable triangles.
        for (final Triangle tri : (Set<Triangle>)triangulation.reachable(input, t)) {
            for (final Vector2D vtx : tri.getVertices()) {
                addCandidate(input, valuedPoints, vtx);
            }
        }

        // Interpolate the value from the collected points.
        return (float)interpolateValue(valuedPoints, input);
    }

    private double interpolateValue(final Collection vps, final Vector2D outputPoint) {
        // Empty or single-point sets arise only when relaxed, because otherwise three points were
        // already required.
        if (vps.isEmpty())
            return Double.NaN;

        if (vps.size() == 1)
            return ((ValuedPoint)vps.iterator().next()).value;

        return thinPlateSpline(vps, outputPoint);

    }

    private double thinPlateSpline(final Collection vps, final Vector2D output) {
        // Checked only when assertions are enabled; interpolateValue already ensures at least two
        // points.
        assert vps.size() > 0;

        final AnisotropicDistance distance = new AnisotropicDistance(2, 1, 0, maxDistance, maxDistance);
        final List input = new ArrayList();
        final double[] values = new double[vps.size()];
        int idx = 0;

        // Coordinates and values are filled in the same pass, so entry i of input matches
        // values[i].
        for (final Iterator i = vps.iterator(); i.hasNext();) {
            final ValuedPoint v = (ValuedPoint)i.next();

            input.add(new double[] {v.x, v.y});
            values[idx++] = v.value;
        }

        final List basisFunctions = Arrays.asList(new Function2[] {ConstantOneFunction.INSTANCE});

        // The matrix is computed for a single output point, and only its first element is read.
        return new MathDataSeries(Interpolation3.DEFAULT, // Function
            distance, // Distance to input points
            input, // The [x,y] input coordinates
            basisFunctions, // The basis functions to calculate
            values // The function values for the coordinates.
            ).computeMatrix(new double[] {output.x, output.y})
            // There is only one return value from the output point.
            [0][0];
    }
}
