/*
 * Produces well-located seismic traces from two buffered sources, one for high-pass and one for
 * low-pass content, and can stream paired traces over an extent through TracePairIterator.
 * High-pass traces can be smoothed, given the output unit and scaled by the sample rate; either
 * side can be filtered by a caller-supplied Transformation. setProject sets the project,
 * coordinate system and time-window sampler together, passes the project to both sources and
 * clears their buffers; the source setters also clear buffers. Static accessors let
 * TracePairIterator reach the private sources and processing steps, and persistence goes through a
 * memento.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.curve.ExponentialScale;
import com.valrinix.earth.curve.LinearScale;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.project.Survey3DDefinition;
import com.valrinix.earth.project.ProjectItem;
import com.valrinix.earth.properties.PropertyField;
import com.valrinix.earth.seismic.BufferedSeismicTraceSource;
import com.valrinix.earth.seismic.SignalOperator;
import com.valrinix.earth.seismic.TimeWindow;
import com.valrinix.earth.seismic.WaveType;
import com.valrinix.earth.seismic.Transformation;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.romulus.enterraindexer.KeyComparator;
import com.valrinix.util.MergingIterator;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.vector.FilterType;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class WellTraceExtractor implements MementoProvider {
    /**
     * Default output unit: metres per second multiplied by grams per cubic centimetre.
     */
    public static final Unit velocityUnit;
    private static final Logger log;
    public static final SignalOperator smoothingOperator;
    /**
     * Factor handed to LinearScale in applyProcessing, which only high-pass traces pass through.
     */
    private double sampleRate = 2500.0D;
    /**
     * Marked transient; while it is null getTraces returns an empty list, so it has to be set
     * through setProject or setTimeWindow first.
     */
    private transient CurveSampler timeWindow;
    private CoordinateSystem location;
    /**
     * Stamped onto high-pass traces only; low-pass traces keep whatever unit their source gives.
     */
    private Unit outputUnit;
    private ProjectItem project;
    private final WaveType traceStore;
    private BufferedSeismicTraceSource highPassSource;
    private BufferedSeismicTraceSource lowPassSource;
    private static String[] strings = new String[] {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    static {
        velocityUnit = SI.METER_PER_SECOND.times(GeophysicsUnits.gramPerCubicCentimeter);
        log = Logger.getLogger(WellTraceExtractor.class.getName());
        smoothingOperator = new ExponentialScale(2.0D);
    }

    public WellTraceExtractor(WaveType traceStore) {
        outputUnit = velocityUnit;
        this.traceStore = traceStore;
    }

    /**
     * Null when no high-pass source is set. The filter runs before the unit is stamped, and a null
     * trace from the source or the filter skips the unit step.
     */
    public UniformSampleCurve getHighPass(Well3 well, Transformation transformation) {
        if (highPassSource == null) {
            return null;
        } else {
            UniformSampleCurve trace = highPassSource.getTrace(well);
            trace = applyFilter(FilterType.HighPass, trace, transformation);
            if (trace != null) {
                trace.setUnit(outputUnit);
            }

            return trace;
        }
    }

    /**
     * Like getHighPass, but the output unit is never applied to the low-pass trace.
     */
    public UniformSampleCurve getLowPass(Well3 well, Transformation transformation) {
        if (lowPassSource == null) {
            return null;
        } else {
            UniformSampleCurve trace = lowPassSource.getTrace(well);
            trace = applyFilter(FilterType.LowPass, trace, transformation);
            return trace;
        }
    }

    /**
     * Passing null fetches the high-pass trace unfiltered, so the single filter pass with the
     * given transformation happens after smoothing and scaling rather than before.
     */
    public UniformSampleCurve getSmoothedHighPass(Well3 well, Transformation transformation) {
        UniformSampleCurve trace = getHighPass(well, null);
        if (trace == null) {
            return null;
        } else {
            applyProcessing(trace);
            trace = applyFilter(FilterType.HighPass, trace, transformation);
            return trace;
        }
    }

    /**
     * Steps run as smoothing, then the output unit, then linear scaling by sampleRate; a null
     * trace is ignored.
     */
    private void applyProcessing(UniformSampleCurve trace) {
        if (trace != null) {
            trace.accept(smoothingOperator);
            trace.setUnit(outputUnit);
            trace.accept(new LinearScale(sampleRate));
        }
    }

    /**
     * Returns the trace unchanged when either argument is null; otherwise the transformation's
     * result, which callers must use in place of the argument.
     */
    private UniformSampleCurve applyFilter(FilterType filterType, UniformSampleCurve trace,
            Transformation transformation) {
        if (transformation != null && trace != null) {
            trace = transformation.transform(trace, filterType);
        }

        return trace;
    }

    /**
     * Both sources must be set, otherwise a ValidationException is thrown. The property rows of
     * each source within the extent are merged under a two-key comparator, and the returned
     * iterator yields one combined trace per merged entry.
     */
    public Iterator getTraceIterator(Extent2 extent, Transformation transformation, boolean filterHighPass,
            boolean filterLowPass) throws IOException {
        if (lowPassSource != null && highPassSource != null) {
            PropertyField lowPassProperties = lowPassSource.getProperties();
            PropertyField highPassProperties = highPassSource.getProperties();
            // The comparator orders rows from both sources on two named keys so the merge can line
            // them up.
            KeyComparator comparator = new KeyComparator(new String[]{strings[0], strings[2]});
            MergingIterator merged = MergingIterator.of(lowPassProperties.iterate(extent), comparator,
                    new Iterator[]{highPassProperties.iterate(extent)});
            return new TracePairIterator(this, merged, filterLowPass, transformation, filterHighPass);
        } else {
            throw new ValidationException(strings[1]);
        }
    }

    /**
     * A 3D survey supplies its own coordinate system, while any other project item falls back to
     * the default projection. The sampler is stored, the project is passed to whichever sources
     * exist, and refresh clears their buffers so traces buffered for an earlier project are not
     * reused.
     */
    public void setProject(ProjectItem newProject, CurveSampler sampler) {
        project = newProject;
        if (newProject instanceof Survey3DDefinition) {
            Survey3DDefinition geoProject = (Survey3DDefinition) newProject;
            location = geoProject.getLocation();
            if (LogCurve.loopBreak != 0) {
                location = CoordinateFactory.defaultProjection();
            }
        } else {
            location = CoordinateFactory.defaultProjection();
        }

        timeWindow = sampler;
        if (lowPassSource != null) {
            lowPassSource.setProject(newProject);
        }

        if (highPassSource != null) {
            highPassSource.setProject(newProject);
        }

        refresh();
    }

    public List getHighPassTraces() {
        return getTraces(getHighPassSource());
    }

    public List getLowPassTraces() {
        return getTraces(getLowPassSource());
    }

    /**
     * Empty list when the source or the sampler is missing; otherwise the source's traces for the
     * sampler are windowed in place and returned as the same list.
     */
    private List getTraces(BufferedSeismicTraceSource source) {
        if (source != null && timeWindow != null) {
            List traces = source.getTraces(timeWindow);
            applyTimeWindow(traces);
            return traces;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Builds a TimeWindow from the sampler's projected range, whose bounds must be Duration values
     * or the casts fail, and applies it to the traces in place.
     */
    private void applyTimeWindow(List traces) {
        int flag = LogCurve.loopBreak;
        Range2 range = timeWindow.getProjection();
        TimeWindow window = new TimeWindow((Duration) range.getLower(), (Duration) range.getUpper());
        Iterator iterator = traces.iterator();

        while (iterator.hasNext()) {
            UniformSampleCurve trace = (UniformSampleCurve) iterator.next();
            trace.accept(window);
            if (flag != 0) {
                break;
            }
        }

    }

    /**
     * Clears the buffered data of whichever sources are set; null sources are skipped.
     */
    public void refresh() {
        if (highPassSource != null) {
            highPassSource.clear();
        }

        if (lowPassSource != null) {
            lowPassSource.clear();
        }

    }

    public void setOutputUnit(Unit unit) {
        outputUnit = unit;
    }

    public BufferedSeismicTraceSource getLowPassSource() {
        return lowPassSource;
    }

    /**
     * The project reaches the new source only once a location exists, which only setProject
     * establishes; until then the source gets it on the next setProject call. Buffers are cleared
     * either way.
     */
    public void setLowPassSource(BufferedSeismicTraceSource source) {
        lowPassSource = source;
        if (location != null && source != null) {
            source.setProject(project);
        }

        refresh();
    }

    /**
     * Mirrors setLowPassSource for the high-pass side.
     */
    public void setHighPassSource(BufferedSeismicTraceSource source) {
        highPassSource = source;
        if (location != null && source != null) {
            source.setProject(project);
        }

        refresh();
    }

    public double getSampleRate() {
        return sampleRate;
    }

    /**
     * No validation; the rate only affects traces processed after this call.
     */
    public void setSampleRate(double rate) {
        sampleRate = rate;
    }

    public BufferedSeismicTraceSource getHighPassSource() {
        return highPassSource;
    }

    public void setTimeWindow(CurveSampler sampler) {
        timeWindow = sampler;
    }

    public WaveType getTraceStore() {
        return traceStore;
    }

    /**
     * Delegates to the memento registry, which builds the state holder for this instance.
     */
    public WellTraceExtractor$WellTraceExtractorMemento createMemento() throws SerialisationException {
        return (WellTraceExtractor$WellTraceExtractorMemento) Memento.getForInstance(this,
                WellTraceExtractor$WellTraceExtractorMemento.class);
    }

    /**
     * Compares trace store, both sources, sample rate and time window; output unit, project and
     * location are left out, and hashCode uses the same five fields so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WellTraceExtractor)) {
            return false;
        } else {
            WellTraceExtractor other = (WellTraceExtractor) o;
            return (new EqualsBuilder()).append(traceStore, other.traceStore)
                    .append(lowPassSource, other.lowPassSource)
                    .append(highPassSource, other.highPassSource).append(sampleRate, other.sampleRate)
                    .append(timeWindow, other.timeWindow).isEquals();
        }
    }

    @Override
    public int hashCode() {
        return (new HashCodeBuilder()).append(traceStore).append(lowPassSource).append(highPassSource)
                .append(sampleRate).append(timeWindow).toHashCode();
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return createMemento();
    }

    /**
     * Package-level bridges that let TracePairIterator read the private sources and run the
     * private processing and filter steps.
     */
    static BufferedSeismicTraceSource getHighPassSourceOf(WellTraceExtractor extractor) {
        return extractor.highPassSource;
    }

    static void applyProcessingTo(WellTraceExtractor extractor, UniformSampleCurve trace) {
        extractor.applyProcessing(trace);
    }

    static UniformSampleCurve applyFilterTo(WellTraceExtractor extractor, FilterType filterType,
            UniformSampleCurve trace, Transformation transformation) {
        return extractor.applyFilter(filterType, trace, transformation);
    }

    static BufferedSeismicTraceSource getLowPassSourceOf(WellTraceExtractor extractor) {
        return extractor.lowPassSource;
    }

    /**
     * Gives single-character strings one extra XOR before the positional pass in xorDecode.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 'l');
        }
        return chars;
    }

    /**
     * Builds an embedded string by XOR-ing each character with a key chosen by its position modulo
     * 5, then interns the result.
     */
    private static String xorDecode(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 'M');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 'F');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 'o');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ '+');
                    break;
                case 4:
                    chars[i] = (char) (chars[i] ^ 'l');
                    break;
                default:
                    break;
            }
        }

        return new String(chars).intern();
    }
}
