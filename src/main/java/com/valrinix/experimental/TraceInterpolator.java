/*
 * Locates an event along the Z axis of a VolumeView and gathers the data for doing so.
 * gatherSamples cuts, for each W-axis level up to a given uncertainty, a window of trace values
 * around an event, padded so that every level lines up with one shared Z slice. estimateValue
 * scores candidate shifts on a SampleView, weighting them by a Gaussian prior built from kd-tree
 * neighbour coefficients, runs PeakCandidate.climbPeak both ways and refines the best slot with
 * Extrema.parabolicVertexX. estimateFromGrid and estimateRange read an optional grid for a value
 * capped at the W-axis maximum.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.horizon.Extrema;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.nd.discrete.kdtree.Neighbour;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.AreaUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.util.math.MathUtil;

import java.awt.geom.Point2D;
import java.util.List;

class TraceInterpolator {

    final String label;
    final VolumeView view;
    final Series primarySamples;
    final Series secondarySamples;
    final Series trace;
    final Series curveSamples;
    /**
     * Square of each W-axis value, e.g. 3 gives 9; gatherSamples scales each level's reach by
     * these.
     */
    final SampledAxis kernelWeights;
    final int windowSize;
    final int startSample;
    final int endSample;
    final int padding;
    final int spread;
    final int leftSigma;
    final int rightSigma;
    final BinaryRealFunction sampleGrid;


    TraceInterpolator(String label, VolumeView view, Series primarySamples, Series secondarySamples, int windowSize, int startSample, int endSample, int padding, int spread, int leftSigma, int rightSigma, BinaryRealFunction sampleGrid) {
        this.label = label;
        this.view = view;
        this.primarySamples = primarySamples;
        this.secondarySamples = secondarySamples;
        this.trace = view.getAxisZ();
        this.curveSamples = view.getAxisW();
        this.windowSize = windowSize;
        this.startSample = startSample;
        this.endSample = endSample;
        this.padding = padding;
        this.spread = spread;
        this.leftSigma = leftSigma;
        this.rightSigma = rightSigma;
        this.sampleGrid = sampleGrid;
        float[] weights = new float[this.curveSamples.size()];

        for (int i = 0; i < weights.length; i++) {
            float w = this.curveSamples.getFloat(i);
            weights[i] = (w * w);
        }

        this.kernelWeights = AbstractSampleRange.ofFloats(AreaUnit.SQUARE_METRE, weights);
    }


    protected float estimateValue(float event, float uncertainty, SampleView sample, Point2D.Double coords, List kdTreeResults) {
        // Candidate slots span startSample below and endSample above the event at the Z spacing,
        // e.g. startSample 10, endSample 20 and spacing 4 give 3 + 1 + 5 = 9 slots. This local
        // padding hides the field of the same name.
        int padding = (int) Math.ceil(this.startSample / this.trace.getSpacing());
        int padding2 = (int) Math.ceil(this.endSample / this.trace.getSpacing());
        int length = padding + 1 + padding2;
        float sigma2 = uncertainty * uncertainty;
        float loss2 = this.startSample / sigma2;
        float gain2 = this.endSample / sigma2;
        // weight is the shift between neighbouring slots: with uncertainty 1 the example gives (10
        // + 20) / 8 = 3.75, and slot k maps to shift (k - padding) * weight.
        float weight = (loss2 + gain2) / (padding + padding2);
        int index = padding;
        double[] values = null;

        // Without neighbours, values stays null and the search starts at the zero-shift slot.
        if (kdTreeResults != null) {
            values = new double[length];
            double error = 1.7976931348623157E308D;
            double value;
            // One neighbour gives its coefficient directly; several give an inverse-distance
            // weighted mean, e.g. coefficients 2 and 4 at distances 1 and 3 give (2 + 4/3) / (1 +
            // 1/3) = 2.5. error keeps the nearest distance.
            if (kdTreeResults.size() == 1) {
                value = (((ParabolicCurve) ((Neighbour) kdTreeResults.get(0)).value).getCoefficient());
                error = distanceTo(coords, (Neighbour) kdTreeResults.get(0));
            } else {
                double valueAccumulator = 0.0D;
                double weightsAccumulator = 0.0D;
                for (Object kdTreeResult : kdTreeResults) {

                    double distance = distanceTo(coords, (Neighbour) kdTreeResult);
                    if (distance < error) {
                        error = distance;
                    }
                    valueAccumulator = (valueAccumulator + (((ParabolicCurve) ((Neighbour) kdTreeResult).value).getCoefficient() / distance));
                    weightsAccumulator += 1 / distance;
                }

                value = (valueAccumulator / weightsAccumulator);
            }

            // a is the prior centre as a fractional slot index. gaussianValue is 1 for a neighbour
            // at the spot and falls with distance on a scale of spread/3, so dividing by it widens
            // u and v as the nearest neighbour gets farther away.
            double a = padding + (value / weight);
            double maxErrorF = (this.spread / 3.0D);
            double gaussianValue = Math.exp(-(error * error) / (2.0D * maxErrorF * maxErrorF));
            double u;

            u = this.leftSigma / this.trace.getStep() / gaussianValue;

            double v;

            v = this.rightSigma / this.trace.getStep() / gaussianValue;


            // Prior weight per slot is a Gaussian around a, with width u below it and v above, so
            // the two sides can fall off at different rates.
            for (int j = 0; j < length; j++) {
                double b = j - a;
                double c = (b < 0.0D) ? u : v;
                values[j] = Math.exp(-(b * b) / (2.0D * c * c));
            }

            index = (int) Math.round(a);
        }

        // Clamping puts a prior centre that falls outside the window on the nearest end slot.
        index = MathUtil.clamp(index, 0, length - 1);
        PeakCandidate[] results = new PeakCandidate[length];
        // Half window in whole Z samples and the Z length of each such step, e.g. windowSize 10
        // with spacing 4 gives 2 steps of 2.5.
        int halfPaddingSize = (int) Math.ceil(getHalfWindow() / this.trace.getSpacing());
        float halfPaddingInZ = getHalfWindow() / halfPaddingSize;
        double eventEnergy = 0.0D;
        SampledAxis principleAxis = sample.getAxis();

        for (int i = 0, len = principleAxis.getSampleCount(); i < len; i++) {
            eventEnergy = (eventEnergy + principleAxis.valueAt(i));
        }

        // The start slot is evaluated first, then climbPeak runs with -weight and direction -1,
        // then with +weight and +1, each time from the best so far; results keeps each evaluated
        // slot so the refinement can read its neighbours.
        results[index] = PeakCandidate.evaluateCandidate(sample, event, (index - padding) * weight, index, values, halfPaddingSize, halfPaddingInZ, eventEnergy);
        PeakCandidate best = results[index];
        best = PeakCandidate.climbPeak(results, best, -weight, -1, sample, values, halfPaddingSize, halfPaddingInZ, eventEnergy);
        best = PeakCandidate.climbPeak(results, best, weight, 1, sample, values, halfPaddingSize, halfPaddingInZ, eventEnergy);

        float yOffset = best.yPos;
        int bestIndex = best.index;

        // Refinement needs evaluated slots on both sides; at either end of the window, or when a
        // neighbour was never evaluated, the slot's own shift is returned.
        if ((bestIndex > 0) && (bestIndex < results.length - 1) && (results[(bestIndex - 1)] != null) && (results[(bestIndex + 1)] != null)) {
            yOffset = Extrema.parabolicVertexX(yOffset, results[(bestIndex - 1)].score, best.score, results[(bestIndex + 1)].score, weight);
            PeakCandidate.evaluateCandidate(sample, best.xPos, yOffset, bestIndex, values, halfPaddingSize, halfPaddingInZ, eventEnergy);
        }


        return yOffset;
    }


    protected SampleView gatherSamples(int easting, int northing, float event, float uncertainty) {
        float sigma2 = uncertainty * uncertainty;
        float loss2 = this.startSample / sigma2;
        float gain2 = this.endSample / sigma2;
        float halfHeight = getHalfWindow();
        // The outer window covers the whole search range plus half the analysis window and 6 extra
        // samples on each side, clamped to the trace.
        int startPosition = Math.max(0, this.trace.indexAtOrBefore(event - this.startSample - halfHeight) - 6);
        int endPosition = Math.min(this.trace.size() - 1, this.trace.indexAtOrAfter(event + this.endSample + halfHeight) + 6);
        int length = endPosition - startPosition + 1;

        Series pillarSamples = this.trace.slice(startPosition, length);
        // Levels run from the first W value up to the index that indexOf returns for uncertainty,
        // capped at the axis size.
        int samples = Math.min(this.curveSamples.size(), this.curveSamples.indexOf(uncertainty) + 1);
        Grid2D[] sampleValues = new Grid2D[samples];
        Series curveSamples = this.curveSamples.slice(0, samples);
        for (int i = 0; i < samples; i++) {
            float normalizedSigma = this.kernelWeights.getFloat(i);
            // Reach scales with the level's squared value: loss2 * w² is startSample * w² /
            // uncertainty², so a level with w equal to uncertainty reaches the full startSample
            // (e.g. 10), and one at half the uncertainty reaches a quarter of it.
            int localStartPosition = Math.max(startPosition, this.trace.indexAtOrBefore(event - loss2 * normalizedSigma) - 6);
            int localEndPosition = Math.min(endPosition, this.trace.indexAtOrAfter(event + gain2 * normalizedSigma) + 6);

            Grid2D gridValue = this.view.sampleAt3(easting, northing, i);

            if (gridValue != null) {
                float[] values = gridValue.getRowFloats(localStartPosition, localEndPosition - localStartPosition + 1);
                if (values != null) {
                    // A shorter row is copied into a zeroed array at its offset from
                    // startPosition, so every level's indices match pillarSamples and samples
                    // outside its reach read 0; levels without a grid or row stay null.
                    if (values.length < length) {
                        float[] paddedValues = new float[length];
                        System.arraycopy(values, 0, paddedValues, localStartPosition - startPosition, values.length);
                        values = paddedValues;
                    }

                    sampleValues[i] = FloatSeries.fromValues(pillarSamples, SentinelBase.INSTANCE, values);
                }
            }
        }


        return new SampleRowAccessor(this, curveSamples, sampleValues);
    }


    /**
     * Float half of windowSize, so an odd size such as 7 gives 3.5.
     */
    protected float getHalfWindow() {
        return this.windowSize / 2.0F;
    }


    protected double distanceTo(Point2D.Double coords, Neighbour result) {
        return coords.distance(result.coords[0], result.coords[1]);
    }


    /**
     * Falls back to the W-axis maximum when there is no grid or no trace at this location. An
     * event before the trace's first Z value takes the first stored value, an event past the last
     * takes the maximum, and an event inside is interpolated; each result is capped at that
     * maximum.
     */
    protected float estimateFromGrid(double easting, double northing, float event) {
        if (this.sampleGrid == null) {
            return this.curveSamples.getFloatMax();
        }

        Grid2D gridTrace = (Grid2D) this.sampleGrid.value(easting, northing);

        if (gridTrace == null) {
            return this.curveSamples.getFloatMax();
        }

        if (event < gridTrace.getBase().getFloatMin()) {
            return Math.min(this.curveSamples.getFloatMax(), gridTrace.getFloat(0));
        }


        if (event > gridTrace.getBase().getFloatMax()) {
            return this.curveSamples.getFloatMax();
        }

        return Math.min(this.curveSamples.getFloatMax(), FunctionFactories.CONSTANT_C.toFunction(gridTrace).value(event));
    }


    /**
     * Uses the same fallbacks as estimateFromGrid, applied to the whole range: the range must end
     * before the trace starts, or start after it ends, to take them.
     */
    protected float estimateRange(double easting, double northing, float startEvent, float endEvent) {
        if (this.sampleGrid == null) {
            return this.curveSamples.getFloatMax();
        }

        Grid2D gridTrace = (Grid2D) this.sampleGrid.value(easting, northing);

        if (gridTrace == null) {
            return this.curveSamples.getFloatMax();
        }


        if (endEvent < gridTrace.getBase().getFloatMin()) {
            return Math.min(this.curveSamples.getFloatMax(), gridTrace.getFloat(0));
        }


        if (startEvent > gridTrace.getBase().getFloatMax()) {
            return this.curveSamples.getFloatMax();
        }
        // The running maximum starts at the W-axis minimum, takes the interpolated end values
        // (skipping NaN), then every stored sample between them. E.g. with an axis range of 1..50,
        // end values 10 and 12 and an inner sample of 30, the result is 30; an inner sample of 70
        // is capped to 50.
        float max = this.curveSamples.getFloatMin();

        float startVal = FunctionFactories.CONSTANT_C.toFunction(gridTrace).value(startEvent);
        float endVal = FunctionFactories.CONSTANT_C.toFunction(gridTrace).value(endEvent);

        if (!Float.isNaN(startVal)) {
            max = Math.max(max, startVal);
        }

        if (!Float.isNaN(endVal)) {
            max = Math.max(max, endVal);
        }

        int start = gridTrace.getBase().ceilIndexFloat(startEvent);
        int end = gridTrace.getBase().ceilIndexFloatAlt(endEvent);

        for (int i = start; i <= end; i++) {
            float actual = gridTrace.getFloat(i);
            if ((!Float.isNaN(actual)) &&
                    (actual > max)) {
                max = actual;
            }
        }


        return Math.min(this.curveSamples.getFloatMax(), max);
    }
}
