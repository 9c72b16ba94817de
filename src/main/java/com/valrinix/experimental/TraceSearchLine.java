/*
 * Fits a ParabolicCurve at one input grid cell during a trace search, stores it into primarySample
 * and reports whether the stored value changed. acceptSample first maps the cell to volume indices
 * and a world position. If the owner is not enabled and a nearby curve in the owner's tree has the
 * same label and indices, that curve is reused. Otherwise the center, confidence and coefficient
 * are estimated from the owner's sampler and from neighbouring traces. When the owner is enabled,
 * the per-trace alignment offsets from computeCorrelations are also written into updateSample and
 * the owner's settings are set to true.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.nd.discrete.kdtree.Neighbour;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.math.vector.SignalMath;

import java.awt.geom.Point2D;

class TraceSearchLine extends TraceInterpolator {
    final SampleMap owner;
    final UpdatableGenericSample2D primarySample;
    final UpdatableGenericSample2D updateSample;

    TraceSearchLine(SampleMap owner, String layerName, VolumeView volume, UpdatableGenericSample2D sampleModel
            , UpdatableGenericSample2D curveSampleModel, int xIndex, int yIndex, int startSample, int step
            , int spread, int range, int halfWindow
            , BinaryRealFunction similarityKernel) {
        super(layerName, volume, sampleModel.getRowAxis(), sampleModel.getColumnAxis(), xIndex, yIndex
                , startSample, step, spread, range, halfWindow, similarityKernel);
        this.owner = owner;
        this.primarySample = sampleModel;
        this.updateSample = curveSampleModel;
    }

    boolean acceptSample(int inputX, int inputY) {
        // If startSample plus endSample is not positive there is no window to search, so the cell
        // is rejected before any lookup.
        if (startSample + endSample <= 0)
            return false;
        int xIndex = this.primarySamples.getInt(inputX);
        int yIndex = this.secondarySamples.getInt(inputY);
        // The indices are clamped to the view axes before becoming a world point, so an
        // out-of-range index snaps to the axis edge.
        int nearestX = this.view.getAxisX().floatIndexClamped((float) xIndex);
        int nearestY = this.view.getAxisY().floatIndexClamped((float) yIndex);
        Point2D.Double nearestSample = this.view.getGeometry().transformPoint((double) nearestX, (double) nearestY);
        Neighbour nearest = null;
        // The tree search is limited to spread. With no tree, or nothing within spread, the full
        // estimate below runs.
        if (SampleMap.getTree(this.owner) != null) {
            nearest = SampleMap.getTree(this.owner).nearest(nearestSample.getX(), nearestSample.getY(), this.spread);
            if (nearest != null) {
                ParabolicCurve founded = (ParabolicCurve) nearest.value;

                // Reuse applies only when owner.enabled is false. In that case the found curve is
                // stored as it is through isChanged, and estimation is skipped.
                if (!this.owner.enabled && founded.getLabel().equals(this.label)
                        && founded.getRowIndex() == xIndex && founded.getColumnIndex() == yIndex)
                    return this.isChanged(inputX, inputY, founded);
            }
        }
        float center = (float) SampleMap.getSampler(this.owner)
                .valueAt(nearestSample.getX(), nearestSample.getY());
        // With no sampler value at this point, the cell cannot be fitted.
        if (Float.isNaN(center)) {
            return false;
        } else {
            float confidence = this.estimateFromGrid(nearestSample.getX(), nearestSample.getY(), center);
            // A confidence at or below the minimum of curveSamples rejects the cell.
            if (confidence <= this.curveSamples.getMinimum())
                return false;
            SampleView samples = this.gatherSamples(nearestX, nearestY, center, confidence);

            // The up to 10 nearest neighbours are passed only if the earlier tree search found a
            // curve; otherwise null is passed.
            float coefficient = this.estimateValue(center, confidence, samples, nearestSample,
                    nearest == null ? null : SampleMap.getTree(this.owner)
                            .nearestK(nearestSample.getX(), nearestSample.getY(), this.spread, 10));

            ParabolicCurve parabolicCurve = new ParabolicCurve(nearestSample.getX(), nearestSample.getY(), this.label
                    , xIndex, yIndex, center, coefficient, this.curveSamples.sampleAt(0), confidence);

            // The curve is stored before the optional correlation update, so the changed flag
            // reflects primarySample only.
            boolean changed = this.isChanged(inputX, inputY, parabolicCurve);

            if (owner.enabled) {
                updateSample.setValue(inputX, inputY, computeCorrelations(samples, parabolicCurve));
                SampleMap.getSettings(this.owner).setValue(Boolean.valueOf(true));
            }

            return changed;
        }
    }

    /**
     * Each trace in view is evaluated at width points centered on its expected position, which is
     * the scale plus the coefficient times that trace's kernel weight. The traces are summed point
     * by point, and findPeak locates where each trace best matches the sum; that offset is
     * converted to sample-spacing units. Example: halfWindow 2.5 gives aroundSize 3, a step of
     * about 0.833 and width 7, covering the center minus 2.5 to the center plus 2.5.
     */
    protected CurveSeries computeCorrelations(SampleView view, ParabolicCurve expected) {
        // peakStart is the padding measured in trace steps, plus one. It is passed to findPeak and
        // is also the reference that each returned peak is subtracted from.
        int peakStart = (int) (this.padding / this.trace.getStep()) + 1;
        int viewSize = view.getSeries().size();
        float[] correlations = new float[viewSize];
        float maxWidth = this.getHalfWindow();
        int aroundSize = (int) Math.ceil(maxWidth);
        float step = maxWidth / (float) aroundSize;
        int width = aroundSize * 2 + 1;
        float[] sums = new float[width];
        float[][] centerTraces = new float[viewSize][];

        int i;
        float weight;
        for (i = 0; i < centerTraces.length; ++i) {
            Evaluable trace = (Evaluable) view.get(i);
            if (trace != null) {
                weight = this.kernelWeights.getFloat(i);
                double offset = expected.getCoefficient() * weight;

                float center = (float) (expected.getScale() + offset);
                float[] traceSums = new float[width];

                for (int index = 0; index < traceSums.length; ++index) {
                    float sample = trace.evaluate(center + (float) (index - aroundSize) * step);
                    // NaN samples stay 0 both in the trace row and in the sum, so gaps in one
                    // trace do not make the stacked sum NaN.
                    if (!Float.isNaN(sample)) {
                        traceSums[index] = sample;
                        sums[index] += sample;
                    }
                }

                centerTraces[i] = traceSums;
            }
        }

        for (i = 0; i < centerTraces.length; ++i) {
            // A trace that is null in view, or for which findPeak returns null, keeps NaN as its
            // correlation.
            correlations[i] = Float.NaN;
            float[] trace = centerTraces[i];
            if (trace != null) {
                // Offset of the best match between this trace and the summed traces
                float[] correlation = SignalMath.findPeak(peakStart, sums, trace, 0, width - 1, 0, (float[]) null);
                if (correlation != null) {
                    weight = correlation[0];
                    // Example: a peakStart of 4 and a returned position of 3.5 give 0.5, which is
                    // then multiplied by the sample spacing.
                    correlations[i] = (float) (peakStart) - weight;
                    correlations[i] *= this.trace.getSampleSpacing();
                }
            }
        }

        return new CurveSeries(expected, correlations, this.curveSamples);
    }

    /**
     * The value returned by setValue is compared with expected, and the cell counts as changed
     * unless the two are equal.
     */
    protected boolean isChanged(int x, int y, ParabolicCurve expected) {
        ParabolicCurve actual = (ParabolicCurve) this.primarySample.setValue(x, y, expected);
        return !expected.equals(actual);
    }
}
