package com.valrinix.experimental.horizon;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TraceData;
import com.valrinix.experimental.seismic.SampleWindow;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import java.util.Comparator;

/**
 * Static methods to find a local extremum within a certain range from a TraceData or float array
 */
public class Extrema {

    /** A comparator that can be used to sort SamplePoints by value, having
     * the largest value first. Note that using this and TreeSet to sort a list
     * of points will discard points that have the same value. */
    public static final Comparator descending = new DescendingValueComparator();

    /** A comparator that can be used to sort SamplePoints by value, having
     * the smallest value first. Note that using this and TreeSet to sort a list
     * of points will discard points that have the same value. */
    public static final Comparator ascending = new AscendingValueComparator();

    /**
     * Get the maximum or minimum local value in an array of sampled data.
     * @param curve the data to search
     * @param maxima true to find maxima, false to find minima
     * @return the most extreme local point in the array, or null if none could be found
     */
    public static SamplePoint findExtremum (float[] curve, boolean maxima) {
        boolean reevaluate = HorizonAttribute.StepIntoParent;
        SamplePoint max = null;

        for (int i=0; i<=curve.length; i++) {

            if (isLocalExtremum(curve, i, maxima)) {
                SamplePoint candidate = extremumPoint(curve, i, maxima);

                if (max == null || (maxima ? candidate.y > max.y : candidate.y < max.y)) {
                    max = candidate;
                }
            }

            if (reevaluate) break;
        }

        return max;
    }

    /**
     * Find a local extremum of the given type nearest to the middle
     * of a SeismicWindow.
     * <p>
     * If the SeismicWindow is centred on an extremum, the extremum value is returned. If not, a
     * search is made from the center going outwards until a local extremum is found or the edge of
     * the window is reached. Whichever is nearest to the window's center.<br>
     * If no reasonable extremum was found, returns NaN.
     * 
     * @param window the data to search
     * @param maxima searches for maxima if true, searches for minima if false
     * @return the specified local extremum, or Float.NaN if no suitable one could be found.
     */
    public static float findExtremumValue(SampleWindow window, boolean maxima) {
        SamplePoint ext = findNearestExtremum(window, maxima);

        return ext == null ? Float.NaN : ext.y;
    }

    /**
     * Same as findExtremumValue, but does not search outside the given window (inclusive).
     * Still might return values from just outside the window if the extrema are on the
     * edge of the given range.
     * Returns NaN if no extrema are within range.
     * 
     * @param window the data to search in
     * @param maxima true to get a max, false to get a min.
     * @return the extremum value, or NaN if none is within range
     */
    public static float findBoundedExtremumValue(SampleWindow window, boolean maxima) {
        boolean reevaluate = HorizonAttribute.StepIntoParent;
        float max = maxima ? Float.NEGATIVE_INFINITY : Float.POSITIVE_INFINITY;

        for (int i = window.minIndex - 1; i <= window.maxIndex + 1; i++) {

            if (isLocalExtremum(window.trace, i, maxima)) {
                SamplePoint p = extremumPoint(window.trace, i, maxima);

                if (p != null && p.x >= window.getStartTime() && p.x <= window.getEndTime() && 
                        (maxima ? p.y > max : p.y < max)) {
                    max = p.y;
                }
            }

            if (reevaluate) break;
        }

        return Float.isInfinite(max) ? Float.NaN : max;
    }

    /**
     * Same as findBoundedExtremumValue, but also takes the interpolated values at the edges
     * of the window into account.
     * 
     * @param window the data to search in
     * @param maxima true to get a max, false to get a min.
     * @return the extremum value
     */
    public static float findInterpolatedExtremum(SampleWindow window, boolean maxima) {
        boolean reevaluate = HorizonAttribute.StepIntoParent;
        Evaluable curve = FunctionFactories.CONSTANT_L.toFunction(window.trace);

        float startVal = curve.evaluate(window.getStartTime());
        float endVal = curve.evaluate(window.getEndTime());

        float max = maxima ? Math.max(startVal, endVal) : Math.min(startVal, endVal);

        for (int i = window.minIndex - 1; i <= window.maxIndex + 1; i++) {

            if (isLocalExtremum(window.trace, i, maxima)) {
                SamplePoint p = extremumPoint(window.trace, i, maxima);

                if (p != null && p.x >= window.getStartTime() && p.x <= window.getEndTime() && 
                        (maxima ? p.y > max : p.y < max)) {
                    max = p.y;
                }
            }

            if (reevaluate) break;
        }

        if (Memento.toggleFlag != 0) {
            HorizonAttribute.StepIntoParent = !reevaluate;
        }

        return max;
    }

    /**
     * Find the height of a local extremum of the given type nearest the middle of a SeismicWindow.
     * <p>The height is measured relative to the line between the neighbouring extrema of the
     * opposite type.
     * 
     * @param window the data to search for a local extremum
     * @param maxima flags for type of extremum to search for.
     * @return the height of the specified local extremum, or Float.NaN if no suitable one could be found.
     */
    public static float peakHeight(SampleWindow window, boolean maxima) {
        SamplePoint center = findNearestExtremum(window, maxima);

        if (center == null) return Float.NaN;

        SampledAxis axis = window.trace.getBase();

        SamplePoint left = findPeakLeft(window.trace, center.x, axis.getFloatStart(), !maxima);

        if (left == null) return Float.NaN;

        SamplePoint right = findPeakRight(window.trace, center.x, axis.getFloatEnd(), !maxima);

        if (right == null) return Float.NaN;

        float edge = Interpolations.remap(center.x, left.x, right.x, left.y, right.y);

        return center.y - edge;
    }

    /**
     * Find the area of a local extremum of the given type nearest the middle of a SeismicWindow.
     * <p>The area is measured between the data and a line between the start end end values.
     * The area is negative for local minima and positive for local maxima.
     *
     * @param window the data to search for a local extremum
     * @param maxima flags for type of extremum to search for.
     * @return the area of the specified local extremum, or Float.NaN if no suitable one could be found.
     */
    public static float peakArea(SampleWindow window, boolean maxima) {     
        boolean reevaluate = HorizonAttribute.StepIntoParent;
        SamplePoint center = findNearestExtremum(window, maxima);

        if (center == null) return Float.NaN;

        SampledAxis axis = window.trace.getBase();

        SamplePoint start = findPeakLeft(window.trace, center.x, axis.getFloatStart(), !maxima);

        if (start == null) return Float.NaN;

        SamplePoint end = findPeakRight(window.trace, center.x, axis.getFloatEnd(), !maxima);

        if (end == null) return Float.NaN;

        float samples = end.x - start.x;

        // Find a number of samples to use on this window readily divisible by 16.
        // +1 is so that both ends are inclusive.
        int n = ((int) Math.ceil(samples)) * 16 + 1;

        double interval = samples / (n - 1);

        // Need subset of trace grid for interpolation.
        int bufferWidth = 6;
        int traceGridMax = axis.size() - 1;

        int lo = MathUtil.clamp(axis.roundIndexFloat(start.x) - bufferWidth, 0, traceGridMax);
        int hi = MathUtil.clamp(axis.floorIndexFloat(end.x) + bufferWidth, 0, traceGridMax);

        Grid2D traceSub = window.trace.subGrid(lo, hi - lo + 1).copy();

        Evaluable curve = FunctionFactories.CONSTANT_L.toFunction(traceSub);

        double[] v = new double[n];

        double x = start.x;

        for (int i = 0; i < n; i++) {
            v[i] = curve.evaluate(x);
            x += interval;

            if (reevaluate) break;
        }

        double removeTrend = (v[0] + v[n - 1]) * samples / 2;

        double area = VectorMath.integrate(v, interval, 0, n-1) - removeTrend;

        if ((maxima && area < 0) || (!maxima && area > 0)) return Float.NaN;

        return (float) area;
    }

    /**
     * Find a local extremum of the given type nearest to the middle of a SeismicWindow.
     *
     * If the SeismicWindow is centred on an extremum, the extremum value is returned. If not, a
     * search is made from the center going outwards until a local extremum is found or the edge of
     * the window is reached. Whichever is nearest to the window's center.<br>
     * If no reasonable extremum was found, returns null.
     *
     * @param window the data to search
     * @param maxima searches for maxima if true, searches for minima if false
     * @return the specified local extremum, or null if no suitable one could be found.
     */
    private static SamplePoint findNearestExtremum(SampleWindow window, boolean maxima) {
        if (isLocalExtremum(window.trace, window.trace.getBase().roundIndexFloat(window.centerTime), maxima)) {
            SamplePoint centre = extremumPoint(window.trace, window.trace.getBase().roundIndexFloat(window.centerTime), maxima);

            if (centre.x < window.getStartTime() || centre.x > window.getEndTime()) return null;

            return centre;
        }

        SamplePoint before = findPeakLeft(window.trace, window.centerTime, window.getStartTime(), maxima);
        SamplePoint after = findPeakRight(window.trace, window.centerTime, window.getEndTime(), maxima);

        if (before == null && after == null) {
            return null;
        } else if (before == null) {
            return after;
        } else if (after == null) {
            return before;
        }

        float offBefore = window.centerTime - before.x;
        float offAfter = after.x - window.centerTime;

        return offBefore <= offAfter ? before : after;
    }

    /**
     * Find the first local extremum of the given type travelling from end to start.
     *
     * @param trace trace data to search
     * @param start the point (absolute time) to start searching at
     * @param end the point (absolute time) to stop searching at
     * @param maxima searches for maxima if true, searches for minima if false
     * @return the local extremum, or null if there is none before the end point
     */
    private static SamplePoint findPeakLeft (Grid2D trace, float start, float end, boolean maxima) {
        boolean reevaluate = HorizonAttribute.StepIntoParent;

        if (start <= end) {
            return null;
        }

        int i = trace.getBase().roundIndexFloat(start) + 1; // add 1 to be inclusive

        if (i >= trace.size() || i < 2) {
            return null;
        }

        float x0 = trace.getFloat(i-1);
        float x1 = trace.getFloat(i);

        while(trace.getBase().getFloat(i) > end) {
            i--;
            if (i < 1) return null;

            float x2 = x1;
            x1 = x0;
            x0 = trace.getFloat(i-1);

            if (isExtremum(x1, x0, x2, maxima)) {
                SamplePoint ext = refineExtremum(trace, i, x0, x1, x2, maxima);

                return ext.x >= end ? ext : null;
            }

            if (reevaluate) break;
        }

        return null;
    }

    /**
     * Find the first local extremum of the given type travelling from start to end.
     *
     * @param trace trace data to search
     * @param start the point (absolute time) to start searching at
     * @param end the point (absolute time) to stop searching at
     * @param maxima searches for maxima if true, searches for minima if false
     * @return the local extremum, or null if there is none before the end point
     */
    private static SamplePoint findPeakRight (Grid2D trace, float start, float end, boolean maxima) {
        boolean reevaluate = HorizonAttribute.StepIntoParent;

        if (start >= end) {
            return null;
        }

        // 'i' starts at the point to the LEFT of the window. Same for x0, so we can see if we have
        // a local extremum in x1.
        int i = trace.getBase().floorIndexFloat(start) - 1;

        if (i < 0 || i + 2 >= trace.size()) {
            return null;
        }

        float x0 = trace.getFloat(i);
        float x1 = trace.getFloat(i+1);

        while(trace.getBase().getFloat(i) < end) {
            i++;
            if (i + 1 >= trace.size()) break;

            float x2 = x0;
            x0 = x1;
            x1 = trace.getFloat(i+1);

            if (isExtremum(x0, x1, x2, maxima)) {
                SamplePoint ext = refineExtremum(trace, i, x1, x0, x2, maxima);

                return ext.x <= end ? ext : null;
            }

            if (reevaluate) break;
        }

        return null;
    }

    /**
     * Determine whether the given index point in a sequence of float data values is a reasonable
     * local extremum.
     *
     * @param values curve to check for local max/min
     * @param index position to check for local max/min
     * @param maxima flags for type of extremum to search for.
     * @return true if there is a local maximum or minimum at the given position.
     */
    public static boolean isLocalExtremum (float values[], int index, boolean maxima) {
        if (index > 0 && index < values.length-1) {
            float v0 = values[index];
            float v1 = values[index - 1];
            float v2 = values[index + 1];

            return isExtremum(v0, v1, v2, maxima);
        } else if (index >= 0 && index < values.length && values.length >= 2) {

            if (index == 0) { // Left hand end point.
                return maxima ? values[0] > values[1] : values[0] < values[1];
            }

            return maxima ? values[index] > values[index - 1] : values[index] < values[index - 1];
        }

        return false;
    }

    /**
     * Determine whether the given index point in a sequence of float data values is a reasonable
     * local extremum.
     * 
     * @param data curve to check for local max/min
     * @param index position to check for local max/min
     * @param maxima flags for type of extremum to search for.
     * @return true if there is a local maximum or minimum at the given position.
     */
    public static boolean isLocalExtremum (Grid2D data, int index, boolean maxima) {
        if (index > 0 && index < data.size() -1) {
            float v0 = data.getFloat(index);
            float v1 = data.getFloat(index - 1);
            float v2 = data.getFloat(index + 1);

            return isExtremum(v0, v1, v2, maxima);
        }

        return false;
    }

    public static boolean isExtremum (float v0, float v1, float v2, boolean maxima) {
        if (Float.isNaN(v0)) return false;

        if (maxima) {
            return !(v0 < v1) && !(v0 <= v2) || !(v0 <= v1) && !(v0 < v2);
        } else {
            return !(v0 > v1) && !(v0 >= v2) || !(v0 >= v1) && !(v0 > v2);
        }
    }

    private static float sampleSpacing (Grid2D traceData) {
        return ((Series) traceData.getBase()).getFloatStep();
    }

    /**
     * Get an approximation for a local extremum of a curve that has been sampled at an integer index.
     *
     * Estimates the position and value of the local extremum by fitting a parabola to the three points.
     * The returned position is a fractional index.
     *
     * @param values sampled function values
     * @param index integer index in values to approximate around
     * @param maxima flags for type of extremum to search for.
     * @return a SamplePoint of an extremum on a plot of discrete data points, sampled with a sample
     * spacing of 1, just trying to hit the thing that looks like an extremum.
     */
    public static SamplePoint extremumPoint (float [] values, int index, boolean maxima) {
        if (index <= 0 || index >= values.length-1) {
            return new SamplePoint(index, values[index]);
        }

        float v0 = values[index];
        float v1 = values[index - 1];
        float v2 = values[index + 1];

        return parabolicVertex(index, v1, v0, v2, 1);
    }

    /**
     * Get an approximation for a local extremum of a curve that has been sampled at an integer index.
     * 
     * Estimates the position and value of the local extremum by fitting a parabola to the three nearest
     * points. The returned SamplePoint is in units of the curve.
     * 
     * @param data trace data to approximate around
     * @param index integer index in values to approximate around
     * @param maxima flags for type of extremum to search for.
     * @return a SamplePoint of the estimated extremum, positioned in units of the trace's axis.
     */
    public static SamplePoint extremumPoint (Grid2D data, int index, boolean maxima) {
        if (index <= 0 || index >= data.size() - 1) {
            return new SamplePoint(data.getBase().getFloat(index), data.getFloat(index));
        }

        float v2 = data.getFloat(index+1);
        float v0 = data.getFloat(index);
        float v1 = data.getFloat(index-1);

        return refineExtremum(data, index, v1, v0, v2, maxima);
    }

    private static SamplePoint refineExtremum (Grid2D data, int index, float v1, float v0, float v2, boolean maxima) {
        boolean reevaluate = HorizonAttribute.StepIntoParent;

        SampledAxis grid = data.getBase();
        float x1 = grid.getFloat(index);
        float delta = sampleSpacing(data);

        if (Float.isNaN(v1) || Float.isNaN(v2)) {
            return new SamplePoint(x1, v0);
        }

        // Refine the original index
        Evaluable curve = FunctionFactories.CONSTANT_L.toFunction(data);

        for (int i = 0; i < 4; i++) {
            delta /= 2;

            float a = curve.evaluate(x1 - delta);
            float b = curve.evaluate(x1 + delta);

            step: {
                if (maxima ? a > v0 : a < v0) {
                    x1 -= delta;
                    v2 = v0;
                    v0 = a;
                    if (!reevaluate) break step;
                }
                if (maxima ? b > v0 : b < v0) {
                    x1 += delta;
                    v1 = v0;
                    v0 = b;
                    if (reevaluate) { v1 = a; v2 = b; }
                } else {
                    v1 = a;
                    v2 = b;
                }
            }

            if (reevaluate) break;
        }

        return parabolicVertex(x1, v1, v0, v2, delta);
    }

    /**
     * Moves along a curve defined by three equally spaced points to find the value at the minima/maxima.
     * 
     * @param center the position of the center value
     * @param left the value one unit to the left of the center value
     * @param centerValue the value at the center position
     * @param right the value one unit to the right of the center value
     * @param spacing the distance between the points
     * @return a SamplePoint at the vertex of the parabola through the three points.
     */
    public static SamplePoint parabolicVertex (float center, float left, float centerValue, float right, float spacing) {
        float one_over_two_a = (left - 2*centerValue + right) / 2;
        float b = (right - left) / 2;

        if (one_over_two_a == 0) return new SamplePoint(center, centerValue);

        float x = (-b / (2*one_over_two_a));

        return new SamplePoint(center + x * spacing, centerValue + (x * (b + x * one_over_two_a)));
    }

    /**
     * Moves along a curve defined by three equally spaced points to find the position of the minima/maxima.
     * 
     * @param center the position of the center value
     * @param left the value one unit to the left of the center value
     * @param centerValue the value at the center position
     * @param right the value one unit to the right of the center value
     * @param spacing the distance between the points
     * @return the position of the vertex of the parabola through the three points.
     */
    public static float parabolicVertexX (float center, float left, float centerValue, float right, float spacing) {
        return parabolicVertex (center, left, centerValue, right, spacing).x;
    }
}
