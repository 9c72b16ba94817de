package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MeterUnitB;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.DataSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * The sampling model of a well: its position ({@link WellSettings}), its time-depth table
 * ({@link WellPropertyModel}), the depth range its curves cover and the well path along each unit.
 */
public class WellCurveModel {
    /** The time-depth table of the well. */
    public final WellPropertyModel inputs = new WellPropertyModel();
    /** The node the well's data derive from: the name of its time-depth table. */
    public final ValueWrapper source = inputs.nameProperty;
    /** The position and path of the well. */
    public final WellSettings curveSet = new WellSettings();
    /** Whether the depth range follows the path and the tops (true) or the set span. */
    public final ObservableValue autoRange = new ObservableValue("autoRange", Boolean.TRUE);
    /** The depth range set by hand (a Range2), used when autoRange is off. */
    public final ObservableValue depthSpan = new ObservableValue("depthSpan", (Object) null), range = depthSpan;
    /** The depth range of the well in metres (a Range2). */
    public final Thunk curveRange;
    /** Depth (metres) to time (milliseconds), an Evaluable from the time-depth table. */
    public final ValueWrapper curveTransform;
    /** Time (milliseconds) to depth (metres), an Evaluable from the time-depth table. */
    public final Thunk sectionTransform;
    /** The depth-to-time function, with the time of a depth surface at the well. */
    public final SurfaceTimeSource depthSource;
    /** The time span (milliseconds, a Range2) of the well's depth range. */
    public final Thunk lengthSource;

    /**
     * True only while stations are loaded; decides between the surveyed path and the bare
     * location.
     */
    private final Thunk pathLoaded;
    private final DataResolver resolver = new DataResolver(this);
    /**
     * Caches one path source per unit; pathOf guards it with its own lock.
     */
    private final Map sources = new HashMap();

    public WellCurveModel() {
        // Recomputed when autoRange, the hand-set span, the vertical axis or the table name
        // changes.
        curveRange = Thunk.defaultOptions().zipWith4(autoRange, depthSpan, curveSet.verticalAxis,
                inputs.nameProperty, new SampleUnitsFunction(this));
        // The same object as inputs.lower, not a copy: the table's lower function is the
        // depth-to-time transform.
        curveTransform = inputs.lower;
        // Time to depth is the inverted table grid, so it follows every change to inputs.base.
        sectionTransform = inputs.base.filter(
                grid -> FunctionFactories.CONSTANT_C.toFunction(ArrayOperations.invert((Grid2D) grid)));
        // Tells only whether stations exist, not what they hold.
        pathLoaded = curveSet.stations.map(data -> Boolean.valueOf(data != null));
        // Must come after curveTransform and curveSet are set, because the SurfaceTimeSource
        // constructor reads both.
        depthSource = new SurfaceTimeSource(this);
        // The times of the two range ends; null if either the range or the transform is missing.
        lengthSource = Thunk.defaultOptions().zip2(curveRange, curveTransform, (range, toTime) -> range == null
                || toTime == null ? null : new Range2(((Evaluable) toTime).evaluate(((Range2) range).getMin()),
                ((Evaluable) toTime).evaluate(((Range2) range).getMax())));
    }

    /** Whether the path along this unit is the one along measured depth. */
    static boolean selectsFirst(CurveProvider provider) {
        // An identity test: only this constant counts.
        return provider == MeterUnitB.MEASURED_DEPTH;
    }

    /** Whether the path along this unit is the one along true vertical depth. */
    static boolean selectsSecond(CurveProvider provider) {
        return provider == DistanceUnit.METRE;
    }

    /** The path of the well along a unit (a SampleCurve): the surveyed path, or the location when none is loaded. */
    ValueSource createValueSource(SeismicUnit unit) {
        return Thunk.defaultOptions().zipWith4(pathLoaded, curveSet.measuredPath, curveSet.verticalPath,
                curveSet.location, new ChoosePointFunction(this, unit));
    }

    private ValueSource pathOf(SeismicUnit unit) {
        // The lock is held across resolveData, so two threads never build two sources for one
        // unit.
        synchronized (sources) {
            ValueSource source = (ValueSource) sources.get(unit);
            if (source == null) {
                source = resolver.resolveData(unit);
                sources.put(unit, source);
            }
            return source;
        }
    }

    /** The transform from this unit to the other one (depth to time, or time to depth), or null. */
    public Evaluable getTransform(SeismicUnit unit) {
        // Metres map to time and milliseconds to depth; measured depth and other units have no
        // transform.
        if (unit == DistanceUnit.METRE)
            return (Evaluable) curveTransform.getValue();
        if (unit == MillisecondUnit.MILLISECOND)
            return (Evaluable) sectionTransform.getValue();
        return null;
    }

    /** The path of the well along the unit (a SampleCurve), kept in step. */
    public ValueWrapper getCurve(SeismicUnit unit) {
        // The resolver's sources must be ValueWrappers, or this cast fails.
        return (ValueWrapper) pathOf(unit);
    }

    /** getCurve, as the seismic well view follows the path along the unit as a data source. */
    public DataSource sourceIn(SeismicUnit unit) {
        return getCurve(unit);
    }

    /** The positions of the well path along the unit, or null. */
    public SampleView getSeries(SeismicUnit unit) {
        SampleCurve path = (SampleCurve) pathOf(unit).getValue();
        return path == null ? null : path.points;
    }

    /** The position of the well along the unit as a function of the unit's values, or null where no path is known. */
    public NullableRealFunction getCurveSource(SeismicUnit unit) {
        SampleView series = getSeries(unit);
        return series == null ? null : new SampleMapper(curveSet).mapSample(series);
    }

    /** The position of the well at a value of the unit; a time is taken to depth through the time-depth table. */
    public Point2D pointAt(SeismicUnit unit, float value) {
        SampleView series = getSeries(unit);
        // With no time path, the time goes to depth and the metre path is used. This recurses at
        // most once, since the metre call never takes this branch.
        if (series == null && unit == MillisecondUnit.MILLISECOND) {
            Evaluable toDepth = getTransform(unit);
            // A missing time-depth table gives null.
            return toDepth == null ? null : pointAt(DistanceUnit.METRE, (float) toDepth.evaluate(value));
        }
        if (series == null)
            return null;
        return (Point2D) FunctionFactories.CONSTANT_C.toFunctionWith(series, WeightedMeans.kernelA).value(value);
    }

    /** The path of the well along the unit the source holds, as its positions (a SampleView), kept in step. */
    public ValueWrapper mapEach(ValueWrapper unit) {
        return Thunk.defaultOptions().zipWith4(unit, curveSet.measuredPath, curveSet.verticalPath, curveSet.location,
                (key, measured, vertical, origin) -> {
                    if (key == null)
                        return null;
                    // Whether measuredPath is non-null stands in for pathLoaded here.
                    SampleCurve path = new ChoosePointFunction(this, (SeismicUnit) key).choosePoint(
                            Boolean.valueOf(measured != null), (SampleCurve) measured, (SampleCurve) vertical,
                            (Point2D) origin);
                    return path == null ? null : path.points;
                });
    }

    /** The path of the well (a SampleCurve) along the unit the source holds, kept in step. */
    public ValueWrapper findSource(ValueWrapper unit) {
        return Thunk.defaultOptions().zipWith4(unit, curveSet.measuredPath, curveSet.verticalPath, curveSet.location,
                (key, measured, vertical, origin) -> key == null ? null : new ChoosePointFunction(this, (SeismicUnit) key)
                        .choosePoint(Boolean.valueOf(measured != null), (SampleCurve) measured, (SampleCurve) vertical, (Point2D) origin));
    }

    /** The well path (map positions, sampled over its depth range) split at the depth (metres) the source holds:
     *  a P3 of the positions above it, the position at it (an Option) and the positions below, as the map draws the well. */
    public ValueWrapper bind(ValueWrapper depth) {
        // Resampled whenever the split depth or the range changes.
        return Thunk.defaultOptions().zipWith(depth, curveRange, (d, r) -> {
            java.util.List above = new java.util.ArrayList(), below = new java.util.ArrayList();
            // pointAt's function of the path in metres, built once for all the samples
            SampleView series = getSeries(DistanceUnit.METRE);
            NullableRealFunction path = series == null ? null : FunctionFactories.CONSTANT_C.toFunctionWith(series, WeightedMeans.kernelA);
            if (r != null && path != null) {
                Range2 range = (Range2) r;
                // 101 evenly spaced samples, both ends included. For example, 1000 to 2000 m gives
                // z = 1000, 1010, …, 2000.
                for (int i = 0; i <= 100; i++) {
                    double z = range.getMin() + i * (range.getMax() - range.getMin()) / 100;
                    Point2D p = (Point2D) path.value((float) z);
                    if (p != null)
                        (d == null || z <= ((Number) d).doubleValue() ? above : below).add(p);
                }
            }
            // The split point is none when either the depth or the path is missing.
            return fj.P.p(above, fj.data.Option.fromNull(d == null || path == null ? null : (Point2D) path.value(((Number) d).floatValue())), below);
        });
    }

    /** The time (milliseconds) at a depth (metres), or NaN. */
    public double toTime(double depth) {
        return evaluate(curveTransform, depth);
    }

    /** The depth (metres) at a time (milliseconds), or NaN. */
    public double toDepth(double time) {
        return evaluate(sectionTransform, time);
    }

    /** The value of the time-depth model at a depth. */
    public double toValue(double depth) {
        return inputs.evaluate(depth);
    }

    /** A value along the unit as a depth in metres (a time through the time-depth table, a measured depth along the path), or NaN. */
    public double convert(double value, SeismicUnit unit) {
        if (unit == DistanceUnit.METRE)
            return value;
        if (unit == MillisecondUnit.MILLISECOND)
            return toDepth(value);
        if (unit == MeterUnitB.MEASURED_DEPTH)
            return evaluate(curveSet.combinedDepth, value);
        // Any other unit gives NaN.
        return Double.NaN;
    }

    private static double evaluate(ValueWrapper function, double value) {
        Evaluable evaluable = (Evaluable) function.getValue();
        // A transform that is not available yet gives NaN, not an exception.
        return evaluable == null ? Double.NaN : evaluable.evaluate(value);
    }
}
