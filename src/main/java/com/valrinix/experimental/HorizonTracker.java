/*
 * Picks horizons at one grid location by reading trace behaviour across offsets on a depth axis
 * whose sample spacing grows geometrically with depth. computeHorizonAt runs the whole pass. It
 * bounds the depth range and builds a depth-by-offset panel with weightedTraceAt. It smooths the
 * panel's energy with windowedSumOfSquares, takes the peak offset per depth and gathers peaks or
 * troughs with collectExtrema. It then thins the picks against fixed surfaces and each other, and
 * stores the records through applyHorizonResult. Every call shares the stretched axis built by the
 * constructor, and sampleGrid2 holds the result map for each location.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.lib.math.SplineMatrix;
import com.valrinix.util.collections.CollectionUtils2;
import com.valrinix.util.math.MathUtil;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

class HorizonTracker extends TraceInterpolator {
    final AbstractSectionModel settings;
    /**
     * Depth of each stretched sample index, from the trace start through the index that holds the
     * trace end; computeHorizonAt turns its depth bounds into index ranges on this axis.
     */
    final com.valrinix.experimental.sample.SampledAxis depthAxis;
    final UpdatableGenericSample2D sampleGrid2;
    final double sampleStep;
    final double timeStretch;

    HorizonTracker(AbstractSectionModel m, String name, com.valrinix.experimental.VolumeView v,
                   UpdatableGenericSample2D g,
                   int x,
                   int y,
                   int left,
                   int right,
                   BinaryRealFunction interp) {
        super(name, v, g.getPrimarySamples(), g.getSecondarySamples(), x, y, left, right, 0, 0, 0, interp);
        settings = m;
        sampleGrid2 = g;
        sampleStep = trace.getStepDouble();
        // Per-sample growth of the stretched time axis
        timeStretch = (settings.scale - 1.0) * (sampleStep / 1000.);
        // timeToIndex truncates, so adding 1 makes the axis include the index that holds the trace
        // end.
        int depths = timeToIndex(trace.getFloatEnd()) + 1;
        float[] values = new float[depths];
        for (int i = 0; i < values.length; i++) {
            // Time of each stretched sample index
            values[i] = indexToTime(i);
        }
        depthAxis = AbstractSampleRange.ofFloats(trace.getUnit(), values);
    }

    /**
     * Closed form of a geometric series: each index step is (1 + timeStretch) times the previous
     * one, and the first step is sampleStep. With sampleStep 4 and scale 2, timeStretch is 0.004,
     * so index 1 maps to start + 4 and index 2 to start + 8.016.
     */
    float indexToTime(int sample) {
        double t = (MathUtil.power(1.0 + timeStretch, sample) - 1) / timeStretch;
        return (float) (trace.getStart() + sampleStep * t);
    }

    /**
     * Inverse of indexToTime: solves start + step·((1+r)^n − 1)/r = time for n and truncates
     * toward zero, so a time between two samples maps to the lower index.
     */
    int timeToIndex(float time) {
        return (int) (Math.log(timeStretch / sampleStep * (time - trace.getStart()) + 1) /
            Math.log(1.0 + timeStretch));
    }

    /**
     * Minimum depth gap for kept picks: pageSize grown linearly by (scale − 1)/1000 per unit below
     * the trace start. With pageSize 10, scale 3 and depth 500 below the start, the gap is 10·(1 +
     * 0.002·500) = 20.
     */
    float applyStretch(float depth) {
        depth -= trace.getFloatStart();
        return settings.pageSize * (1f + ((settings.scale - 1) / 1000f) * depth);
    }

    float applyStretchScaled(float depth) {
        depth -= trace.getFloatStart();
        return getHalfWindow() * (1f + ((settings.scale - 1) / 1000f) * depth);
    }

    /**
     * Returns true only when the stored horizon set at (il, xl) changed. It returns false without
     * touching the grid when the offset span is empty, the point lies outside the clip area, the
     * bounds are NaN or inverted, or the estimated step is below the second curve sample.
     */
    boolean computeHorizonAt(int il, int xl) {
        if (startSample + endSample <= 0) {
            return false;
        }
        var po = view.getGeometry().transformPoint(il, xl);
        if (settings.clipArea != null && !settings.clipArea.contains(po)) {
            return false;
        }
        // maxLimit gets the lower bound from minLimitAt and minLimit gets the upper bound from
        // maxLimitAt; every call below passes them in that lower-then-upper order.
        float maxLimit = minLimitAt(po);
        float minLimit = maxLimitAt(po);
        if (Float.isNaN(maxLimit) || Float.isNaN(minLimit) || maxLimit > minLimit) {
            return false;
        }
        float step = estimateRange(po.x, po.y, maxLimit, minLimit);
        if (step < curveSamples.valueAt(1)) {
            return false;
        }

        // Dividing the sample span by step squared gives the offset cell bounds; with startSample
        // 20, endSample 30 and step 2, the cells run from −5 to 7.5.
        float invWidth = step * step;
        float cellLeft = -startSample / invWidth;
        float cellRight = endSample / invWidth;
        float widthHalf = getHalfWindow();

        var doiCalculator = com.valrinix.experimental.interpolation.FunctionFactories.DEFAULT;
        var matrixInstance = new SplineMatrix(8);

        var fastA = new WindowedTraceSample(this, curveSamples, il, xl, maxLimit, widthHalf, cellLeft,
            minLimit, cellRight, matrixInstance, doiCalculator);

        // The index range is widened by the half window on each side so the sliding windows see
        // the whole search range, then clamped to the axis.
        int start = depthAxis.ceilIndexFloatAlt(maxLimit - widthHalf);
        start = Math.max(0, start);
        int end = depthAxis.ceilIndexFloat(minLimit + widthHalf);
        end = Math.min(depthAxis.size() - 1, end);
        int len = end - start + 1;

        // Number of offset cells, clamped to 3..50.
        int agShort = MathUtil.clamp(
            (int) Math.ceil((startSample + endSample) / trace.getStep()),
            3, 50);

        // With startSample + endSample = 40 and a trace step of 4, there are 10 cells spaced
        // evenly from cellLeft to cellRight.
        var cells = com.valrinix.experimental.sample.Axis2.ofCount(AxisKind.OFFSET,
            cellLeft, cellRight, agShort);

        float delta = cells.getFloatStep();
        int agc = cells.indexOf(0.0F);
        float[][] pe = weightedTraceAt(po, fastA, start, len, cells);
        // Half window in trace steps; both sliding loops use 2·widthIndex + 1 rows, shortened at
        // the edges.
        int widthIndex = (int) Math.ceil(widthHalf / trace.getStep());
        var profile = windowedSumOfSquares(len, agShort, pe, widthIndex);

        float[] count = new float[len];
        float[] SU = new float[len];

        // findPeak searches each depth's energy row starting near the zero-offset cell agc; the
        // peak height becomes the weight, and its cell position is converted back to an offset.
        for (int i = 0; i < count.length; i++) {
            var pt = settings.findPeak(profile[i], agc, 0.10f);
            count[i] = pt.y;
            SU[i] = cellLeft + pt.x * delta;
        }

        // newTime[i] is the count-weighted mean of SU over rows i − widthIndex to i + widthIndex.
        // Each pass adds the entering row, writes the average, then drops the leaving row. A
        // window with zero total weight leaves 0.
        float[] newTime = new float[count.length];
        double countSum = 0;
        double t = 0;
        for (int i = -widthIndex; i < len; i++) {
            if (i + widthIndex < len) {
                // Add value
                countSum += SU[i + widthIndex] * count[i + widthIndex];
                t += count[i + widthIndex];
            }
            if (i >= 0 && t > 0) {
                // Compute average for previous
                newTime[i] = (float) (countSum / t);
            }
            if (i - widthIndex >= 0) {
                // Discard initial values
                countSum -= SU[i - widthIndex] * count[i - widthIndex];
                t -= count[i - widthIndex];
            }
        }

        // Each panel row becomes a function of offset, read at that row's smoothed offset to give
        // one value per depth.
        var functions = new com.valrinix.experimental.interpolation.Evaluable[newTime.length];
        for (int i = 0; i < functions.length; i++) {
            var raw = com.valrinix.experimental.sample.FloatSeries.of(cells,
                com.valrinix.experimental.seismic.SentinelBase.INSTANCE, pe[i]);
            functions[i] = doiCalculator.interpolate(raw);
        }

        float[] candidates = new float[newTime.length];

        for (int i = 0; i < candidates.length; i++)
            candidates[i] = functions[i].evaluate(newTime[i]);

        var pk = com.valrinix.experimental.sample.FloatSeries.of(
            depthAxis.subAxisIndex(start, newTime.length),
            com.valrinix.experimental.seismic.SentinelBase.INSTANCE, candidates);

        // Detected extrema depths.
        List<ValueOrder> valuesOf = new ArrayList<ValueOrder>();

        // Peaks are collected unless only troughs are wanted, and troughs unless only peaks are
        // wanted; any other setting collects both.
        if (settings.colorMap != com.valrinix.experimental.seismic.ExtremumType.Trough) {
            collectExtrema(pk, valuesOf, maxLimit, minLimit, true);
        }

        if (settings.colorMap != com.valrinix.experimental.seismic.ExtremumType.Peak) {
            collectExtrema(pk, valuesOf, maxLimit, minLimit, false);
        }

        // The sort order sets priority, because an earlier candidate that is kept can block a
        // later one in the spacing loop.
        Collections.sort(valuesOf, new ValueComparator(this));

        TreeSet<ValueOrder> fixedSet = new TreeSet<>();

        // Surfaces that have a value here act as anchors: picks too close to them are rejected,
        // but the anchors produce no record.
        for (var item : settings.items) {
            var refVal = (float) ((com.valrinix.experimental.interpolation.Surface) item).valueAt(po.x, po.y);
            if (!Float.isNaN(refVal)) {
                // Mark as fixed but no offsets.
                fixedSet.add(new ValueOrder(settings, refVal, 0.0F, true));
            }
        }

        // A candidate survives only if it is at least applyStretch(lower depth) above its floor
        // and at least applyStretch(its own depth) below its ceiling, with floor and ceiling taken
        // by ValueOrder's ordering.
        for (var item : valuesOf) {
            ValueOrder lowLimit = fixedSet.floor(item);
            if (lowLimit != null && item.value - lowLimit.value < applyStretch(lowLimit.value)) {
                // Too close to the nearest kept value below.
                continue;
            }
            ValueOrder topLimit = fixedSet.ceiling(item);
            if (topLimit != null && topLimit.value - item.value < applyStretch(item.value)) {
                // Too close to the nearest kept value above.
                continue;
            }
            fixedSet.add(item);
        }

        int vi = primarySamples.getInt(il);
        int hi = secondarySamples.getInt(xl);

        TreeMap<Float, AbstractRecord> newResult = new TreeMap<>();

        // Each kept pick becomes a record keyed by depth; a repeated depth replaces the earlier
        // record.
        for (var item : fixedSet) {
            if (item.offset == 0) {
                // Skip fixed
                continue;
            }
            float horizon = item.value;
            float offset = estimateFromGrid(po.x, po.y, horizon);
            // floatIndexClamped gives an absolute axis index, so start is subtracted to index
            // newTime.
            float stepSize = newTime[depthAxis.floatIndexClamped(horizon) - start];
            var tiny = settings.createSection(po, label, vi, hi, horizon,
                curveSamples.getFloat(0), offset, stepSize);
            newResult.put(horizon, tiny);
        }
        return applyHorizonResult(il, xl, newResult);
    }

    /**
     * Empty maps become null on both sides, so replacing nothing with an empty result is not
     * reported as a change.
     */
    protected boolean applyHorizonResult(int x, int y, TreeMap<Float, AbstractRecord> newResult) {
        if (newResult != null && newResult.isEmpty()) {
            // Store null instead of an empty map.
            newResult = null;
        }
        // Passing a value hands the new map to the grid and returns the previous entry for
        // comparison.
        TreeMap oldResult = (TreeMap) sampleGrid2.valueAt(x, y, newResult);
        if (oldResult != null && oldResult.isEmpty()) {
            oldResult = null;
        }
        return !CollectionUtils2.mapsEqual(oldResult, newResult);
    }

    /**
     * out[i][j] is the sum of pe[r][j]² for rows r from i − height to i + height, limited to the
     * valid rows. With height 1 and a column 1, 2, 3, the outputs are 5, 14 and 13.
     */
    protected float[][] windowedSumOfSquares(int outputLength,
                                             int levels,
                                             float[][] pe,
                                             int height) {
        float[][] out = new float[outputLength][levels];
        double[] computed = new double[levels];
        for (int i = -height; i < outputLength; i++) {
            if (i + height < outputLength) {
                // Add value
                for (int j = 0; j < levels; j++) {
                    float nextVal = pe[i + height][j];
                    computed[j] += nextVal * nextVal;
                }
            }
            if (i >= 0) {
                // Store the current window sums
                for (int j = 0; j < levels; j++) {
                    out[i][j] = (float) computed[j];
                }
            }
            if (i - height >= 0) {
                // Discard initial value
                for (int j = 0; j < levels; j++) {
                    float prevVal = pe[i - height][j];
                    computed[j] -= prevVal * prevVal;
                }
            }
        }
        return out;
    }

    /**
     * For each depth row and offset cell dz, this averages the covered curve samples, each read at
     * z + dz·w² and weighted by w. Null cells and NaN values are skipped, but their weights stay
     * in weightSum.
     */
    protected float[][] weightedTraceAt(Point2D.Double po,
                                        com.valrinix.experimental.sample.SampleView sv,
                                        int start, int length, com.valrinix.experimental.sample.Series cells) {
        int agm = cells.getLength();
        float[][] pe = new float[length][agm];
        for (int k = 0; k < length; k++) {
            float z = depthAxis.getFloat(start + k);
            float offset = estimateFromGrid(po.x, po.y, z);
            // Discover where in the original trace.
            int index = curveSamples.indexOf(offset) + 1;
            if (index == 0) {
                // No curve sample covers this offset.
                for (int i = 0; i < agm; i++) {
                    pe[k][i] = 0;
                }
                continue;
            }
            float weightSum = 0f;
            for (int j = 0; j < index; j++) {
                weightSum += curveSamples.valueAt(j);
            }
            // Weighted average over the covered curve samples.
            for (int j = 0; j < agm; j++) {
                float dz = cells.getFloat(j);
                float t = 0.f;
                for (int i = 0; i < index; i++) {
                    var raw = (com.valrinix.experimental.interpolation.Evaluable) sv.cell(i);
                    if (raw == null) // skipped
                        continue;
                    float weight = curveSamples.getFloat(i);
                    float value = raw.evaluate(z + dz * weight * weight);
                    if (Float.isNaN(value)) {
                        continue;
                    }
                    t += value * weight;
                }
                pe[k][j] = t / weightSum;
            }
        }
        return pe;
    }

    /**
     * computeHorizonAt passes the lower bound first, so only extrema inside its depth range are
     * kept.
     */
    protected void collectExtrema(com.valrinix.experimental.sample.Grid2D pk,
                                  List<ValueOrder> valuesOf,
                                  float minLimit,
                                  float maxLimit,
                                  boolean topLevel) {
        for (int z = 0; z < pk.size(); ++z) {
            if (com.valrinix.experimental.horizon.Extrema.isLocalExtremum(pk, z, topLevel)) {
                float zValue = pk.getBase().getFloat(z);
                if (zValue < minLimit || zValue > maxLimit) {
                    continue;
                }
                valuesOf.add(new ValueOrder(settings, zValue, pk.getFloat(z), topLevel));
            }
        }
    }

    /**
     * The smallest of the trace maximum, the configured maximum and the second domain surface at
     * po. A NaN from the surface propagates through Math.min and is rejected by computeHorizonAt.
     */
    protected float maxLimitAt(Point2D.Double po) {
        float maxLimit = trace.getFloatMax();
        if (settings.maxValue != null) {
            maxLimit = Math.min(maxLimit, settings.maxValue.floatValue());
        }
        if (settings.secondDomain != null)
            // Second domain is limiting
            maxLimit = Math.min(maxLimit, (float) settings.secondDomain.valueAt(po.x, po.y));
        return maxLimit;
    }

    /**
     * The largest of the trace minimum, the configured minimum and the first domain surface at po,
     * with the same NaN propagation.
     */
    protected float minLimitAt(Point2D.Double po) {
        float minLimit = trace.getFloatMin();
        if (settings.minValue != null) {
            minLimit = Math.max(minLimit, settings.minValue.floatValue());
        }
        if (settings.firstDomain != null)
            // First domain is limiting
            minLimit = Math.max(minLimit, (float) settings.firstDomain.valueAt(po.x, po.y));
        return minLimit;
    }
}
