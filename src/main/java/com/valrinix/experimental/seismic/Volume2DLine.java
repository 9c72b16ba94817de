package com.valrinix.experimental.seismic;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.ZeroQuantity;
import com.valrinix.experimental.sample.AbstractAxis;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.EmptySample;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SeismicSource;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.ProcessFactory;
import com.valrinix.experimental.seismic.process.ProcessResult;
import com.valrinix.experimental.seismic.process.SampleProcess;

import fj.F;
import fj.F2;

/**
 * Seismic 2D line
 */
public abstract class Volume2DLine extends AbstractGrid2 implements SeismicSource, Volume {

    /**
     * Trace geometry, handed on unchanged to every derived line.
     */
    protected final SeismicLine geometry;
    /**
     * Axis used for static shifts; it starts equal to the sample axis unless given separately.
     */
    protected final Series stepAxis;
    /**
     * Coordinate system of the sample values.
     */
    protected final CurveProvider coordinateSystem;
    /** The sample axis and the values' coordinate system, under the names derived lines build their traces by. */
    protected final Series sampleAxis;
    protected final CurveProvider traceAxis;
    protected final Series primaryAxis;
    protected final CurveProvider secondaryAxis;

    public Volume2DLine(SeismicLine geometry, Series traceAxis, Series sampleAxis,
                        CurveProvider coordinateSystem, Series stepAxis) {
        super(traceAxis, sampleAxis, coordinateSystem);
        this.coordinateSystem = coordinateSystem;
        this.sampleAxis = sampleAxis;
        this.traceAxis = coordinateSystem;
        this.primaryAxis = sampleAxis;
        this.secondaryAxis = coordinateSystem;
        this.geometry = geometry;
        this.stepAxis = stepAxis;
    }

    public Volume2DLine(SeismicLine geometry, Series traceAxis, Series sampleAxis, CurveProvider coordinateSystem) {
        // Without an explicit step axis, the sample axis serves as the step axis.
        this(geometry, traceAxis, sampleAxis, coordinateSystem, sampleAxis);
    }

    public Volume2DLine(Volume2DLine previous) {
        this(previous.geometry, previous.rowAxis, previous.colAxis,
                previous.coordinateSystem, previous.stepAxis);
    }

    @Override
    public SeismicLine getTraceFactory() {
        return geometry;
    }

    /** Callers name getTraceFactory also getLine and getSourceVolume. */
    public SeismicLine getLine() {
        return geometry;
    }

    public SeismicLine getSourceVolume() {
        return geometry;
    }

    /** The trace axis along the line (getRowAxis) and the sample axis of each trace (getColAxis). */
    public Series geometry() {
        return getRowAxis();
    }

    public Series getProfile() {
        return getColAxis();
    }


    @Override
    public double getDoubleValue(int traceIndex, int sampleIndex) {
        // A missing trace yields NaN rather than an exception, so gaps read as no-data.
        final Grid2D trace = getTrace(traceIndex);
        return trace == null ? Double.NaN : trace.getDouble(sampleIndex);
    }

    @Override
    public float getFloatValue(int traceIndex, int sampleIndex) {
        final Grid2D trace = getTrace(traceIndex);
        return trace == null ? Float.NaN : trace.getFloat(sampleIndex);
    }

    public abstract Grid2D getTrace(int index);

    /** The sample axis of the traces (getColAxis) and the trace at a position of the trace axis (getTraceAtPosition),
     * as a line merged from several (UnitConvertingLine) reads its source lines. */
    public Series getValueUnit() { return getColAxis(); }

    public Grid2D readTrace(float position) { return getTraceAtPosition(position); }

    @Override
    public Grid2D getVolumeTrace(int index1, int index2, int index3) {
        // a line has a single trace axis, selected by the middle index
        return getTrace(index2);
    }

    @Override
    public boolean isGathered(){
        return false;
    }

    /**
     * No headers by default; subclasses that carry headers override this.
     */
    public HeaderAccessor getHeader(int index){
        return null;
    }

    @Override
    public HeaderAccessor getHeader(int index1, int index2, int index3) {
        // a line has a single trace axis, selected by the middle index
        return getHeader(index2);
    }

    /**
     * Trace at an axis position; off the axis a computed trace, or an empty one if none can be made
     */
    public Grid2D getTraceAtPosition(float position) {
        // An exact axis position is read directly; any other position falls through to a computed
        // trace.
        if (rowAxis.contains(position)) {
            return getTrace(rowAxis.indexOf(position));
        }
        final Grid2D result = ArrayOperations.traceAt(this, position, FunctionFactories.CONSTANT_I);
        // Never returns null: when no trace can be computed, an empty sample on the column axis
        // takes its place.
        return result == null ? new EmptySample(colAxis, coordinateSystem) : result;
    }


    public SampleView getTraceGroup(final Evaluable t, final float upHalf, final float down) {
        return new AbstractSamples(rowAxis) {
            @Override
            public SampleWindow sampleAt(int i) {
                // The window centre is the evaluable taken at this trace's axis value, so it can
                // differ for every trace.
                final float tm = t.evaluate((float) samples.valueAt(i));
                return SampleWindow.create(Volume2DLine.this.getTrace(i), tm, upHalf, down);
            }
        };
    }


    @Override
    protected SampleView createRowSeries() {
        return new AbstractSamples(rowAxis) {

            @Override
            public Grid2D sampleAt(int i) {
                return Volume2DLine.this.getTrace(i);
            }

        };
    }

    /**
     * Lazy view: each trace is recomputed on every read, with the trace index passed to the
     * function.
     */
    public Volume2DLine process(final F2 process) {
        return new Volume2DLine(geometry, rowAxis, colAxis, coordinateSystem, stepAxis) {

            @Override
            public Grid2D getTrace(int i) {
                final Grid2D grid2D = Volume2DLine.this.getTrace(i);
                // A missing trace or missing sample array passes through as null instead of
                // reaching the function.
                if (grid2D == null) return null;
                final float[] f = grid2D.getFloatArray();
                if (f == null) return null;
                return FloatSeries.fromValues(colAxis, coordinateSystem, (float[]) process.f(f, i));
            }

            @Override
            public Volume applyProcess(final AffineTransform2D t) {
                // Static shifts on the derived line run against the processed traces, not the
                // source.
                return super.applyStaticShift(t);
            }
        };
    }

    public Volume2DLine process(final SampleProcess process) {
        // FORWARD gives no line at all, while REVERSE leaves this line unchanged; only other
        // processes build a transformed view.
        if (process == SampleProcess.FORWARD) return null;
        if (process == SampleProcess.REVERSE) return this;
        return new TransformedVolume2DLine(this, geometry, rowAxis, colAxis, coordinateSystem, stepAxis, process);
    }

    public Volume2DLine process(final ProcessFactory factory) {
        final ProcessResult result = factory.createProcess(this);
        // Same sentinel rule as the sample process: a null result gives null, an identity result
        // gives this line.
        if (result == ProcessResult.NULL_RESULT) return null;
        if (result == ProcessResult.IDENTITY_RESULT) return this;
        return process(result);
    }

    public Volume2DLine process(final ProcessResult process) {
        // The process result supplies both the new sample axis and the new step axis.
        return new TransformedVolume2DLineF4(
                this,
                geometry,
                rowAxis,
                process.getInput(),
                coordinateSystem,
                process.getOutput(),
                process);
    }

    /**
     * Applies a function to each trace's samples; the new sample axis also becomes the step axis
     */
    public Volume2DLine withFunction(final Series sampleAxis,
                                     final CurveProvider coordinateSystem,
                                     final F process) {
        // Traces are rebuilt on the new sample axis, so the function's output length has to match
        // that axis.
        return new Volume2DLine(geometry, rowAxis, sampleAxis, coordinateSystem, sampleAxis) {

            @Override
            public Grid2D getTrace(int i) {
                final Grid2D grid2D = Volume2DLine.this.getTrace(i);
                if (grid2D == null) return null;
                final float[] f = grid2D.getFloatArray();
                if (f == null) return null;
                return FloatSeries.fromValues(colAxis, coordinateSystem, (float[]) process.f(f));
            }

            @Override
            public Volume applyProcess(final AffineTransform2D t) {
                return super.applyStaticShift(t);
            }
        };
    }

    public Volume2DLine applyStaticShift(final AffineTransform2D t) {
        // An identity transform returns this line itself, with no wrapper added.
        if (t.isIdentity()) return this;
        final Volume2DLine processed = process(t.normalized().toOperator().select(this));
        // Without a horizontal offset the axes stay as they are; otherwise the step axis is filled
        // by the offset and the sample axis is rebuilt from it in the secondary axis's coordinate
        // system.
        if (t.offsetX == 0) return processed;
        final Series newStepAxis = stepAxis.fill(t.offsetX);
        return processed.withAxes(AbstractAxis.convertTo(newStepAxis, getSecondaryAxis().getCoordinateSystem()), newStepAxis);
    }

    public Volume2DLine withAxes(final Series sampleAxis, final Series extraAxis) {
        // Swaps the axes only; trace data are still read from this line.
        return new Volume2DLine(geometry, rowAxis, sampleAxis, coordinateSystem, extraAxis) {

            @Override
            public Grid2D getTrace(int i) {
                return Volume2DLine.this.getTrace(i);
            }

            @Override
            public Volume applyProcess(final AffineTransform2D t) {
                return super.applyStaticShift(t);
            }
        };
    }

    @Override
    public Series getDomain3() {
        // A line has no third domain, so a zero quantity stands in its place.
        return ZeroQuantity.ZERO;
    }

    @Override
    public Series getPrimaryAxis() {
        return rowAxis;
    }

    @Override
    public Series getSecondaryAxis() {
        return colAxis;
    }

    @Override
    public Series getTertiaryAxis() {
        return  SeismicKind.ZERO_VALUE;
    }

    @Override
    public Series getStepAxis() {
        return stepAxis;
    }

    /** The step (time) axis, under the names callers read it by. */
    public Series getTimeAxis() {
        return stepAxis;
    }

    /** The coordinate system of the sample values, as the line arrays take it. */
    public CurveProvider getVerticalAxis() {
        return coordinateSystem;
    }

    public int getSampleCount() {
        return colAxis.size();
    }

    /** Whether the line holds traces. */
    public boolean isValid() { return getTraceCount() > 0; }

    public int getTraceCount() {
        return rowAxis.size();
    }

    @Override
    public Series getExtraAxis() {
        return SeismicKind.ZERO_VALUE;
    }

    @Override
    public CurveProvider getOffsets() {
        return coordinateSystem;
    }

    @Override
    public Extent getExtent() {
        // A line reports no extent.
        return null;
    }

    @Override
    public Series getSliceRange() {
        return null;
    }

    @Override
    public Volume applyProcess(final AffineTransform2D t) {
        return applyStaticShift(t);
    }

    // geometry, axes and unit under the names callers read them by

    public SeismicLine getSeismicLine() {
        return geometry;
    }

    /** The line (geometry), as the amplitude sampler evaluates a function along it. */
    public SeismicLine getReferenceValue() {
        return geometry;
    }

    public SeismicLine getGeometry() {
        return geometry;
    }

    public SeismicLine getLineInfo() {
        return geometry;
    }

    public SeismicLine getDescriptor() {
        return geometry;
    }

    /** The curve the line's traces are counted along: its geometry's CMP curve. */
    public NullNode getDefaultNode() {
        return geometry.cmpCurve;
    }

    /** The kind of the trace axis (see getProperty), under the name the products read it by. */
    public CurveProvider getSample() {
        return getProperty();
    }

    public CurveProvider getStatus() {
        return getProperty();
    }

    /** The traces along the line (the row view). */
    public SampleView getSampleView() {
        return getRowView();
    }

    /** The kind of the trace axis, as the line collectors key it. */
    public CurveProvider getTraceUnit() {
        return getTraceAxis().getDomain();
    }

    /** The gather axis a written line's document is keyed by besides its traces: a line has none. */
    public Series getOutputAxis() {
        return null;
    }

    /** The slice spec (sample axis) the line sets compare lines by. */
    public Series getSpec() {
        return getSliceSpec();
    }

    /** The kind of the trace axis: a line whose traces go by CMP gives its geometry's CMP curve. */
    public CurveProvider getProperty() {
        return rowAxis.getDomain();
    }


    public Series getTraceAxis() {
        return rowAxis;
    }

    public Series getSampleAxis() {
        return colAxis;
    }

    public CurveProvider getUnit() {
        return colAxis.getDomain();
    }

    public CurveProvider getCurveProvider() {
        return coordinateSystem;
    }

    public CurveProvider getCurve() {
        return coordinateSystem;
    }

    /** Callers name getCurve also getInfo, and getSampleAxis also getSamples. */
    public CurveProvider getInfo() {
        return coordinateSystem;
    }

    public Series getSamples() {
        return colAxis;
    }

    /** The deepest sample value (end of the sample axis), read as getHeaders().getValues() by the amplitude sampler. */
    public SampleEnd getHeaders() { return new SampleEnd(); }

    public final class SampleEnd { public float getValues() { return (float) colAxis.getMax(); } }
}
