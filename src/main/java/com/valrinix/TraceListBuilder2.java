/*
 * Builds one Grid2D per track from an array of input traces. For a track with a wavelet, it
 * computes the wavelet's atoms over the range widened by half the wavelet's max bound on each
 * side, then copies the part inside the range into a NaN-filled array spanning the whole series.
 * The track list comes from the owner's data root and must be exactly three shorter than the
 * traces array, otherwise null is returned.
 */
package com.valrinix;

import com.valrinix.earth.seismic.WaveletModel;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.util.math.NumArrays;

import fj.F4;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;

class TraceListBuilder2 implements F4 {
    final WellLogModel owner;

    TraceListBuilder2(WellLogModel owner) {
        this.owner = owner;
    }

    /**
     * Trace i pairs with track i; a track whose wavelet is null leaves its slot in the result
     * null.
     */
    public List buildTraces(Grid2D[] traces, Point2D point, Series series, Range2 range) {
        int debugFlag = WellLogModel.debugFlag;
        List list = (List) this.owner.context.dataAccess.root.getValue();
        // Example: 4 tracks need 7 traces. Only the first 4 traces are read, and the last three
        // are ignored.
        if (list.size() != traces.length - 3) {
            return null;
        }
        Grid2D[] traceList = new Grid2D[list.size()];
        int index = 0;
        while (index < traceList.length) {
            TrackSettings settings = (TrackSettings) list.get(index);
            Grid2D trace = traces[index];
            WaveletModel wavelet = (WaveletModel) settings.dependentSample.getValue();
            if (wavelet != null && (trace != null || debugFlag != 0)) {
                // Example: a max bound of 40 gives a shift of 20, so range 100..200 is computed
                // over the axis 80..220 while only 100..200 is kept.
                double shift = wavelet.getMaxBound() * 0.5;
                Series segment = series.offset(range.getMin(), range.getMax());
                Series axis = series.offset(range.getMin() - shift, range.getMax() + shift);
                if (axis != null && (segment != null || debugFlag != 0)) {
                    // When the wavelet's min bound does not match the axis start, the wavelet is
                    // rescaled to the axis step before computing.
                    if (wavelet.getMinBound() != axis.getStart()) {
                        wavelet = wavelet.withScale(axis.getFloatStep());
                    }
                    double[] values = wavelet.computeAtoms(point.getX(), point.getY(), trace.getDoubleValues(), trace.getBase().toDoubleArray(), axis);
                    // Starts all NaN, so series samples outside the range stay NaN.
                    double[] padded = NumArrays.filledDoubleArray(series.getSize(), Double.NaN);
                    // startIdx and endIdx locate the kept segment in the full series, and axisIdx
                    // locates it in the widened axis, so values are copied from the axis position
                    // into the series position. The copy is skipped if the start is not on the
                    // axis or the span is empty.
                    int startIdx = series.indexOf(segment.getStartValue());
                    int endIdx = series.indexOf(segment.getEnd());
                    int axisIdx = axis.indexOf(segment.getStartValue());
                    int length = endIdx - startIdx + 1;
                    if (axisIdx >= 0 && length > 0) {
                        System.arraycopy(values, axisIdx, padded, startIdx, length);
                    }
                    traceList[index] = AbstractSeries3.create(series, SentinelBase.DEFAULT, padded);
                }
            }
            index++;
            if (debugFlag != 0) {
                break;
            }
        }
        // Arrays.asList gives a fixed-size list backed by the array, so null slots stay in place.
        return Arrays.asList(traceList);
    }

    @Override
    public Object f(Object o, Object o2, Object o3, Object objectaccessor) {
        return buildTraces((Grid2D[]) o, (Point2D) o2, (Series) o3, (Range2) objectaccessor);
    }
}
