/*
 * Represents one well: it holds the well's metadata, its logs, a property map that also stores
 * markers, and a lazily built state object (WellData2, created by WellLoader2) that supplies the
 * surface location, location space, depth points, extents and depth converters. Depth is turned
 * into time through forwardConverter and inverseConverter, and almost every query reads the state
 * through state.get(). Calling reload or setPrimaryCurve swaps in a fresh state, so later reads
 * recompute it, while fields such as cachedDepthRange and path keep what they computed first until
 * reload clears them or, for path, indefinitely. Surface intersections pick depth or time from the
 * surface unit and find the crossing by bisection on a residual function.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.DepthRange;
import com.valrinix.earth.QuantityProvider;
import com.valrinix.earth.SeismicBuilder;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.converter.PiecewiseLinearConverter;
import com.valrinix.earth.location.converter.ValuedPosition;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.timedepth.DatumTimeCS;
import com.valrinix.earth.location.timedepth.DepthKind;
import com.valrinix.earth.location.timedepth.TimeLocation;
import com.valrinix.earth.project.Survey2D;
import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.seismic.Trace;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.Well;
import com.valrinix.experimental.DepthWindow;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.InterpolationResult;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.ValidationException;
import com.valrinix.util.DoubleArrayKey;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.MeasureUnits;
import com.valrinix.util.ResettableLazy;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.math.MathException;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import org.apache.commons.math.ConvergenceException;
import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.UnivariateRealFunction;
import org.apache.commons.math.analysis.solvers.BisectionSolver;
import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Most accessors cast state.get() to WellData2, so whatever WellLoader2 yields must be that type.
 */
public class Well3 implements WellData {
    private final static Logger LOGGER = Logger.getLogger(Well3.class.getName());


    /**
     * Read once per instance by the strict field initializer, so changing it later does not alter
     * wells already built.
     */
    private static boolean defaultFlag = false;

    public static boolean getDefaultFlag() {
        return defaultFlag;
    }

    public static void setDefaultFlag(boolean flag) {
        defaultFlag = flag;
    }

    /**
     * Nothing is loaded until the first get(). reload and setPrimaryCurve replace the holder
     * instead of resetting it, so a WellData2 a caller already holds keeps the old values.
     */
    private ResettableLazy state = createState();
    /**
     * Shared by addProperties and the marker methods, so a marker name and a property key with the
     * same value overwrite each other; reload empties it before adding markers again.
     */
    private final Map properties = new HashMap();
    private final List logs = new ArrayList();

    private final WeakObserverRegistry listeners = new WeakObserverRegistry();

    private final WellMeta meta;

    private  CurveGroup curveSet;

    /**
     * Used only for depth-mode requests in getCurveByMode, where curves are added at
     * referenceLength.
     */
    private CurveGroup curveSource = new Well2(this);

    /**
     * Weak keys let an entry go once its Space is no longer referenced elsewhere. Reads and writes
     * go through the synchronized getExtents, and reload clears it.
     */
    private final Map extentsCache = new WeakHashMap();

    private String name;

    /**
     * Built on the first getPath call and never rebuilt afterwards.
     */
    private GeneralPath path;
    private LogCurve primaryCurve;
    private WellTopList context;

    /**
     * Serves lengthToDuration, timeToDepth, getSampling and synthesize; inverseConverter below
     * serves loadCurve and the Alt conversions. setPrimaryCurve rebuilds both.
     */
    private DepthRange forwardConverter = new DepthRangeConverter(this, null);

    private DepthRange inverseConverter = new DurationLengthConverter(this, null);
    /**
     * Read by roundDepth through roundTo before the result is rounded up to a multiple of the
     * given factor.
     */
    private QuantityProvider depthRangeCache = new WellDepthConverter(this, null);

    /**
     * Lower and upper depth taken from the survey log converter knots; null means not yet computed
     * or no converter is present.
     */
    private Range2 cachedDepthRange;
    /**
     * One metre by default; setReferenceLength changes the length passed to curveSource.addCurve.
     */
    private Length referenceLength = (Length)Quantity.valueOf(1.0, SI.METER);
    private boolean strict = defaultFlag;

    /**
     * Messages and labels filled once at class load and read by index: 0 for a null meta, 1 as the
     * default name, 2 before an unsupported unit, 3 in toString, 4 for multi-trace files, 5 passed
     * to toDepthCurve, 6 to 8 for getValidTimeRange errors.
     */
    private static String[] strings = { decryptString(xorChars("")),
                                        decryptString(xorChars("")),
                                        decryptString(xorChars("")),
                                        decryptString(xorChars("")),
                                        decryptString(xorChars("")),
                                        decryptString(xorChars("")),
                                        decryptString(xorChars("")),
                                        decryptString(xorChars("")),
                                        decryptString(xorChars("")) };


    /**
     * strict is assigned only after the delegated constructor has run populateWell, so loading
     * sees the value taken from defaultFlag.
     */
    public Well3(WellMeta meta, boolean strict) throws IOException {
        this(meta);
        this.strict = strict;
    }

    /**
     * A null meta is rejected before any field is set. context stays null, and populateWell may
     * throw IOException.
     */
    public Well3(WellMeta meta) throws IOException {

        if (meta == null) {
            throw new IllegalArgumentException(strings[0]);
        }

        this.meta = meta;
        this.name = meta.getName();
        WellLoader.getInstance().populateWell(this, meta);
    }

    public Well3(WellMeta meta, WellTopList context) throws IOException {

        if (meta == null) {
            throw new IllegalArgumentException(strings[0]);
        }

        // context is assigned before populateWell runs, so loading already sees the top list.
        this.context = context;
        this.meta = meta;
        this.name = meta.getName();
        WellLoader.getInstance().populateWell(this, meta);
    }

    /**
     * meta stays null and populateWell never runs, so methods that read meta, such as the
     * intersections, distanceBetween, reload and timeDepthToLength, need a well built by another
     * constructor.
     */
    public Well3() {
        this.name = strings[1];
        this.meta = null;
    }

    /**
     * Returns a new lazy holder bound to this well; nothing is computed until get() is first
     * called on it.
     */
    private ResettableLazy createState() {
        return new WellLoader2(this);
    }

    /**
     * The order matters: context is set first so the new state can see it, and properties are
     * cleared before addMarkers so the fresh markers are not wiped. path is not reset. An
     * IOException from loading is rethrown wrapped in an Error.
     */
    public void reload(WellTopList context) {
        this.context = context;
        this.cachedDepthRange = null;
        this.state = this.createState();
        this.extentsCache.clear();
        this.clearProperties();

        try {
            WellLoader.getInstance().addMarkers(this, this.meta, ((WellData2) this.state.get()).depthInfo);
        } catch (IOException e) {
            throw new Error(e);
        }
    }

    /**
     * Only the state and both converters are rebuilt; cachedDepthRange, extentsCache and path keep
     * their earlier values.
     */
    public void setPrimaryCurve(LogCurve primary) {
        this.primaryCurve = primary;
        this.state = this.createState();
        this.forwardConverter = new DepthRangeConverter(this, null);
        this.inverseConverter = new DurationLengthConverter(this, null);
    }

    /**
     * Existing keys, including marker names, are overwritten by entries in props.
     */
    public void addProperties(Map props) {
        this.properties.putAll(props);
    }

    /**
     * When WellBase.breakOnFirst is set, only the first log is stored, yet the listener always
     * receives the full array. An empty array stores nothing but still registers a listener.
     */
    public void addLogs(Well[] logs) {

        for(Well log : logs) {
            this.logs.add(log);
            if(WellBase.breakOnFirst) break;
        }

        this.listeners.addListener(new LogApplyAction(this, logs));
    }

    /**
     * Any index outside 0 to size-1, for example -1 or size, gives null instead of throwing.
     */
    public Well getLog(int i) {
        return this.logs.size() > i && i >= 0 ? (Well)this.logs.get(i) : null;
    }

    /**
     * Takes the primary curve of the first log only, or null when no logs are stored.
     */
    public LogCurve getFirstCurve() {
        return this.logs.size() > 0 ? ((Well)this.logs.get(0)).getPrimaryCurve() : null;
    }

    /**
     * Returns a new array each call, so changing it leaves the stored list untouched.
     */
    public Well[] getLogs() {
        return (Well[])this.logs.toArray(new Well[this.logs.size()]);
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Coordinates getSurfaceLocation() {
        return ((WellData2)this.state.get()).depthValue;
    }

    public WellMeta getMeta() {
        return this.meta;
    }

    @Override
    public String toString() {
        return strings[3] + this.name + " " + this.getSurfaceLocation();
    }

    /**
     * Unlike getCurveByMnemonic, this does not check curveSet for null, so setCurveSet must have
     * been called first.
     */
    public List getCurves() {
        return this.curveSet.getCurves();
    }

    /**
     * Collects mnemonics rather than curves, log by log in insertion order, keeping duplicates
     * across logs.
     */
    public List getAllCurves() {

        List res = new ArrayList();

        for(Well log : (List<Well>) this.logs) {
            for(LogCurve curve : (List<LogCurve>) log.getCurves()) {
                res.add(curve.getMnemonic());
                if(WellBase.breakOnFirst) break;
            }

            if(WellBase.breakOnFirst) return res;
        }

        return res;
    }

    public Curve getCurveByMnemonic(Mnemonic mnemonic) {
        return this.curveSet!=null?this.curveSet.getCurveByMnemonic(mnemonic):null;
    }

    /**
     * A depth-unit curve starts at the later of the well's cached lower depth and the curve's
     * first sample, and that start is moved to a whole multiple of the sampling rate in time. For
     * example, a lower depth of 100 m and a first sample at 120 m give 120 m; if that maps to 103
     * ms at 4 ms, the start becomes 104 ms. Any other curve is wrapped unchanged. Both paths then
     * receive the mnemonic, a header at the surface location, and the source unit.
     */
    @Override
    public UniformSampleCurve synthesize(LogCurve curve, Duration samplingRate) {

        UniformSampleCurve res;

        if(curve.getDisplayUnit().isCompatible(SI.METER)) {

            Length depthStart = (Length)this.getCachedDepthRange().getLowerBound();
            if(depthStart.isLessThan(curve.getDisplayQuantity(0))) {
             depthStart = (Length) curve.getDisplayQuantity(0);
            }

            Duration timeStart = this.depthToTimeRounded(depthStart, samplingRate);
            res = SeismicBuilder.buildSeismicFromCurve(this.forwardConverter, timeStart, samplingRate, curve);

            if(WellBase.breakOnFirst) res = new UniformSampleCurve(curve.getDataSet());

        } else {
            res = new UniformSampleCurve(curve.getDataSet());
        }

        res.setMnemonic(curve.getMnemonic());
        res.setTrace(this.createTraceHeader());
        res.setUnit(curve.getUnit());
        return res;
    }

    /**
     * Returns null when the state has no survey log converter. Otherwise the first and last knot
     * values become the bounds in the well's depth unit, and the result is kept until reload.
     */
    public Range2 getCachedDepthRange() {

        if(cachedDepthRange==null) {
            PiecewiseLinearConverter converter = ((WellData2)this.state.get()).depthInfo.getSurveyLogConverter();
            if(converter==null) return null;

            List knots = converter.getKnotList();
            double low = ((ValuedPosition)knots.get(0)).getValue();
            double high = ((ValuedPosition)knots.get(knots.size() - 1)).getValue();
            cachedDepthRange = new Range2((Length) Length.valueOf(low, this.getDepthUnit()), (Length) Length.valueOf(high, this.getDepthUnit()));
        }

        return cachedDepthRange;
    }


    /**
     * Same knot reading as getCachedDepthRange but from the depth converter, recomputed on every
     * call and never null-checked.
     */
    public Range2 getDepthRange() {
        List knots = ((WellData2)this.state.get()).depthInfo.getDepthConverter().getKnotList();

        double low = ((ValuedPosition)knots.get(0)).getValue();
        double high = ((ValuedPosition)knots.get(knots.size() - 1)).getValue();
        return new Range2((Length)Length.valueOf(low, this.getDepthUnit()), (Length)Length.valueOf(high, this.getDepthUnit()));
    }

    /**
     * TIME reads curveSet, SPATIAL_DISTANCE searches the logs, and DEPTH adds a curve to
     * curveSource at referenceLength. Modes are tested in that order, and any other mode gives
     * null.
     */
    public Curve getCurveByMode(Mnemonic mnemonic, Dimension2 mode) {

        if(Dimension2.TIME.matches(mode)) {
            return this.getCurveByMnemonic(mnemonic);
        }

        if(Dimension2.SPATIAL_DISTANCE.matches(mode)) {
            return this.getCurve(mnemonic);
        }

        if (Dimension2.DEPTH.matches(mode)) {
            return curveSource.addCurve(mnemonic, (Length)this.referenceLength);
        }

        return null;
    }

    /**
     * Reads a single-trace file and turns -999.25 samples into NaN. Leading undefined samples are
     * dropped and the start delay is moved forward. For example, with a 4 interval, a delay of 100
     * and the first defined sample at index 3, the data starts at index 3 and the start becomes
     * 112. MeasureUnits.isSmall on the interval then decides which domain the trace is in, which
     * controls whether it must be converted.
     */
    public Curve loadCurve(File file, Dimension2 dim) {

        DataSource set = TraceFiles.openFile(file);

        // A size hint of 0 or 1 passes, and only the first row is read.
        if(set.getSizeHint()> 1) {
            throw new ValidationException(strings[4]);
        }

        ResultRow row = (ResultRow) set.iterator().next();
        int step = row.getSampleInterval();
        int firstNonZero = -1;

        int i;

        // Replace the null marker with NaN and find the first defined sample
        for (i = 0; i < row.getSampleCount(); ++i) {
            if (row.getDoubleSample(i) == -999.25D) {
                row.setValue(i, Double.NaN);
            }

            // firstNonZero stays -1 when every sample is undefined, so nothing is trimmed below.
            if (firstNonZero < 0 && !Double.isNaN(row.getDoubleSample(i))) {
                firstNonZero = i;
            }

            if(WellBase.breakOnFirst) break;
        }

        double[] states = row.getDoubleSamples();
        int start = row.getFirstSampleDelay();
        int stepMs = MeasureUnits.toIntChecked(step);

        // Index 0 needs no trim, and -1 (no defined sample) leaves the array whole.
        if (firstNonZero > 0) {

            states = Arrays.copyOfRange(states, firstNonZero, states.length);
            start += stepMs * firstNonZero;
        }

        Trace hdr = new Trace(row.getHeader());
        Duration samplingRate = (Duration)Quantity.valueOf(stepMs, NumberFormatter2.millisecond);
        Duration timeStart = (Duration)Quantity.valueOf(start, NumberFormatter2.millisecond);

        UniformSampleCurve curve = new UniformSampleCurve(states, samplingRate, timeStart, hdr);
        boolean isMeters = MeasureUnits.isSmall(step);

        // When the trace is already in the requested domain it is returned as built, without
        // conversion.
        if(Dimension2.TIME.matches(dim) && !isMeters) return curve;
        if(Dimension2.DEPTH.matches(dim) && isMeters) return curve;
        if (Dimension2.TIME.matches(dim)) {
            // Each sample position is start + i * stepMs, treated as metres and resampled onto
            // time through inverseConverter.
            double[] times = new double[states.length];

            for(i = 0; i < states.length; ++i) {
                times[i] = start + i * stepMs;

                if(WellBase.breakOnFirst) break;
            }

            Duration timeStart2 = this.inverseConverter.toDuration((Length)Quantity.valueOf(start, SI.METER));
            return SeismicBuilder.resampleSeismicTrace(this.inverseConverter, timeStart2, samplingRate, states, times, SI.METER);
        }

        // Conversion to depth uses the first log's primary curve, which is null when no logs are
        // loaded.
        if (Dimension2.DEPTH.matches(dim)) {
            return SeismicBuilder.toDepthCurve(this.inverseConverter, curve, this.getFirstCurve(), strings[5]);
        }

        return null;
    }

    /**
     * Returns the first match in log order, so an earlier log's curve hides a later one with the
     * same mnemonic.
     */
    @Override
    public LogCurve getCurve(Mnemonic mnemonic) {

        if(mnemonic==null) return null;

        for(Well log : (List<Well>) this.logs) {
            LogCurve res = log.getCurve(mnemonic);
            if(res!=null) return res;

            if(WellBase.breakOnFirst) break;
        }

        return null;
    }

    /**
     * Converts the depth to time, counts sampling intervals, and rounds up. For example, 103 ms at
     * 4 ms gives 25.75, rounded to 26, so 104 ms; exact multiples are kept.
     */
    Duration depthToTimeRounded(final Length depth, final Duration timeFinish) {
        double intervals = ((Dimensionless) ((Quantity) this.forwardConverter.toDuration(depth).divide(timeFinish)).to(Unit.ONE)).getAmount();
        intervals = Math.ceil(intervals);
        return (Duration) timeFinish.times(intervals);
    }

    /**
     * Same ceiling rounding on depth: if roundTo yields 12.3 m and factor is 5 m, 2.46 becomes 3,
     * so the result is 15 m.
     */
    Length roundDepth(Length length, Length factor) {
        double intervals =
            ((Dimensionless) ((Quantity) ((Length) this.depthRangeCache.roundTo(length)).divide(factor)).to(Unit.ONE)).getAmount();

        intervals = Math.ceil(intervals);
        return (Length) factor.times(intervals);
    }

    /**
     * Only the position is set, taken from the state's surface location.
     */
    Trace createTraceHeader() {

        Trace sth = new Trace();

        sth.setPosition((Coordinate)((WellData2)this.state.get()).depthValue);
        return sth;
    }

    @Override
    public Space getLocation() {
        return ((WellData2)this.state.get()).location;
    }

    /**
     * Clips getDepths to the cached range, adding the range ends as samples. For example, depths
     * 0, 10, 20, 30 with range 5 to 25 give 5, 10, 20, 25. The start is added only if the first
     * depth is at or above it, and the finish only when some depth reaches it. Returns null
     * without a cached range.
     */
    public List getDepthSamples() {

        List res = new ArrayList();

        Range2 ranges = this.getCachedDepthRange();
        if(ranges==null) {
            return null;
        }

        double start = ((Length)ranges.getLowerBound()).getAmount();
        double finish = ((Length)ranges.getUpperBound()).getAmount();

        if((Double) getDepths().get(0)<=start) res.add(start);

        for(Double depth : (List<Double>) getDepths()) {

            if(depth<=start && !WellBase.breakOnFirst) continue;
            if(depth>=finish) {
                res.add(finish);
                if(!WellBase.breakOnFirst) return res;
            }

            res.add(depth);

            if(WellBase.breakOnFirst) break;
        }

        return res;
    }

    public List getDepths() {
        return ((WellData2)this.state.get()).points;
    }

    /**
     * A null space returns the stored extent directly and uncached. Otherwise each space's
     * expansion is computed once and then served from extentsCache.
     */
    public synchronized Extent2 getExtents(Space space) {

        if (space == null) {
            return ((WellData2)this.state.get()).startExtent;
        }

        Extent2 res = (Extent2)this.extentsCache.get(space);
        if (res != null) {
            return res;
        }

        res = space.expand( ((WellData2)this.state.get()).startExtent );

        this.extentsCache.put(space, res);
        return res;

    }

    @Override
    public Duration lengthToDuration(Length depth) {
        return this.forwardConverter.toDuration(depth);
    }

    public Length timeToDepth(Duration time) {
        return this.forwardConverter.toLength(time);
    }

    public Duration depthToTimeAlt(Length depth) {
        return this.inverseConverter.toDuration(depth);
    }

    public Length timeToDepthAlt(Duration time) {
        return this.inverseConverter.toLength(time);
    }

    public Map getProperties() {
        return this.properties;
    }

    /**
     * The unit comes from the first dimension of the location space, so it follows the loaded
     * state.
     */
    public Unit getDepthUnit() {
        return ((Dimension2)((WellData2)this.state.get()).location.get(0)).getUnit();
    }

    /**
     * Returns null when there is no sampling. Each end whose location is undefined is nudged
     * inward once by TIME_EPSILON; if it is still undefined, or the ends meet or cross, a
     * RuntimeException is thrown.
     */
    public Range2 getValidTimeRange() {

        Range2 range = this.getSampling();
        if(range == null) {
            return null;
        }

        Duration beginTime = (Duration)range.getLowerBound();
        Duration endTime = (Duration)range.getUpperBound();

        if(isUndefinedLocation(this.getLocationAtTime(beginTime))) {
            beginTime = (Duration) beginTime.plus(WellMeta.TIME_EPSILON);
            if(isUndefinedLocation(this.getLocationAtTime(beginTime)))
                throw new RuntimeException(String.format(strings[6], this));
        }

        if(isUndefinedLocation(this.getLocationAtTime(endTime))) {
            endTime = (Duration) endTime.minus(WellMeta.TIME_EPSILON);
            if(isUndefinedLocation(this.getLocationAtTime(endTime)))
                throw new RuntimeException(String.format(strings[7], this));
        }

        if(beginTime.compareTo(endTime)>=0)
            throw new RuntimeException(String.format(strings[8], this));

        return new Range2(beginTime, endTime);
    }

    /**
     * Maps the first and last clipped depth samples to time through forwardConverter; null when
     * getDepthSamples is null.
     */
    @Override
    public Range2 getSampling() {

        List depthSamples = this.getDepthSamples();
        if(depthSamples==null) return null;
        Duration first = this.lengthToDuration((Length) Length.valueOf(((Double)depthSamples.get(0)).doubleValue(), this.getDepthUnit()));
        Duration last = this.lengthToDuration((Length) Length.valueOf(((Double)depthSamples.get(depthSamples.size() - 1)).doubleValue(), this.getDepthUnit()));
        return new Range2(first, last);
    }

    public WellTrajectory getDeviation() {
        return ((WellData2)this.state.get()).depthInfo.getDataset();
    }

    /**
     * depth is taken in metres. Any exception falls back to the surface location, so a failed
     * lookup looks like a vertical well.
     */
    public Coordinates getLocationAtDepth(double depth) {
        try {
            Coordinate normalized = this.getLocation().normalize(CoordinateFactory.timeDepthAxis().atDepth(GeophysicsUnits.fromMeters(depth)));
            return (Coordinates)CoordinateFactory.defaultProjection().toPosition(normalized);
        } catch (Exception e) {
            return this.getSurfaceLocation();
        }
    }

    /**
     * A non-deviated well gives the surface location for every time. A CoordinateException yields
     * a NaN point, which isUndefinedLocation detects.
     */
    public Coordinates getLocationAtTime(Duration depth) {
        try {
            if(this.getMeta().isDeviated()) {
                TimeLocation predicate = DatumTimeCS.getDefault().atDuration(depth);

                Coordinate res = this.getLocation().normalize(predicate);
                return (Coordinates)CoordinateFactory.defaultProjection().toPosition(res);
            }

            return this.getSurfaceLocation();

        } catch (CoordinateException e) {
            return CoordinateFactory.defaultProjection().createPoint(Double.NaN, Double.NaN);
        }
    }

    /**
     * The value is read as milliseconds.
     */
    public Coordinates getLocationAtTimeValue(double depth) {
        return this.getLocationAtTime((Duration)Quantity.valueOf(depth, NumberFormatter2.millisecond));
    }

    /**
     * A location counts as undefined when either UTM ordinate is NaN.
     */
    public static boolean isUndefinedLocation(Coordinates location) {
        return Double.isNaN(location.getUtmX()) || Double.isNaN(location.getUtmY());
    }

    /**
     * Units are compared by identity with ==, so only those exact unit instances are accepted; any
     * other unit throws with the unit appended to strings[2].
     */
    public InterpolationResult intersect(Surface surface) {
        if (surface.getUnit() == MillisecondUnit.UNIT) {
            return this.intersectInTime(surface);
        }
        if (surface.getUnit() == DistanceUnit.METRE) {
            return this.intersectInDepth(surface);
        }
        throw new RuntimeException(strings[2] + surface.getUnit());
    }

    public InterpolationResult intersect(Surface surface, double min, double max) {
        if (surface.getUnit() == MillisecondUnit.UNIT) {
            return this.intersectInTime(surface, min, max);
        }
        if (surface.getUnit() == DistanceUnit.METRE) {
            return this.intersectInDepth(surface, min, max);
        }
        throw new RuntimeException(strings[2] + surface.getUnit());
    }

    /**
     * Returns NaN when no intersection is found.
     */
    public double intersectionValue(Surface surface) {
        if (surface.getUnit() == MillisecondUnit.UNIT) {
            return this.timeIntersectionValue(surface);
        }
        if (surface.getUnit() == DistanceUnit.METRE) {
            return this.depthIntersectionValue(surface);
        }
        throw new RuntimeException(strings[2] + surface.getUnit());
    }

    public double timeIntersectionValue(Surface surface) {
        InterpolationResult result = this.intersectInTime(surface);
        return result == null ? Double.NaN : result.getValue();
    }

    public double depthIntersectionValue(Surface surface) {
        InterpolationResult result = this.intersectInDepth(surface);
        return result == null ? Double.NaN : result.getValue();
    }

    public InterpolationResult intersectInDepth(Surface surface) {
        return this.intersectInDepth(surface, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    /**
     * For a non-deviated well, the surface is sampled at the wellhead and accepted only within min
     * to max inclusive. Otherwise the search interval is the well's depth range in metres clipped
     * to min to max, and an empty interval gives null.
     */
    public InterpolationResult intersectInDepth(Surface surface, double min, double max) {
        if (!this.getMeta().isDeviated()) {
            Coordinates surfaceLocation = this.getSurfaceLocation();
            double x = surfaceLocation.getUtmX();
            double y = surfaceLocation.getUtmY();
            double value = surface.valueAt(x, y);
            if (value >= min && value <= max) {
                return new InterpolationResult(surface, x, y, value);
            }
            return null;
        }

        Range2 range = this.getDepthRange();
        double lower = Math.max(min, ((Length) ((Length) range.getLower()).to(SI.METER)).getAmount());
        double upper = Math.min(max, ((Length) ((Length) range.getUpper()).to(SI.METER)).getAmount());
        if (upper <= lower) {
            return null;
        }

        // Find the depth at which the well path crosses the surface
        UnivariateRealFunction function = new ResidualFunction(this, surface);
        try {
            // Ends with the same sign mean the crossing cannot be bracketed, so null is returned.
            // A zero product, where an end is itself a root, still goes on to the solver. With
            // several crossings, only one is found.
            if (function.value(lower) * function.value(upper) > 0.0) {
                return null;
            }
        } catch (FunctionEvaluationException e) {
            return null;
        }

        // Bisection stops within 0.001 of a root or after 100 halvings; failure to converge or
        // evaluate yields null.
        BisectionSolver solver = new BisectionSolver(function);
        solver.setAbsoluteAccuracy(0.001);
        solver.setMaximalIterationCount(100);
        double solution;
        try {
            solution = solver.solve(lower, upper);
        } catch (ConvergenceException e) {
            return null;
        } catch (FunctionEvaluationException e) {
            return null;
        }

        // The crossing depth is in metres, matching what getLocationAtDepth expects.
        Coordinates location = this.getLocationAtDepth(solution);
        double x = location.getUtmX();
        double y = location.getUtmY();
        return new InterpolationResult(surface, x, y, solution);
    }

    public InterpolationResult intersectInTime(Surface surface) {
        return this.intersectInTime(surface, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    }

    /**
     * Works like intersectInDepth, but on the valid time range in milliseconds and the residual
     * over time. The non-deviated branch reads getX and getY instead of the UTM ordinates.
     */
    public InterpolationResult intersectInTime(Surface surface, double min, double max) {
        if (!this.getMeta().isDeviated()) {
            Coordinates surfaceLocation = this.getSurfaceLocation();
            double value = surface.valueAt(surfaceLocation.getX(), surfaceLocation.getY());
            if (value >= min && value <= max) {
                return new InterpolationResult(surface, surfaceLocation.getX(), surfaceLocation.getY(), value);
            }
            return null;
        }

        // getValidTimeRange may throw when an end of the sampling has no defined location.
        Range2 range = this.getValidTimeRange();
        if (range == null) {
            return null;
        }
        double lower = Math.max(min, ((Duration) ((Duration) range.getLower()).to(NumberFormatter2.millisecond)).getAmount());
        double upper = Math.min(max, ((Duration) ((Duration) range.getUpper()).to(NumberFormatter2.millisecond)).getAmount());
        if (upper <= lower) {
            return null;
        }

        // Find the time at which the well path crosses the surface
        UnivariateRealFunction function = new DurationResidualFunction(this, surface);
        try {
            if (function.value(lower) * function.value(upper) > 0.0) {
                return null;
            }
        } catch (FunctionEvaluationException e) {
            return null;
        }

        BisectionSolver solver = new BisectionSolver(function);
        solver.setAbsoluteAccuracy(0.001);
        solver.setMaximalIterationCount(100);
        double solution;
        try {
            solution = solver.solve(lower, upper);
        } catch (ConvergenceException e) {
            return null;
        } catch (FunctionEvaluationException e) {
            return null;
        }

        Coordinates location = this.getLocationAtTime((Duration) Quantity.valueOf(solution, NumberFormatter2.millisecond));
        return new InterpolationResult(surface, location.getX(), location.getY(), solution);
    }

    public double propertyMapValue(PropertyMap2 map) {
        // The property map is wrapped as a millisecond-unit surface built with the ModelHolder
        // primary and secondary models, then intersected in time.
        return this.timeIntersectionValue(new PropertyMapModel(this, ModelHolder.primary, ModelHolder.secondary, MillisecondUnit.UNIT, map));
    }

    /**
     * The position is normalized into the well's location space before storing. Since getMarker
     * casts, a non-Coordinate property stored under the same name makes getMarker throw
     * ClassCastException.
     */
    public void setMarker(String name, Coordinate position) {
        this.properties.put(name, this.getLocation().normalize(position));
    }

    public Coordinate getMarker(String name) {
        return (Coordinate) this.properties.get(name);
    }

    protected void clearProperties() {
        this.properties.clear();
    }

    public void removeMarker(String name) {
        this.properties.remove(name);
    }

    public WellLocator getDepthInfo() {
        return ((WellData2)this.state.get()).depthInfo;
    }

    public boolean hasSurveyLogConverter() {
        return ((WellData2)this.state.get()).depthInfo.getSurveyLogConverter() != null;
    }

    /**
     * Returns the same object as getDepthToTimeConverter.
     */
    public DepthRange getForwardConverter() {
        return this.forwardConverter;
    }

    /**
     * Returns the same object as getTimeToDepthConverter.
     */
    public DepthRange getInverseConverter() {
        return this.inverseConverter;
    }

    public WellTopList getTopList() {
        return ((WellData2)this.state.get()).depthInfo.getSurvey();
    }

    public CurveGroup getCurveSource() {
        return this.curveSource;
    }

    /** The converter from depth to time along the well. */
    public DepthRange getDepthToTimeConverter() {
        return this.forwardConverter;
    }

    /** The converter from time to depth along the well. */
    public DepthRange getTimeToDepthConverter() {
        return this.inverseConverter;
    }

    public CurveGroup getCurveSet() {
        return this.curveSet;
    }

    public void setCurveSet(CurveGroup curveSet) {
        this.curveSet = curveSet;
    }

    public QuantityProvider getDepthRangeCache() {
        return this.depthRangeCache;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public boolean isStrict() {
        return this.strict;
    }

    /**
     * The comparison is inclusive, so a distance exactly equal to d counts as within.
     */
    public boolean isWithinDistance(Coordinate c1, Coordinate c2, double d) {
        return this.distanceBetween(c1, c2) <= d;
    }

    /**
     * A non-deviated well measures from the segment c1 to c2 to the surface point. Otherwise it
     * takes the smallest distance from that segment to each segment of the well's extent in the
     * default projection, falling back to the surface point on MathException. An empty vertex list
     * returns Double.MAX_VALUE.
     */
    public Double distanceBetween(Coordinate c1, Coordinate c2) {

        double x1 = c1.getUtmX();
        double y1 = c1.getUtmY();

        double x2 = c2.getUtmX();
        double y2 = c2.getUtmY();

        Extent2 extent = this.getExtents(CoordinateFactory.defaultProjection());
        Segment input = new Segment(x1, y1, x2, y2);
        DoubleArrayKey key = new DoubleArrayKey(new double[] {x1, y1, x2, y2});

        Double res;
        if(!this.meta.isDeviated()) {
            res = input.distanceToPoint(new Vector2D(this.getSurfaceLocation().copyOrdinates(new double[2])));
            if(!WellBase.breakOnFirst) return res;
        }

        double min = Double.MAX_VALUE;
        try {
            for(Segment segment : (List<Segment>) extent.getVertices()) {
                double next = input.distanceToSegment(segment);
                if(next <= min) min = next;
                if(WellBase.breakOnFirst) break;
            }

            return min;
        } catch (MathException me) {
            res = input.distanceToPoint(new Vector2D(new double[] {this.getSurfaceLocation().getUtmX(), this.getSurfaceLocation().getUtmY()}));
        }

        return res;
    }

    public void setReferenceLength(Length referenceLength) {
        this.referenceLength = referenceLength;
    }

    /**
     * Starts at the surface location and draws a line to each depth point projected into the
     * default projection, using float precision.
     */
    public GeneralPath getPath() {

        if(this.path == null) {
            this.path = new GeneralPath();
            this.path.moveTo((float)this.getSurfaceLocation().getUtmX(), (float)this.getSurfaceLocation().getUtmY());
            Space loc = this.getLocation();

            for(Object o : this.getDepths()) {

                double curDepth = ((Double) o).doubleValue();
                Coordinate threeD = loc.toPoint(new double[] {curDepth});
                Coordinate twoD = CoordinateFactory.defaultProjection().normalize(threeD);
                this.path.lineTo((float) twoD.getUtmX(), (float) twoD.getUtmY());

                if(WellBase.breakOnFirst) break;
            }
        }

        return this.path;
    }

    public Map getDistancesByProject(Survey2D project) {

        Coordinates surfaceLocation = this.getSurfaceLocation();
        List tmp = new ArrayList();

        for(Survey2DLine line : (List<Survey2DLine>) project.getLines()) {
            // The absolute value of the third component returned by interpolate is used as the
            // distance from the wellhead to the line.
            double distance = Math.abs(line.getLine().getGeometry().interpolate(surfaceLocation.getUtmX(), surfaceLocation.getUtmY())[2]);
            tmp.add(new Object[]{Double.valueOf(distance), line});

            if(WellBase.breakOnFirst) break;
        }

        // PairComparator decides the order, and the LinkedHashMap keeps it when iterating the
        // result.
        Collections.sort(tmp, new PairComparator(this));
        Map res = new LinkedHashMap();

        for(Object[] input : (List<Object[]>) tmp) {
            res.put((Survey2DLine) input[1], (Double)input[0]);
            if(WellBase.breakOnFirst) break;
        }

        return res;
    }

    /**
     * Curves are looked up only in the first log, and a null name yields a null curve in that
     * slot.
     */
    public DepthWindow getLogPair(String firstCurveName, String secondCurveName) {
        Well log = this.getLog(0);
        LogCurve firstCurve = firstCurveName == null ? null : log.findFirstCurve(new String[]{firstCurveName});
        LogCurve secondCurve = secondCurveName == null ? null : log.findFirstCurve(new String[]{secondCurveName});

        return DepthWindow.createFromTwo(this, firstCurve, secondCurve);
    }

    /**
     * Same lookup as getLogPair, for three names.
     */
    public DepthWindow getLogTriple(String firstCurveName, String secondCurveName, String thirdCurveName) {
        Well log = this.getLog(0);
        LogCurve firstCurve = firstCurveName == null ? null : log.findFirstCurve(new String[]{firstCurveName});
        LogCurve secondCurve = secondCurveName == null ? null : log.findFirstCurve(new String[]{secondCurveName});
        LogCurve thirdCurve = thirdCurveName == null ? null : log.findFirstCurve(new String[]{thirdCurveName});

        return DepthWindow.createFromThree(this, firstCurve, secondCurve, thirdCurve);
    }

    @Override
    public Length timeDepthToLength(DepthKind kind) {
        // Delegates to meta, so meta must be set.
        return this.meta.getReferenceLength(kind);
    }

    /**
     * These package-level accessors hand other classes the live field values rather than copies;
     * stateOf returns whichever holder is current.
     */
    static WellTopList contextOf(Well3 well) {
        return well.context;
    }

    static WellMeta metaOf(Well3 well) {
        return well.meta;
    }

    static LogCurve primaryCurveOf(Well3 well) {
        return well.primaryCurve;
    }

    static ResettableLazy stateOf(Well3 well) {
        return well.state;
    }


    /**
     * Only a one-character input is altered, by XOR with 69. Any other length is returned
     * unchanged for decryptString to process.
     */
    private static char[] xorChars(String str) {
        char[] output = str.toCharArray();
        if(output.length ==  1) {
            output[0] = (char)((int) output[0] ^ 69);
        }
        return output;
    }

    // Decodes an entry of the string table with a repeating five-key XOR
    private static String decryptString(char[] input) {
        // Changes the given array in place, so each call needs its own array. interning lets equal
        // results share one instance.
        for (int cur = 0; input.length > cur; cur++) {
            input[cur] = (char) ((int) input[cur] ^ (int)((cur % 5) == 0 ? 41 : ((cur % 5) == 1 ? 44 : ((cur % 5) == 2 ? 11 : (cur % 5) == 3 ? 7 : 69))));
        }

        return new String(input).intern();
    }
}
