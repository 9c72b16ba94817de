/*
 * Fits the coefficients of a sum of basis functions of inline and crossline to point values by
 * least squares. Five points lie exactly on 5 + 2x - 3y. A sixth point is flagged invalid and has
 * value 1000 at (9, 9). The fit must return 5, 2, -3 with skipping both off and on, so that point
 * is left out either way. isMissingFunctionValue always treats NaN as missing but treats infinity
 * as missing only when its flag is true.
 */
package com.valrinix.earth.properties.process.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.property.parametric.MutablePropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.process.function.ConstantFunction;
import com.valrinix.process.function.XFunction;
import com.valrinix.process.function.YFunction;

import java.util.Arrays;

import org.junit.Test;

/** Least-squares fit of a surface to points as a sum of functions; with invalid values skipped only NaN and infinite terms drop out. */
public class RegressionFitterTest {

    /**
     * Anonymous coordinate fixed at the given inline and crossline; toString makes failure
     * messages readable.
     */
    private static Coordinate at(final double inline, final double crossline) {
        return new Coordinate() {
            @Override public double getInline() { return inline; }
            @Override public double getCrossline() { return crossline; }
            @Override public String toString() { return inline + "," + crossline; }
        };
    }

    @Test
    public void planeThroughThePointsIsRecoveredWhetherOrNotInvalidValuesAreSkipped() {
        PropertyPointMap points = new PropertyPointMap();
        double[][] xy = {{0, 0}, {1, 0}, {0, 1}, {2, 3}, {1, 1}};
        // Values are stored as float; these small integers convert exactly, so a 1e-9 tolerance
        // still holds.
        for (double[] p : xy) points.addPoint(new MutablePropertyPoint("p", at(p[0], p[1]), (float) (5 + 2 * p[0] - 3 * p[1])));
        // The last argument false marks the point invalid. On the plane its value would be 5 + 18
        // - 27 = -4, so including it would pull the fit far from the plane.
        points.addPoint(new MutablePropertyPoint("off", at(9, 9), 1000f, false));
        // The coefficients come back in basis order: constant, x, y.
        java.util.List<BivariateFunction> plane = Arrays.<BivariateFunction>asList(new ConstantFunction(1), new XFunction("x"), new YFunction("y"));
        for (boolean skipInvalid : new boolean[] {false, true})
            assertArrayEquals(new double[] {5, 2, -3}, RegressionFitter.fitFromFunctions(points, plane, skipInvalid).toArray(), 1e-9);
    }

    @Test
    public void onlyNaNOrInfiniteTermsAreMissing() {
        ConstantFunction c = new ConstantFunction(1);
        // With the flag true, positive infinity counts as missing; with false only NaN does, and a
        // finite 1.0 never does.
        assertFalse(RegressionFitter.isMissingFunctionValue(c, 1.0, true));
        assertTrue(RegressionFitter.isMissingFunctionValue(c, Double.POSITIVE_INFINITY, true));
        assertFalse(RegressionFitter.isMissingFunctionValue(c, Double.POSITIVE_INFINITY, false));
        assertTrue(RegressionFitter.isMissingFunctionValue(c, Double.NaN, false));
    }
}
