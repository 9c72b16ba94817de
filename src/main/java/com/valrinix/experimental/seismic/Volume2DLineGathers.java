/*
 * Presents a 2D seismic line of gathers as a three-axis grid: the first axis runs along the line's
 * traces, the second over each trace's samples and the third over the members of each gather, with
 * a step axis and a secondary step axis carried alongside. Subclasses supply traces through
 * getGatherTrace(i, k), and value reads, per-member lines, gather views and processed copies all
 * read their traces through that call when asked, rather than copying data. The processing methods
 * return null for FORWARD, DEFAULT or NULL_RESULT and return this object for REVERSE or
 * IDENTITY_RESULT. A static shift runs through process and then withAxes to rebuild the sample and
 * step axes.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.ZeroQuantity;
import com.valrinix.experimental.sample.AbstractAxis;
import com.valrinix.experimental.sample.AbstractGrid;
import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.BrickProcessFactory;
import com.valrinix.experimental.seismic.process.BrickSelector;
import com.valrinix.experimental.seismic.process.GatherBrickProcessing;
import com.valrinix.experimental.seismic.process.GatherTransformation;
import com.valrinix.experimental.seismic.process.ProcessFactory;
import com.valrinix.experimental.seismic.process.ProcessResult;
import com.valrinix.experimental.seismic.process.SampleProcess;
import com.valrinix.experimental.seismic.process.SeismicProcess;

import fj.F3;
import fj.F4;

/**
 * Array of gathers
 */
public abstract class Volume2DLineGathers extends AbstractGrid implements Volume {

    /**
     * Wraps one line as gathers with a zero-valued gather axis and a zero-valued secondary step
     * axis; the gather index is ignored, so getLine(3) returns the line itself and
     * getGatherTrace(7, 3) returns its trace 7.
     */
    public static Volume2DLineGathers fromLine(final Volume2DLine line) {
        return new Volume2DLineGathers(line.getTraceFactory(), line.getRowAxis(),
                line.getColAxis(), SeismicKind.ZERO_VALUE, line.getCoordinateSystem(),
                line.getStepAxis(), SeismicKind.ZERO_VALUE) {

            @Override
            public Volume2DLine getLine(int i) {
                return line;
            }

            @Override
            public Grid2D getGatherTrace(int i, int k) {
                return line.getTrace(i);
            }

            @Override
            public Volume applyProcess(final AffineTransform2D t) {
                return super.applyStaticShift(t);
            }
        };
    }

    /**
     * Geometry handed unchanged to every line and gathers derived below.
     */
    private final SeismicLine geometry;
    /** The trace axis (firstAxis, getTraceAxis) as subclasses name it. */
    protected final Series traceAxis = firstAxis;
    /**
     * Copied into derived lines; applyStaticShift fills it with the shift's offset to make the
     * shifted step axis.
     */
    protected final Series stepAxis;
    /**
     * Kept through process and withAxes; applyBrickProcess replaces it with the factory's spec
     * when that spec is non-null.
     */
    protected final Series secondaryStepAxis;

    public Volume2DLineGathers(SeismicLine geometry,
                               Series secondaryAxis,
                               Series tertiaryAxis,
                               Series fourthAxis,
                               CurveProvider coordinateSystem,
                               Series stepAxis,
                               Series secondaryStepAxis) {
        // The grid takes its axes in the order trace, sample, gather, which is the index order of
        // getDoubleValue and getFloatValue.
        super(secondaryAxis, tertiaryAxis, fourthAxis, coordinateSystem);
        this.geometry = geometry;
        this.stepAxis = stepAxis;
        this.secondaryStepAxis = secondaryStepAxis;
    }

    /**
     * Copies geometry and axes only; the copy is still abstract, so it needs its own trace source.
     */
    public Volume2DLineGathers(Volume2DLineGathers previous) {
        this(previous.geometry, previous.firstAxis, previous.secondAxis,
                previous.thirdAxis, previous.coordinateSystem, previous.stepAxis, previous.secondaryStepAxis);
    }

    public Volume2DLineGathers(SeismicLine geometry,
                               Series secondaryAxis,
                               Series tertiaryAxis,
                               Series fourthAxis,
                               CurveProvider coordinateSystem) {
        // With no step axes given, the sample axis serves as step axis and the gather axis as
        // secondary step axis.
        this(geometry, secondaryAxis, tertiaryAxis, fourthAxis, coordinateSystem, tertiaryAxis, fourthAxis);
    }

    public SeismicLine getGeometry() {
        return geometry;
    }

    // axes under the names callers read them by: traces, then samples, then the gather offsets

    public Series getTraceAxis() {
        return firstAxis;
    }

    public Series getSampleAxis() {
        return secondAxis;
    }

    public Series getGatherAxis() {
        return thirdAxis;
    }

    public Series getOffsetAxis() {
        return thirdAxis;
    }

    /** The axes as the writers name them: the line (trace) axis, a trace's samples, the gather offsets. */
    public Series getLineSeries() {
        return firstAxis;
    }

    public Series getTraceSeries() {
        return secondAxis;
    }

    public Series getGatherSeries() {
        return thirdAxis;
    }

    /** The trace axis, along which the writers count their progress. */
    public Series getAxis() {
        return firstAxis;
    }

    public Series getLineAxis() {
        return firstAxis;
    }

    public SeismicLine getSeismicLine() {
        return geometry;
    }

    /** The kind of the trace axis: for gathers along CMPs their geometry's CMP curve. */
    public CurveProvider getLocatedSample() {
        return firstAxis.getDomain();
    }

    public CurveProvider getCurveProvider() {
        return coordinateSystem;
    }

    public CurveProvider getSpace() {
        return coordinateSystem;
    }

    public CurveProvider getCurve() {
        return coordinateSystem;
    }

    public CurveProvider getValueType() {
        return coordinateSystem;
    }

    /** Callers name getCurve also getInfo. */
    public CurveProvider getInfo() {
        return coordinateSystem;
    }

    /** The trace axis keyed by its kind, then the sample and gather axes, as the products' axis maps read them. */
    public CurveProvider getLineKey() {
        return firstAxis.getDomain();
    }

    public Series getGatherData() {
        return firstAxis;
    }

    public Series getFirstStats() {
        return secondAxis;
    }

    public Series getSecondStats() {
        return thirdAxis;
    }

    public Series getSecondaryStepAxis() {
        return secondaryStepAxis;
    }

    /** The gather axis, whose index getLine takes. */
    public SampledAxis getIndexer() {
        // The cast requires the gather axis to be a SampledAxis; any other Series throws
        // ClassCastException.
        return (SampledAxis) thirdAxis;
    }

    /** The kind of the gather axis (offset, angle...). */
    public SeismicKind getKind() {
        // The cast requires the gather axis's domain to be a SeismicKind, otherwise
        // ClassCastException.
        return (SeismicKind) thirdAxis.getDomain();
    }

    /** The trace axis, along which each gather line runs. */
    public Series getExtents() {
        return firstAxis;
    }

    public CurveProvider getUnit() {
        return secondAxis.getDomain();
    }

    @Override
    public double getDoubleValue(int sliceIndex, int lineIndex, int traceIndex) {
        // The first index picks the position along the line, the third the gather member, the
        // second the sample: getDoubleValue(5, 20, 2) reads sample 20 of getGatherTrace(5, 2); a
        // missing trace yields NaN rather than an exception.
        final Grid2D trace = getGatherTrace(sliceIndex, traceIndex);
        return trace == null ? Double.NaN : trace.getDouble(lineIndex);
    }

    @Override
    public float getFloatValue(int sliceIndex, int lineIndex, int traceIndex) {
        final Grid2D trace = getGatherTrace(sliceIndex, traceIndex);
        return trace == null ? Float.NaN : trace.getFloat(lineIndex);
    }

    /**
     * getGatherTrace, getTrace4 and getTrace call one another in a cycle, so a subclass must
     * override at least one of them or a trace read recurses until the stack overflows.
     */
    public Grid2D getGatherTrace(int index1, int index2) {
        return getTrace4(index1, index2);
    }

    /** The gather trace under the names subclasses give it by: one of getGatherTrace, getTrace4, getTrace. */
    public Grid2D getTrace4(int index1, int index2) {
        return getTrace(index1, index2);
    }

    public Grid2D getTrace(int index1, int index2) {
        return getGatherTrace(index1, index2);
    }

    @Override
    public Grid2D getVolumeTrace(int index1, int index2, int index3) {
        // the first index is not used
        return getGatherTrace(index2, index3);
    }

    @Override
    public boolean isGathered(){
        return false;
    }

    /**
     * No headers by default; lines from getLine forward their header requests here with the gather
     * index as second argument.
     */
    public HeaderAccessor getHeader(int index1, int index2){
        return null;
    }

    @Override
    public HeaderAccessor getHeader(int index1, int index2, int index3) {
        // the first index is not used
        return getHeader(index2, index3);
    }

    /**
     * Builds the line of gather member lineIndex at every trace position, sharing this object's
     * geometry, axes and step axis; traces, headers and isGathered are all forwarded to these
     * gathers on each call.
     */
    public Volume2DLine getLine(final int lineIndex) {
        return new Volume2DLine(geometry, firstAxis, secondAxis, coordinateSystem, stepAxis) {
            @Override
            public Grid2D getTrace(int traceIndex) {
                return Volume2DLineGathers.this.getGatherTrace(traceIndex, lineIndex);
            }

            @Override
            public boolean isGathered() {
                return  Volume2DLineGathers.this.isGathered();
            }

            @Override
            public HeaderAccessor getHeader(int index) {
                return Volume2DLineGathers.this.getHeader(index, lineIndex);
            }
        };
    }

    @Override
    protected SampleView createFirstView() {
        return new AbstractSamples(firstAxis) {

            @Override
            public DataVolume sampleAt(int i) {
                // Entry i of the first view is the gather slice at trace position i, spanning the
                // sample and gather axes.
                return new Volume2DGatherSlice(Volume2DLineGathers.this, secondAxis, thirdAxis, coordinateSystem, i);
            }

        };

    }

    @Override
    protected SampleView createThirdView() {
        return new GatherWrapper(this, thirdAxis);
    }

    public Volume2DLineGathers process(final F3 process) {
        return new FilteredLineGathers(
                this, geometry,
                firstAxis,
                secondAxis,
                thirdAxis, coordinateSystem, stepAxis, secondaryStepAxis, process);
    }

    public Volume2DLineGathers process(final SeismicProcess process) {
        // The process picks the sample process for these gathers; only a result other than the two
        // markers produces a processed copy.
        final SampleProcess sampleProcess = process.select(this);
        if (sampleProcess == SampleProcess.FORWARD) return null;
        if (sampleProcess == SampleProcess.REVERSE) return this;
        return process(sampleProcess);

    }

    protected Volume2DLineGathers process(final SampleProcess process) {
        return new ProcessedLineGathers(
                this, geometry, firstAxis, secondAxis, thirdAxis, coordinateSystem, stepAxis, secondaryStepAxis, process);
    }

    public Volume2DLine toLine(final GatherBrickProcessing process) {
        // A DEFAULT selector means no brick processing applies, and the caller receives null.
        final BrickSelector selector = process.getBrickSelector(this);
        if (selector == BrickSelector.DEFAULT) return null;
        return toLineWith(selector);
    }

    protected Volume2DLine toLineWith(final BrickSelector process) {
        return new Volume2DLine(geometry, firstAxis, secondAxis, coordinateSystem, stepAxis) {
            @Override
            public Grid2D getTrace(int i) {
                // Each output trace i is made by collapsing the whole gather at trace position i,
                // laid out over the gather and sample axes, through the selector with a fixed
                // first index of 0.
                final GatherTrace trace =
                        new GatherTrace(Volume2DLineGathers.this, thirdAxis, colAxis, coordinateSystem, i);
                return GatherBrickProcessing.processGatherBrick(process, 0, i, trace);
            }
        };
    }

    public Volume2DLineGathers applyGatherProcess(final GatherTransformation selector) {
        final BrickProcessFactory processFactory = selector.getBrickSelector(this);
        if (processFactory == BrickProcessFactory.DEFAULT) return null;
        return applyBrickProcess(processFactory);
    }

    protected Volume2DLineGathers applyBrickProcess(final BrickProcessFactory processFactory) {
        // A non-null spec from the factory becomes both the new gather axis and the new secondary
        // step axis; otherwise the current ones are kept.
        return new Volume2DProcessedGathers(
                this, geometry, firstAxis, secondAxis,
                processFactory.getSpec() != null ? processFactory.getSpec() : thirdAxis,
                coordinateSystem, stepAxis,
                processFactory.getSpec() != null ? processFactory.getSpec() : secondaryStepAxis,
                this, processFactory);
    }


    public Volume2DLineGathers process(final ProcessFactory factory) {
        // Ordering matters: the marker results are checked before wrapping, so an identity process
        // adds no wrapper layer.
        final ProcessResult result = factory.createProcess(this);
        if (result == ProcessResult.NULL_RESULT) return null;
        if (result == ProcessResult.IDENTITY_RESULT) return this;
        return process(result);
    }

    public Volume2DLineGathers process(final ProcessResult process) {
            // The result's input becomes the sample axis and its output the step axis; the trace
            // and gather axes stay the same.
            return new Volume2DLineGathers(
                    geometry, firstAxis, process.getInput(), thirdAxis, coordinateSystem, process.getOutput(), secondaryStepAxis) {

                // Fetched once when the wrapper is built; each trace is then passed as f(trace, 0,
                // i, k), and a null trace stays null without calling the function.
                private final F4 function = process.getFunction();

                @Override
                public Grid2D getGatherTrace(int i, int k) {
                    final Grid2D grid2D = Volume2DLineGathers.this.getGatherTrace(i, k);
                    if (grid2D == null) return null;
                    return (Grid2D) function.f(grid2D, 0, i, k);
                }

                @Override
                public Volume applyProcess(final AffineTransform2D t) {
                    return super.applyStaticShift(t);
                }
            };
    }


    /**
     * Gather of all traces at one index of the first axis
     */
    public DataVolume getGatherByLine(final int traceIndex) {
        // Gather view for one trace position: member i is getGatherTrace(traceIndex, i), laid out
        // over the gather and sample axes.
        return new AbstractTraceGrid(thirdAxis, secondAxis, coordinateSystem) {
            @Override
            protected Grid2D getTraceAt(int i) {
                return Volume2DLineGathers.this.getGatherTrace(traceIndex, i);
            }
        };
    }

    public DataVolume getGatherAt(final float position) {
        // A position exactly on the trace axis reads the stored gather by index; any other
        // position builds each member k from getLine(k).getTraceAtPosition, which computes a trace
        // from the neighbouring traces or gives an empty one.
        if (firstAxis.contains(position)) {
            return getGatherByLine(firstAxis.indexOf(position));
        }
        return new AbstractTraceGrid(thirdAxis, secondAxis, coordinateSystem) {
            @Override
            protected Grid2D getTraceAt(int gatherIndex) {
                return getLine(gatherIndex).getTraceAtPosition(position);
            }
        };
    }


    public Volume2DLineGathers applyStaticShift(final AffineTransform2D t) {
        // An identity transform returns this object unchanged, so callers can compare references
        // to detect no-ops.
        if (t.isIdentity()) return this;
        final Volume2DLineGathers processed = process(t.normalized().toOperator().select(this));
        // Without a horizontal offset only the sample process is applied and the axes are left as
        // they are.
        if (t.offsetX == 0) return processed;
        // With an offset, the step axis filled by that offset becomes the new step axis, and its
        // conversion into this object's sample coordinate system becomes the new sample axis of
        // the processed gathers.
        final Series newShiftAxis = stepAxis.fill(t.offsetX);
        return processed.withAxes(AbstractAxis.convertTo(newShiftAxis, getSecondaryAxis().getCoordinateSystem()), newShiftAxis);

    }

    // update axes
    public Volume2DLineGathers withAxes(final Series sampleAxis, final Series newStepAxis) {
        // Only the sample and step axes change; trace, gather and secondary step axes and the
        // traces themselves come from this object.
        return new DelegatingGathers(
                this, geometry, firstAxis, sampleAxis, thirdAxis, coordinateSystem, newStepAxis, secondaryStepAxis);
    }

    @Override
    public Series getDomain3() {
        return ZeroQuantity.ZERO;
    }


    @Override
    public Series getPrimaryAxis() {
        return firstAxis;
    }

    @Override
    public Series getSecondaryAxis() {
        return secondAxis;
    }

    @Override
    public Series getTertiaryAxis() {
        return  thirdAxis;
    }

    @Override
    public Series getStepAxis() {
        return stepAxis;
    }

    @Override
    public Series getExtraAxis() {
        return secondaryStepAxis;
    }

    @Override
    public CurveProvider getOffsets() {
        return coordinateSystem;
    }

    @Override
    public Extent getExtent() {
      return null;
    }


    @Override
    public Volume applyProcess(final AffineTransform2D t) {
        return applyStaticShift(t);
    }

    /** The trace axis (firstAxis), as the gather lines name it. */
    protected final Series sampler = firstAxis;
}
