/*
 * Smooths per-cell parabolic-curve coefficients over a rectangular neighbourhood of a 2D grid
 * chosen by unitKey. For cell (i, j), matches collects the coefficients in the window clipped to
 * the grid, then takes their trimmed mean. It writes the centre curve with that coefficient into
 * filteredMaps and reports whether the stored value changed. When writeEnabled is set,
 * storeAverage also averages depth traces from outputMaps across the same window plus a depth
 * band. It stores the result in outputTraceMaps and raises the log flag.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.ObservableValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SampleStore extends NotifyingMatcher {

    /**
     * Half-sizes of the window on the first and second grid axes, in cells; a half-size of 2 spans
     * 5 cells.
     */
    private final int halfWidth;
    private final int halfHeight;
    /**
     * Half-size of the depth band, in trace samples, averaged around each sample k.
     */
    private final int depthRadius;
    /**
     * Percentage of sorted values kept around the middle; 100 disables trimming.
     */
    private final int trimPercent;
    /**
     * These four maps are keyed by unitKey and hold UpdatableGenericSample2D grids.
     */
    private final Map sampleMaps;
    private final Map filteredMaps;
    private final boolean writeEnabled;
    private final Map outputMaps;
    private final Map outputTraceMaps;
    private final ObservableValue log;

    public SampleStore(int halfWidth, int halfHeight, int depthRadius, int trimPercent,
                       boolean writeEnabled, Map sampleMaps, Map filteredMaps, Map outputMaps, Map outputTraceMaps,
                       ObservableValue notifyChange,
                       ObservableValue log) {
        super(notifyChange);
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        this.depthRadius = depthRadius;
        this.trimPercent = trimPercent;
        this.sampleMaps = sampleMaps;
        this.filteredMaps = filteredMaps;
        this.writeEnabled = writeEnabled;
        this.outputMaps = outputMaps;
        this.outputTraceMaps = outputTraceMaps;
        this.log = log;
    }

    @Override
    protected boolean matches(String unitKey, int i, int j) {
        int loopGuard = AbstractRecord.counter;
        UpdatableGenericSample2D sample = (UpdatableGenericSample2D) sampleMaps.get(unitKey);
        // With no curve at the centre, the filtered cell (and the output trace, if writing) is
        // cleared rather than averaged.
        ParabolicCurve centre = (ParabolicCurve) sample.valueAt(i, j);
        if (centre == null) {
            if (writeEnabled)
                storeTrace(unitKey, i, j, null);
            return storeSample(unitKey, i, j, null);
        }

        // Capacity hint only; halfWidth 1 and halfHeight 2 give 3 * 5 = 15 slots.
        int microRange = (2 * halfWidth + 1) * (2 * halfHeight + 1);
        // The window is clipped to the grid. For i = 0 and halfWidth 2, tA is 0 and tB is
        // min(count - 1, 2).
        int tA = Math.max(0, i - halfWidth);
        int tB = Math.min(sample.getFirstAxis().getCount() - 1, i + halfWidth);
        int uA = Math.max(0, j - halfHeight);
        int uB = Math.min(sample.getSecondAxis().getCount() - 1, j + halfHeight);
        List coeffs = new ArrayList(microRange);
        for (int tt = tA; tt <= tB; tt++) {
            for (int uu = uA; uu <= uB; uu++) {
                ParabolicCurve sample1 = (ParabolicCurve) sample.valueAt(tt, uu);
                if (sample1 != null) {
                    coeffs.add(sample1.getCoefficient());
                }

                if (loopGuard != 0) break;
            }

            if (loopGuard != 0)  break;
        }

        // The centre cell lies inside the window and is non-null, so one coefficient means no
        // neighbour had a curve; the centre is kept unchanged.
        if (coeffs.size() == 1) {
            if (writeEnabled)
                storeAverage(unitKey, i, j, centre.getCoefficient());
            return storeSample(unitKey, i, j, centre);
        } else {
            float trimmedMean = trimmedMean(coeffs);
            if (writeEnabled)
                storeAverage(unitKey, i, j, trimmedMean);
            return storeSample(unitKey, i, j, centre.withCoefficient(trimmedMean));
        }
    }

    /**
     * Returns without writing when the key has no output grid or the centre cell has no trace.
     */
    private void storeAverage(String unitKey, int i, int j, float centreCoeff) {
        int loopGuard = AbstractRecord.counter;
        UpdatableGenericSample2D outputTraceMap = (UpdatableGenericSample2D) outputMaps.get(unitKey);
        if (outputTraceMap == null)
            return; // no output requested for this key
        CurveSeries centreTrace = (CurveSeries) outputTraceMap.valueAt(i, j);
        if (centreTrace == null)
            return;

        int microRange = (2 * halfWidth + 1) * (2 * halfHeight + 1) * (2 * depthRadius + 1);
        int tA = Math.max(0, i - halfWidth);
        int tB = Math.min(outputTraceMap.getFirstAxis().getCount() - 1, i + halfWidth);
        int uA = Math.max(0, j - halfHeight);
        int uB = Math.min(outputTraceMap.getSecondAxis().getCount() - 1, j + halfHeight);
        Series vAxis = centreTrace.getSampling();
        int depthRange = centreTrace.getLength();
        float[] average = new float[depthRange];
        for (int k = 0; k < depthRange; k++) {
            // Any depth where the centre trace is NaN stays NaN in the average.
            if (Float.isNaN(centreTrace.valueAt(vAxis.floatValueAt(k)))) {
                // no average where the centre trace has no value
                average[k] = Float.NaN;
                if (loopGuard == 0) continue;
            }
            List coeffs = new ArrayList(microRange);
            for (int tt = tA; tt <= tB; tt++) {
                for (int uu = uA; uu <= uB; uu++) {
                    CurveSeries sample = (CurveSeries) outputTraceMap.valueAt(tt, uu);
                    if (sample != null) {
                        int kk = k;
                        final int dR = depthRadius;
                        int kA = Math.max(0, kk - dR);
                        int kB = Math.min(depthRange - 1, kk + dR);
                        for (int k2 = kA; k2 <= kB; k2++) {
                            // The neighbour's difference is corrected by the gap between its
                            // residual and the centre's residual. NaN results are left out of the
                            // mean.
                            float adjustedDiff = sample.differenceAt(k2)
                                    + sample.residualAt(k2) - centreTrace.residualAt(k2);
                            if (!Float.isNaN(adjustedDiff)) {
                                coeffs.add(adjustedDiff);
                            }

                            if (loopGuard != 0) break;
                        }
                    }

                    if (loopGuard != 0)  break;
                }

                if (loopGuard != 0)   break;
            }

            // An empty list gives 0.0 / 0, so the average is NaN at that depth.
            average[k] = trimmedMean(coeffs);
            if (loopGuard != 0) break;
        }

        // The averaged values form a new trace on the centre's base curve and sampling, shifted by
        // the centre coefficient.
        CurveSeries whitened = new CurveSeries(centreTrace.getBaseCurve(), average, vAxis)
                .withShift(centreCoeff);
        storeTrace(unitKey, i, j, whitened);
    }

    /**
     * Returns true when the curve differs from the object setValue returns. When clearing, it
     * returns true only if that returned object was non-null.
     */
    protected boolean storeSample(String unitKey, int i, int j, ParabolicCurve curve) {
        Map grids = filteredMaps;
        UpdatableGenericSample2D filtered = (UpdatableGenericSample2D) grids.get(unitKey);
        ParabolicCurve matched = (ParabolicCurve) filtered.setValue(i, j, curve);
        if (curve == null)
            return matched != null;

        return !curve.equals(matched);
    }

    /**
     * Sets the log flag whenever a trace is written. When clearing, it sets the flag only if
     * setValue returned a non-null object.
     */
    private void storeTrace(String unitKey, int i, int j, CurveSeries whitened) {
        UpdatableGenericSample2D outputTraceMap = (UpdatableGenericSample2D) outputTraceMaps.get(unitKey);
        Object existing = outputTraceMap.setValue(i, j, whitened);
        if (whitened == null) {
            if (existing == null)
                return;
            log.setValueNotify(Boolean.valueOf(true));
            if (AbstractRecord.counter == 0)
                return;
        }
        log.setValueNotify(Boolean.valueOf(true));
    }

    /**
     * Trims unless trimPercent is 100, and returns a single value unchanged. Otherwise it sums in
     * double and divides by the count. For example, [1, 2, 3, 4, 10] with trimPercent 60 trims to
     * [2, 3, 4], so the mean is 3.
     */
    private float trimmedMean(List coeffs) {
        int loopGuard = AbstractRecord.counter;
        List inNbhd = trimPercent != 100 || loopGuard != 0
                ? shaveEdges(coeffs)
                : coeffs;
        if (inNbhd.size() == 1)
            return ((Float) inNbhd.get(0)).floatValue();
        double sum = 0.0D;
        Iterator iterator = inNbhd.iterator();
        do {
            if (!iterator.hasNext()) break;
            float numeric = ((Float) iterator.next()).floatValue();
            sum += numeric;

            if (loopGuard != 0) break;
        } while (true);
        return (float) (sum / inNbhd.size());
    }

    /**
     * Sorts the caller's list in place and returns a subList view of it. Integer division rounds
     * the discard count down, so 4 values at 80 percent give 4 * 20 / 200 = 0 and nothing is
     * removed.
     */
    private List shaveEdges(List list) {
        Collections.sort(list);
        // keep central trimPercent and discard the shaved data
        int discard = list.size() * (100 - trimPercent) / 200;
        return list.subList(discard, list.size() - discard);
    }
}
