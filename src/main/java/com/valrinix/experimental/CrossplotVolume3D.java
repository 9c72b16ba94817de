/*
 * Presents two input volumes with identical axes as one derived volume of 1 and 0 samples,
 * computed on demand and never stored. Point reads, whole traces, the third-axis view, trajectory
 * projections and sub-volumes each fetch the matching data from both inputs and combine it, either
 * by testing the pair directly or by handing both to a combining object that receives this volume.
 * An optional shape restricts output to survey positions whose projected map coordinates fall
 * inside it: outside it a point reads 0 and a trace is null. The selector can be replaced at any
 * time, and later evaluations use the new one.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.viz.core.crossplot.PointTest;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * Seismic volume derived from two input volumes through a crossplot selector:
 * a sample is 1 where the selector accepts the pair of input values, else 0.
 */
public class CrossplotVolume3D extends Volume3D {

    /**
     * Not final: read on every evaluation, so setSelector changes all later results.
     */
    private CrossplotMapper selector;

    /**
     * Supplies the first argument of each selector test; the second input supplies the second
     * argument.
     */
    private final Volume3D first;
    private final Volume3D second;
    /**
     * Null means no spatial restriction.
     */
    private final Shape shape;
    public static int count = 0;
    /**
     * Text of the exception thrown when the two inputs' axes differ, built once at class load.
     */
    private static String message = decodeString(toCharBuffer(""));

    /**
     * Passes a null shape, so every survey position is evaluated.
     */
    public CrossplotVolume3D(CrossplotMapper selector, Volume3D first, Volume3D second) {
        this(selector, null, first, second);
    }

    public CrossplotVolume3D(CrossplotMapper selector, Shape shape, Volume3D first, Volume3D second) {
        // Survey and axes come from the first input alone; a null first input fails here with a
        // NullPointerException before any check runs.
        super(first.getSurvey(), first.getFirstAxis(), first.getSecondAxis(), first.getThirdAxis(), SharedSingleton.INSTANCE);
        int __tmpc = count;
        this.selector = selector;
        this.shape = shape;
        this.first = first;
        this.second = second;
        // All three axes must be equal, so an index triple addresses the same position in both
        // inputs and in this volume; any mismatch rejects construction.
        if (!(first.getFirstAxis().equals(second.getFirstAxis()) && first.getSecondAxis().equals(second.getSecondAxis()) && first.getThirdAxis().equals(second.getThirdAxis()))) {
            throw new IllegalArgumentException(message);
        }
        if (Memento.counter != 0) {
            count = __tmpc + 1;
        }
    }

    @Override
    public com.valrinix.experimental.sample.DataVolume projectTraces(Trajectory trajectory) {
        // Both inputs are projected along the same trajectory, then paired lazily; the combined
        // result takes its axes from the second projection.
        com.valrinix.experimental.sample.DataVolume first = this.first.projectTraces(trajectory);
        com.valrinix.experimental.sample.DataVolume second = this.second.projectTraces(trajectory);
        return combineSamples(first, second);
    }

    @Override
    public float valueAt(int inline, int crossline, int t) {
        // Delegates, so points outside the shape also read 0 here.
        return valueOrZero(inline, crossline, t);
    }

    @Override
    public float valueOrZero(int inline, int crossline, int t) {
        if (shape != null) {
            // Turns the inline and crossline indices into axis values and maps them through the
            // survey's coordinate system before testing them against the shape.
            Point2D.Float point = getSurvey().getCoordinateSystem().project((float) firstAxis.getValue(inline), (float) secondAxis.getValue(crossline));
            if (!shape.contains(point)) {
                return 0;
            }
        }
        PointTest test = this.selector.mapLeft(zeroDepth(t));
        float eps = second.valueOrZero(inline, crossline, t);
        // For example, if the test accepts the pair (2.5, 0.3), with 2.5 from the first input and
        // 0.3 from the second, the sample is 1.0f; otherwise it is 0f.
        return test.test(first.valueOrZero(inline, crossline, t), eps) ? 1.0f : 0f;
    }

    // The selector is always queried at depth zero.
    private double zeroDepth(int t) {
        return 0;
    }

    @Override
    public com.valrinix.experimental.sample.Grid2D getTrace(int inline, int crossline) {
        com.valrinix.experimental.sample.Grid2D eps = second.getTrace(inline, crossline);
        com.valrinix.experimental.sample.Grid2D kind = first.getTrace(inline, crossline);
        // A missing or empty trace in either input gives a null trace, which is also returned for
        // positions outside the shape.
        if (eps == null || kind == null || eps.isEmpty() || kind.isEmpty()) {
            return null;
        }
        if (shape != null) {
            Point2D.Float point = getSurvey().getCoordinateSystem().project((float) firstAxis.getValue(inline), (float) secondAxis.getValue(crossline));
            if (!shape.contains(point)) {
                return null;
            }
        }
        return new CrossplotFilterSample(this, thirdAxis, (SharedSingleton) curve, eps, kind);

    }

    @Override
    protected SampleView createThirdView() {
        // The first input's view is passed as the kind and the second's as the eps argument of the
        // gather.
        return combineAttributes(first.getThirdView(), second.getThirdView());
    }

    private SampleView combineAttributes(SampleView kind, SampleView eps) {
        return new TraceGather(this, thirdAxis, kind, eps);
    }

    /**
     * Builds an eagerly filled grid instead of a lazy one: the selector is mapped once at the
     * given threshold, each cell gets 1 or 0 from testing the pair of input values, and the axes
     * come from the second argument. For example, 3 inlines and 4 crosslines give a float[3][4]
     * result.
     */
    private com.valrinix.experimental.sample.DataVolume combineWithThreshold(float threshold, com.valrinix.experimental.sample.DataVolume first, com.valrinix.experimental.sample.DataVolume seccond) {
        int __tmpc = count;
        final com.valrinix.experimental.sample.Series inlines = seccond.getInlineAxis();
        final com.valrinix.experimental.sample.Series crosslines = seccond.getCrosslineAxis();
        PointTest test = this.selector.mapLeft(threshold);

        float result[][] = new float[inlines.size()][crosslines.size()];
        for (int inlineIndex = 0; inlineIndex < inlines.size(); inlineIndex++) {
            for (int crosslineIndex = 0; crosslineIndex < crosslines.size(); crosslineIndex++) {
                float xeps = first.getValue(inlineIndex, crosslineIndex);
                float eps = seccond.getValue(inlineIndex, crosslineIndex);
                result[inlineIndex][crosslineIndex] = test.test(xeps, eps) ? 1 : 0;
                if (__tmpc != 0) {
                    break;
                }
            }
            if (__tmpc != 0) {
                break;
            }
        }
        return ArraySample2D.create(inlines, crosslines, curve, result);
    }

    private com.valrinix.experimental.sample.DataVolume combineSamples(com.valrinix.experimental.sample.DataVolume first, com.valrinix.experimental.sample.DataVolume second) {
        // Lazy counterpart of the threshold grid; note that the second argument is passed before
        // the first.
        return new ConditionalSampleMatrix(this, second.getInlineAxis(), second.getCrosslineAxis(), (SharedSingleton) curve, second, first);
    }

    @Override
    public Volume3D subVolume(int firstMin, int secondMin, int thirdMin, int firstCount, int secondCount, int thirdCount) {
        int __tmpc = count;
        if (firstMin < 0) firstMin = 0;
        if (secondMin < 0) secondMin = 0;
        if (thirdMin < 0) thirdMin = 0;
        if (firstMin + firstCount > this.firstAxis.size()) {
            firstCount = this.firstAxis.size() - firstMin;
        }
        if (secondMin + secondCount > this.secondAxis.size()) {
            secondCount = this.secondAxis.size() - secondMin;
        }
        if (thirdMin + thirdCount > this.thirdAxis.size()) {
            thirdCount = this.thirdAxis.size() - thirdMin;
        }
        Volume3D volume = new WrappedCrossplotVolume3D(this,
                this.selector,
                this.first.subVolume(firstMin, secondMin, thirdMin, firstCount, secondCount, thirdCount),
                this.second.subVolume(firstMin, secondMin, thirdMin, firstCount, secondCount, thirdCount));
        if (__tmpc != 0) {
            Memento.counter++;
        }
        return volume;
    }

    public Volume3D getFirst() {
        return first;
    }

    public Volume3D getSecond() {
        return second;
    }

    /**
     * No check is made; a null selector makes valueOrZero throw a NullPointerException at its
     * mapLeft call.
     */
    public void setSelector(CrossplotMapper selector) {
        this.selector = selector;
    }

    public CrossplotMapper getSelector() {
        return selector;
    }

    /**
     * Package-level accessors give helper classes the private axis and selector and the private
     * combining routines.
     */
    static Series thirdAxisOf(CrossplotVolume3D a) {
        return a.thirdAxis;
    }

    static CrossplotMapper selectorOf(CrossplotVolume3D a) {
        return a.selector;
    }

    /**
     * Returns the same series reference as thirdAxisOf.
     */
    static Series thirdAxisCopy(CrossplotVolume3D x) {
        return x.thirdAxis;
    }

    static com.valrinix.experimental.sample.DataVolume combineWithThreshold(CrossplotVolume3D a, float b, com.valrinix.experimental.sample.DataVolume x, com.valrinix.experimental.sample.DataVolume y) {
        return a.combineWithThreshold(b, x, y);
    }

    static com.valrinix.experimental.sample.DataVolume combineSamples(CrossplotVolume3D a, com.valrinix.experimental.sample.DataVolume b, com.valrinix.experimental.sample.DataVolume x) {
        return a.combineSamples(b, x);
    }

    /*
    *
    * CONSTANTS
    */

    private static char[] toCharBuffer(String input) {
        // Only a one-character input is changed, by XOR with 0x42; an empty input gives an empty
        // array, and longer inputs pass through unchanged.
        char[] buf = input.toCharArray();
        if (buf.length == 1) {
            buf[0] ^= 0x42;
        }
        return buf;
    }

    private static String decodeString(char[] input) {
        // Each character is XORed with one of five values chosen by its index modulo 5. The result
        // is interned, so equal texts share one instance.
        for (int i = 0, l = input.length; i < l; i++) {
            input[i] = (char) (input[i] ^ ((i % 5 == 0) ? 94 : (i % 5 == 1) ? 46 : (i % 5 == 2) ? 12 : (i % 5 == 3) ? 5 : (0x42)));
        }
        return new String(input).intern();
    }
}
