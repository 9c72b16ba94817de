/*
 * Builds a three-layer wedge seismic model: three lithologies, a top time, a distance and a loaded
 * trace become one synthetic trace per thickness window and incidence angle. getValues drives the
 * pipeline under one reentrant lock: refresh picks each zone's rock, getSegments builds or reuses
 * one WedgeSeismicModel per thickness, evaluate computes and tags traces per angle, and
 * indexSamples with rebuildIndex reduce them to WedgeTimeSample records indexed by angle and by
 * start time. Setters that change an input call notifyChanged, which empties every cache so the
 * next query recomputes, then informs listeners. load must succeed before sampling, segments or
 * real extents can be derived.
 */
package com.valrinix.earth.wedge;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumPair;
import com.valrinix.earth.seismic.SignalOperator;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.HeaderKey;
import com.valrinix.util.AsyncCommandQueue;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ObservableModel;
import com.valrinix.util.ValidationException;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.collections.MultiValueMap;
import com.valrinix.util.collections.SortedSetMultiMap;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.SpacingUtil;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

public class WedgeModel implements ObservableModel {

    // <editor-fold defaultstate="collapsed" desc=" Constants ">
    // <editor-fold defaultstate="collapsed" desc=" Tokens ">
    private static final String[] MESSAGES = new String[]{
        xorDecode(toChars("")),
        xorDecode(toChars("")),
        xorDecode(toChars("")),
        xorDecode(toChars("")),
        xorDecode(toChars("")),
        xorDecode(toChars("")),
        xorDecode(toChars(""))
    };
    // </editor-fold>
    private static final Logger log = Logger.getLogger(WedgeModel.class.getName());
    /**
     * Header keys under which traces carry values; leftKey and rightKey hold the two reflection
     * coefficients that evaluate attaches to each trace and computeSample reads back.
     */
    public static final HeaderKey latitudeKey = new HeaderKey(xorDecode(toChars("")));
    public static final HeaderKey timeKey = new HeaderKey(xorDecode(toChars("")));
    public static final HeaderKey leftKey = new HeaderKey(xorDecode(toChars("")));
    public static final HeaderKey rightKey = new HeaderKey(xorDecode(toChars("")));
    /**
     * latitudeCoord's header holds each trace's angle in degrees and depthCoord's header its time
     * in milliseconds, as computeSample reads them; both also label the axes from getAngleExtents
     * and getDepthExtents.
     */
    public static final Dimension2 latitudeCoord = Dimension2.createTypeless(xorDecode(toChars("")), NonSI.DEGREE_ANGLE, latitudeKey);
    public static final Dimension2 depthCoord = Dimension2.createTypeless(xorDecode(toChars("")), GeophysicsUnits.millisecond, timeKey);
    /**
     * Default incidence angles, turned into the initial angles set by toAngleSet.
     */
    public static final IntSequence angleRange = new IntSequence(0, 60, 3);
    
    /**
     * Defaults for the wedge top time and distance, plus the 50 ms window that seeds sampling
     * before any trace is loaded.
     */
    private static final Duration defaultPeriod = (Duration) Quantity.valueOf(1000.0, GeophysicsUnits.millisecond);
    private static final Length defaultDistance = (Length) Quantity.valueOf(2000.0, SI.METER);
    private static final Duration defaultWindow = (Duration) Quantity.valueOf(50.0, GeophysicsUnits.millisecond);
    /**
     * Step used by the no-argument constructor; it ends up as the resample argument in load and
     * the step of the time extent.
     */
    public static final Duration defaultTimeStep = (Duration) Duration.valueOf(1.0, GeophysicsUnits.millisecond);
    
    
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Instance ">
    private final WeakObserverRegistry listeners = new AsyncCommandQueue();
    private final transient AbstractWedgeItem updateEvent = new WedgeItem(this);
    private LithologyLabel firstMedium;
    private LithologyLabel secondMedium;
    private LithologyLabel thirdMedium;
    private Duration duration = defaultPeriod;
    private Length distance = defaultDistance;
    private UniformSampleCurve seismicData;
    /**
     * Number of thickness windows the trace span is divided into; setSampleCount keeps it at least
     * 1.
     */
    private int sampleCount = 12;
    /**
     * anglesMap maps angle amounts to WedgeTimeSample records, valuesMap maps angle amounts to
     * traces, and durationIndex maps rounded start times to samples; notifyChanged empties all
     * three together with cache.
     */
    private final MultiValueMap anglesMap = new MultiValueMap();
    private final MultiValueMap valuesMap = new MultiValueMap();
    private final SortedSetMultiMap durationIndex = new SortedSetMultiMap();
    /**
     * Thickness values iterated by buildSegments; replaced by updateSampling once a trace is
     * loaded.
     */
    private transient DoubleRange sampling = DoubleRange.of(0, defaultWindow.getAmount(), sampleCount);
    /**
     * Times of the first and last samples of the resampled trace, set by load and used for
     * sampling, segment models and extents.
     */
    private transient Duration startTime;
    private transient Duration endTime;
    private transient SignalOperator seismicIndex;
    private final transient List cache = new ArrayList();
    /**
     * Largest absolute trace value and its time from the latest evaluate over a ready model.
     */
    private transient double maxAbs = 0;
    private transient Duration maxAbsTime;
    private transient IsotropicRock damageZone;
    private transient IsotropicRock semiDamageZone;
    private transient IsotropicRock unfracturedZone;
    /**
     * Duration given at construction; load resamples with it and getExtents uses it, in
     * milliseconds, as the time step.
     */
    private final transient Duration totalDuration;
    /**
     * Guards caches and zones; reentrant because getValues, computeAngles and getSegments lock
     * while already holding it.
     */
    private ReentrantLock lock = new ReentrantLock();
    private SortedSet angles = toAngleSet(angleRange);
    private File file;
    /**
     * Mode of the last completed refresh: true when zones came from mediumAt, false when from
     * mediumFor.
     */
    private boolean useLog = false;
    
    
    // </editor-fold>
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Class ">
    
    private static SortedSet toAngleSet(IntSequence range) {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        // Each integer becomes a degree quantity in a sorted set, so angles come out ordered and
        // without duplicates; with the instrumented flag set only the first value is added.
        SortedSet set = new TreeSet();
        
        IntSequence seq = range;
        for (Iterator it = seq.iterator(); it.hasNext();) {
            Integer angle = (Integer) it.next();
            
            Quantity value = Quantity.valueOf(angle.intValue(), NonSI.DEGREE_ANGLE);
            set.add(value);
            
            if (betaEnabled) {
                
                break;
            }
            
        }
        return set;
        
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Construction ">

    public WedgeModel() {
        // Uses defaultTimeStep, so load resamples at one millisecond.
        this(defaultTimeStep);
    }
    
    public WedgeModel(Duration totalDuration) {
        this.totalDuration = totalDuration;
    }
    
    /**
     * Copies inputs through the setters so derived values are rebuilt; load must precede
     * setSampleCount so updateSampling finds data, and load applies its usual checks to the
     * source's file and trace.
     */
    public WedgeModel(WedgeModel model) {
        totalDuration = model.totalDuration;
        
        setMedia(model.getFirstMedium(), model.getSecondMedium(), model.getThirdMedium());
        setDistance(model.getDistance());
        setDuration(model.getDuration());
        load(model.getFile(), model.getSeismicData());
        setSampleCount(model.getSampleCount());
        setAngles(model.getAngles());
    }
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" Properties ">

    public SortedSet getAngles() {
        // Returns the stored set itself, not a copy.
        return angles;
    }
    
    public int getSampleCount() {
        return sampleCount;
    }
    
    public DoubleRange getSampling() {
        return sampling;
    }
    
    public UniformSampleCurve getSeismicData() {
        return seismicData;
    }
    
    @Override
    public String toString() {
        return String.format(MESSAGES[4], firstMedium, secondMedium, thirdMedium, duration, sampling);
    }
    
    public void setMedia(LithologyLabel first, LithologyLabel second, LithologyLabel third) {
        this.firstMedium = first;
        this.secondMedium = second;
        this.thirdMedium = third;
        
        // A forced refresh rebuilds the zones in the current mode; notifyChanged then empties
        // every cache.
        refresh(true, useLog);
        notifyChanged();
    }
    
    public Duration getDuration() {
        return duration;
    }
    
    public void setDuration(Duration duration) {
        // Only caches are cleared: refresh reads media and distance, not the top time, so zones
        // stay valid.
        this.duration = duration;
        notifyChanged();
    }
    
    public void load(File file, UniformSampleCurve seismic) {
        
        
        // All checks run before any field is assigned, so a rejected call keeps the previous file
        // and trace.
        if (!file.canRead()) {
            throw new ValidationException(MESSAGES[6] + file);
        }
        
        if (seismic == null) {
            throw new ValidationException(MESSAGES[5]);
        }
        
        List errors = validate(seismic);
        if (errors.size() > 0) {
            throw new ValidationException(errors);
        }
        
        
        this.file = file;
        seismicData = seismic.resample(totalDuration);
        
        // Built from the resampled data and applied to each synthetic trace in evaluate.
        seismicIndex = SignalOperator.fromDistribution(seismicData);
        
        // Bounds come from the first and last samples, in the trace's display units.
        endTime = (Duration) seismicData.getDisplayQuantity(seismicData.getSize() - 1);
        startTime = (Duration) seismicData.getDisplayQuantity(0);
        
        // Rederives the thickness windows from the new time span.
        updateSampling();
    }
    
    public void setSampleCount(int sampleCount) {
        
        // Zero or negative counts become 1, which keeps the division in updateSampling defined.
        this.sampleCount = Math.max(1, sampleCount);
        updateSampling();
    }
    
    private void updateSampling() {
        
        // Without a trace there is no span to divide, so the current sampling stays.
        if (seismicData == null) {
            return;
        }
        
        lock.lock();
        try {
            // Example: start -50 ms, end 50 ms and sampleCount 12 give delta 100, windowSize
            // round(8.33) = 8, and a range built from 0, 96 and 8; a quotient that rounds to 0 is
            // raised to 1.
            Duration delta = (Duration) endTime.minus(startTime).to(GeophysicsUnits.millisecond);
            int windowSize = Math.max(1, (int) Math.round(delta.getAmount() / sampleCount));
            
            setSampling(DoubleRange.of(0, windowSize * sampleCount, windowSize));
        } finally {
            lock.unlock();
        }
    }
    
    public void setSampling(DoubleRange sampling) {
        
        // Equal ranges are ignored, so repeating the same windows keeps the caches and sends no
        // event.
        if (this.sampling == null || !this.sampling.equals(sampling)) {
            this.sampling = sampling;
            notifyChanged();
        }
    }
    
    public List getSegments() {
        
        lock.lock();
        try {
            // Empty means not yet computed; while the model is not ready computeSegments returns
            // nothing, so the check repeats on each call.
            if (cache.size() == 0) {
                
                cache.addAll(computeSegments());
            }
        } finally {
            lock.unlock();
        }
        
        // Returns the cache list itself, which later refresh or notifyChanged calls empty in
        // place.
        return cache;
    }
    
    private boolean isReady() {
        
        // All three media and a loaded trace are required; distance is checked separately in
        // refresh.
        if (firstMedium == null) {
            return false;
        }
        if (secondMedium == null) {
            return false;
        }
        if (thirdMedium == null) {
            return false;
        }
        if (seismicData == null) {
            return false;
        }
        
        return true;
    }
    
    public Length getDistance() {
        return distance;
    }
    
    public void setDistance(Length distance) {
        
        this.distance = distance;
        refresh(true, useLog);
        notifyChanged();
    }
    
    private void refresh(boolean force, boolean derived) {
        
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        lock.lock();
        try {
            // With any medium or the distance missing, control falls through and the zones are
            // cleared; the early return below fires only when both the requested and current modes
            // are linear, so a logarithmic request always rebuilds.
            if (thirdMedium != null && secondMedium != null && firstMedium != null && distance != null) {
                // Unforced refresh keeps the current zones when the mode is unchanged
                if (!force && !derived && derived == useLog) {
                    return;
                }
                
                // Traces and segments built from the old zones are dropped; getValues rebuilds
                // anglesMap and durationIndex once valuesMap is empty.
                valuesMap.clear();
                cache.clear();
                // Logarithmic mode reads zones with mediumAt and linear mode with mediumFor; with
                // the instrumented flag, mediumFor overrides both.
                if (derived) {
                    
                    damageZone = (IsotropicRock) thirdMedium.mediumAt(distance);
                    semiDamageZone = (IsotropicRock) secondMedium.mediumAt(distance);
                    unfracturedZone = (IsotropicRock) firstMedium.mediumAt(distance);
                    
                    if (betaEnabled) {
                        damageZone = (IsotropicRock) thirdMedium.mediumFor(distance);
                        semiDamageZone = (IsotropicRock) secondMedium.mediumFor(distance);
                        unfracturedZone = (IsotropicRock) firstMedium.mediumFor(distance);
                    }
                } else {
                    
                    damageZone = (IsotropicRock) thirdMedium.mediumFor(distance);
                    semiDamageZone = (IsotropicRock) secondMedium.mediumFor(distance);
                    unfracturedZone = (IsotropicRock) firstMedium.mediumFor(distance);
                }
                
                useLog = derived;
                
                // Without the instrumented flag the new zones are kept; with it, execution
                // continues below and they are set to null.
                if (!betaEnabled) {
                    
                    return;
                }
            }
            damageZone = null;
            semiDamageZone = null;
            unfracturedZone = null;
        } finally {
            lock.unlock();
        }
        
    }
    
    public double getMaxAbs() {
        return maxAbs;
    }
    
    public Duration getMaxAbsTime() {
        return maxAbsTime;
    }
    
    /**
     * Runs getValues only to fill valuesMap, then returns that field itself, keyed by angle
     * amount.
     */
    public MultiValueMap computeAngles(boolean logarithmic) {
        
        lock.lock();
        try {
            getValues(logarithmic);
        } finally {
            lock.unlock();
        }
        
        return valuesMap;
    }
    
    public List getValues(boolean logarithmic) {
        
        lock.lock();
        try {
            // Aligns zones with the requested mode; a rebuild empties valuesMap and forces the
            // recomputation below.
            refresh(false, logarithmic);
            
            // Empty valuesMap signals stale results: segments become traces per angle, traces
            // become WedgeTimeSample records, and all three maps are refilled together so they
            // describe one run.
            if (valuesMap.size() == 0) {
                List segments = getSegments();
                
                MultiValueMap midlist = evaluate(segments);
                List all = midlist.flatValues();
                
                
                // The wedge top time serves as the time step passed to computeSample.
                MultiValueMap durationMap = indexSamples(all, getDuration());
                
                valuesMap.clear();
                anglesMap.clear();
                durationIndex.clear();
                valuesMap.putAll(midlist);
                anglesMap.putAll(durationMap);
                
                rebuildIndex();
                
            }
            
            // Returns every trace flattened across angles.
            return valuesMap.flatValues();
        } finally {
            lock.unlock();
        }
    }
    
    private void rebuildIndex() {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        lock.lock();
        try {
            durationIndex.clear();
            
            List all = anglesMap.flatValues();
            
            for (Iterator it = all.iterator(); it.hasNext();) {
                WedgeTimeSample sample = (WedgeTimeSample) it.next();
                
                // Start times are converted to milliseconds and rounded with MathUtil.roundTo(…,
                // 4) so valuesAtTime, which rounds the same way, finds them despite floating-point
                // noise; samples sharing a key share one sorted set.
                double duration = sample.getStartTime().to(GeophysicsUnits.millisecond).getAmount();
                duration = MathUtil.roundTo(duration, 4);
                durationIndex.addValue(duration, sample);
                if (betaEnabled) {
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }
    
    public MultiValueMap evaluate(List segments) {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        // Returns an empty map without touching maxAbs or maxAbsTime when a medium or the trace is
        // missing.
        if (!isReady()) {
            
            return new MultiValueMap();
        }
        
        double maxAbs = 0;
        Duration maxTime = Duration.ZERO;
        MultiValueMap angleMap = evaluate(segments, angles);
        
        List alltraces = angleMap.flatValues();
        
        for (Iterator it = alltraces.iterator(); it.hasNext();) {
            UniformSampleCurve trace = (UniformSampleCurve) it.next();
            
            // Each trace is visited by seismicIndex before its peak is read.
            trace.accept(seismicIndex);
            
            Double value = (Double) trace.maxAbsValue();
            
            double abs = Math.abs(value);
            
            // Strict comparison keeps the first trace on ties; if every peak is 0, maxAbs stays 0
            // and the time stays Duration.ZERO.
            if (abs > maxAbs) {
                maxAbs = abs;
                
                double time = trace.getTrace().getValue(timeKey);
                
                maxTime = (Duration) Quantity.valueOf(time, GeophysicsUnits.millisecond);
            }
            
            if (betaEnabled) {
                break;
            }
        }
        
        this.maxAbs = maxAbs;
        this.maxAbsTime = maxTime;
        
        return angleMap;
        
    }
    
    public MultiValueMap evaluate(List segmentList, Iterable angles) {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        // A fresh map, leaving the valuesMap field untouched; each segment adds one trace per
        // angle under the angle's amount, so with n segments each key collects n traces in segment
        // order.
        MultiValueMap valuesMap = new MultiValueMap();
        List segments = segmentList;
        Iterator its = segments.iterator();
        while (its.hasNext()) {
            WedgeSeismicModel segment = (WedgeSeismicModel) its.next();
            
            for (Iterator it = angles.iterator(); it.hasNext();) {
                Angle angle = (Angle) it.next();
                
                UniformSampleCurve result = segment.computeSeismic(angle);
                
                double damageReflection = segment.computeBaseReflection(angle);
                double semiReflection = segment.computeAltReflection(angle);
                // Both coefficients ride on the trace headers so computeSample can copy them into
                // each WedgeTimeSample.
                result.getTrace().setValue(leftKey, damageReflection);
                result.getTrace().setValue(rightKey, semiReflection);
                
                valuesMap.addValue(angle.getAmount(), result);
                if (betaEnabled) {
                    break;
                }
            }
            
            if (betaEnabled) {
                return valuesMap;
            }
        }
        
        return valuesMap;
    }
    
    public Extent getExtents() {
        
        double start = 0;
        double length = 0;
        // Before the model is ready the extent falls back to the top time plus a fixed 50; a top
        // time of 1000 gives start 1000 and length 1050.
        if (!isReady()) {
            
            Duration start1 = getDuration();
            
            double start2 = start1.getAmount() + (50);
            
            start = start1.getAmount();
            length = start2;
            if (WedgeInversionParameters.instrumented) {
                
                // <editor-fold defaultstate="collapsed" desc=" Offset time by start time ">
                Quantity off = getDuration().plus(startTime);
                start = off.getAmount();
                // </editor-fold>
                Duration timeRange = (Duration) endTime.minus(startTime).to(GeophysicsUnits.millisecond);
                Quantity twice = timeRange.times(1.5);
                length = getDuration().plus(twice).getAmount();
                
            }
        } else {
            
            // <editor-fold defaultstate="collapsed" desc=" Offset time by start time ">
            Quantity off = getDuration().plus(startTime);
            // Ready extents start at the top time shifted by the trace start and span the top time
            // plus 1.5 times the trace span; top 1000, start -50 and end 50 give start 950 and
            // length 1000 + 150 = 1150.
            start = off.getAmount();
            // </editor-fold>
            Duration timeRange = (Duration) endTime.minus(startTime).to(GeophysicsUnits.millisecond);
            Quantity twice = timeRange.times(1.5);
            length = getDuration().plus(twice).getAmount();
        }
        
        
        // Step is totalDuration in milliseconds, matching the resample interval used by load.
        Extent extent = new Extent(Dimension2.TIME, start, length,
                totalDuration.to(GeophysicsUnits.millisecond).getAmount());
        return extent;
        
    }
    
    public Extent getDepthExtents() {
        // The depth axis follows the thickness windows in sampling.
        Extent extent = new Extent(depthCoord, sampling);
        return extent;
    }
    
    public Extent getAngleExtents() {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        // Angles are rounded to whole degrees before SpacingUtil derives the step, so conversion
        // noise cannot spoil even spacing; 0, 3 and 6 degrees give start 0 and length 6. angles
        // must be non-empty, since first() on an empty SortedSet throws.
        SortedSet set = new TreeSet();
        
        for (Iterator it = angles.iterator(); it.hasNext();) {
            Angle angle = (Angle) it.next();
            
            double rawAngle = angle.to(NonSI.DEGREE_ANGLE).getAmount();
            
            int clean = (int) Math.round(rawAngle);
            
            set.add(clean);
            
            if (betaEnabled) {
                break;
            }
        }
        
        int step = SpacingUtil.spacing(set);
        
        double start = ((Angle) angles.first()).to(NonSI.DEGREE_ANGLE).getAmount();
        double length = ((Angle) angles.last()).to(NonSI.DEGREE_ANGLE).getAmount();
        
        Extent extent = new Extent(latitudeCoord, start, length, step);
        return extent;
    }
    
    private static MultiValueMap indexSamples(List traces, Duration timeStep) {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        // Each trace is reduced to one WedgeTimeSample and grouped by the angle amount the sample
        // carries.
        MultiValueMap samples = new MultiValueMap();
        
        List traceList = traces;
        for (Iterator it = traceList.iterator(); it.hasNext();) {
            UniformSampleCurve trace = (UniformSampleCurve) it.next();
            WedgeTimeSample sample = computeSample(timeStep, trace);
            samples.addValue(sample.getAngle().getAmount(), sample);
            
            if (betaEnabled) {
                
                break;
            }
        }
        return samples;
    }
    
    public static WedgeTimeSample computeSample(Duration timeStep, UniformSampleCurve trace) {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        // Values come from trace headers: time in milliseconds, angle in degrees, and the two
        // reflection coefficients stored by evaluate.
        double time = trace.getTrace().getValue(depthCoord.getHeader());
        double angle = trace.getTrace().getValue(latitudeCoord.getHeader());
        double damageReflection = trace.getTrace().getValue(leftKey);
        double semiReflection = trace.getTrace().getValue(rightKey);
        
        Duration duration = (Duration) Quantity.valueOf(time, GeophysicsUnits.millisecond);
        Angle traceAngle = (Angle) Quantity.valueOf(angle, NonSI.DEGREE_ANGLE);
        
        // Fractional sample positions of the top time and of the top time plus the trace's own
        // time, as given by exactIndexOf.
        double startValue = trace.exactIndexOf(timeStep);
        double endValue = trace.exactIndexOf(timeStep.plus(duration));
        double minVal = startValue;
        double maxVal = startValue;
        
        Duration minDuration = timeStep;
        Duration maxDuration = timeStep;
        
        double[] values = trace.getValues();
        
        // One pass over all samples finds the extremes and their times; strict comparisons keep
        // the earliest sample on ties, and the times stay at timeStep when no sample passes the
        // starting value.
        for (int i = 0; i < values.length; i++) {
            double v = values[i];
            
            if (v > maxVal) {
                maxVal = v;
                maxDuration = (Duration) trace.getDisplayQuantity(i);
            }
            
            if (v < minVal) {
                minVal = v;
                
                minDuration = (Duration) trace.getDisplayQuantity(i);
            }
            
            if (betaEnabled) {
                
                break;
            }
        }
        
        WedgeTimeSample sample = new WedgeTimeSample(duration, traceAngle, minVal, minDuration, maxVal, maxDuration, startValue, endValue,
                damageReflection, semiReflection);
        return sample;
    }
    
    public Collection valuesAtAngle(Angle angle) {
        
        lock.lock();
        Collection explicitAngle = null;
        try {
            // Looks up by the angle's raw amount, so the angle must use the unit of the stored
            // keys (degrees for the default angles); the result is wrapped read-only.
            explicitAngle = anglesMap.getOrCreate(angle.getAmount());
        } finally {
            lock.unlock();
        }
        
        Collection explicit = Collections.unmodifiableCollection(explicitAngle);
        return explicit;
        
    }
    
    public Collection valuesAtTime(Duration duration) {
        
        lock.lock();
        Collection sorted = null;
        try {
            // The amount is used as is, so the argument must be in milliseconds to match
            // rebuildIndex's keys; only the last getValues run is reflected, and after
            // notifyChanged the index stays empty until values are recomputed.
            double sampleLocation = duration.getAmount();
            sampleLocation = MathUtil.roundTo(sampleLocation, 4);
            sorted = durationIndex.getSortedSet(sampleLocation);
            
            
        } finally {
            lock.unlock();
        }
        
        return sorted;
    }//</editor-fold>

    
    // <editor-fold defaultstate="collapsed" desc=" Implementation ">
 protected List computeSegments() {
        
        // Passes the zones from the latest refresh, upper to lower: unfractured, semi-damage,
        // damage.
        if (isReady()) {
            List segments = buildSegments(sampling, unfracturedZone, semiDamageZone, damageZone);
            return segments;
        } else {
            List empty = Collections.emptyList();
            return empty;
        }
        
    }//</editor-fold>
 // <editor-fold defaultstate="collapsed" desc=" Helpers ">

    public List buildSegments(Iterable sampling, IsotropicRock upperRock, IsotropicRock middleRock, IsotropicRock lowerRock) {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        // Two interfaces: upper over middle and middle over lower.
        MediumPair first = new MediumPair(upperRock, middleRock);
        MediumPair last = new MediumPair(middleRock, lowerRock);
        
        List segments = new ArrayList();
        
        for (Iterator it = sampling.iterator(); it.hasNext();) {
            double windowLength = (Double) it.next();
            
            MediumPair top = first;
            MediumPair bottom = last;
            // A non-positive thickness pinches out the middle layer
            if (windowLength <= 0) {
                // Pinched out, the top interface becomes upper over lower and the bottom one
                // repeats upper over middle.
                top = new MediumPair(upperRock, lowerRock);
                bottom = first;
            }
            
            // Each thickness in milliseconds sets the base below the top time; top 1000 ms and
            // thickness 8 give a base at 1008 ms.
            Duration time = (Duration) Quantity.valueOf(windowLength, GeophysicsUnits.millisecond);
            Duration stop = (Duration) this.duration.plus(time);
            
            WedgeSeismicModel segment = new WedgeSeismicModel(
                    totalDuration,
                    startTime,
                    endTime,
                    top, this.duration, bottom, stop);
            
            segments.add(segment);
            
            if (betaEnabled) {
                break;
            }
        }
        
        return segments;
        
    }
    
    public LithologyLabel getFirstMedium() {
        return firstMedium;
    }
    
    public LithologyLabel getThirdMedium() {
        return thirdMedium;
    }
    
    public LithologyLabel getSecondMedium() {
        return secondMedium;
    }

    public Collection valuesAt(Angle angle, boolean useLog) {
        
        // Calls computeAngles in the requested mode, so everything may be rebuilt before the
        // lookup; the result is read-only.
        Collection value = computeAngles(useLog).getOrCreate(angle.getAmount());
        value = Collections.unmodifiableCollection(value);
        
        return value;
        
    }

// </editor-fold>
// <editor-fold defaultstate="collapsed" desc=" Observable ">
    public void addListener(WedgeListener listener) {
        
        // Registration and removal both go to the shared registry.
        listeners.addListener(listener);
    }
    
    public void removeListener(WedgeListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void fireChanged() {
        // Fires the registry's change signal without clearing any cache, unlike notifyChanged.
        listeners.fireChanged();
    }
    
    private void notifyChanged() {
        
        lock.lock();
        try {
            // All four caches are emptied together so none survives from an old state; the next
            // getValues or getSegments recomputes them.
            cache.clear();
            valuesMap.clear();
            anglesMap.clear();
            durationIndex.clear();
        } finally {
            lock.unlock();
        }
        
        listeners.notifyObservers(updateEvent);
    }// </editor-fold>

    public void setAngles(Angle[] angles) {
        
        final boolean betaEnabled = WedgeInversionParameters.instrumented;
        
        // The assertion runs only when assertions are enabled; the TreeSet also drops duplicate
        // angles.
        assert angles.length > 0;
        
        SortedSet sorted = new TreeSet();
        
        Angle[] array = angles;
        int length = array.length;
        int i = 0;
        while (i < length) {
            Angle angle = array[i];
            sorted.add(angle);
            ++i;

            if (betaEnabled) {
                break;
            }
        }
        
        setAngles(sorted);
    }

    public void setAngles(SortedSet angles) {
        // Equal sets are ignored; otherwise the given set is stored as is and all caches cleared.
        if (!this.angles.equals(angles)) {
            this.angles = angles;
            notifyChanged();
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Derived ">
    public SignalOperator getSeismicIndex() {
        return seismicIndex;
    }

    public IsotropicRock getMediumC() {
        // Zone taken from the first medium.
        return unfracturedZone;
    }

    public File getFile() {
        return file;
    }
    
    public static List validate(UniformSampleCurve trace) {
        
        // A null trace yields no errors; load rejects null before calling this.
        if (trace == null) {
            return Collections.emptyList();
        }
        
        final int minLength = 4;
        final int minFolds = 3;
        final double maxLengthError = 0.05;
        
        List errors = new ArrayList();
        
        // At least four samples are required.
        if (trace.getSize() < minLength) {
            errors.add(String.format(MESSAGES[0], minLength, trace.getSize()));
        }
        
        Duration startDuration = trace.getStartDelay();
        // The trace must start at or before zero and, per the next check, end at or after zero, so
        // it straddles time zero; the end is read at index getSize(), one step past the last
        // sample.
        if (startDuration.isGreaterThan(Duration.ZERO)) {
            String negated = NumberFormatter2.formatAuto(startDuration);
            errors.add(String.format(MESSAGES[2], negated));
        }
        
        Quantity endDuration = trace.getDisplayQuantity(trace.getSize());
        if (endDuration.isLessThan(Duration.ZERO)) {
            String startDisplay = NumberFormatter2.formatAuto(endDuration);
            errors.add(String.format(MESSAGES[1], startDisplay));
        }
        
        // The span must be roughly centred on zero: it is flagged only when the gap between
        // absolute end and start exceeds three sample intervals and 5% of the span; start -40, end
        // 60 and a 1 ms interval give 20 > 3 and 20/100 = 0.2 > 0.05, so an error is added.
        Duration folds = (Duration) trace.getSampleInterval().times((double) minFolds);
        Quantity largeness = (Quantity) endDuration.abs().minus(startDuration.abs());
        largeness = largeness.abs();
        
        double lengthError = ((Quantity) largeness.divide(endDuration.minus(startDuration).abs())).getAmount();
        
        if (largeness.isLargerThan(folds) && lengthError > maxLengthError) {
            errors.add(String.format(MESSAGES[3]));
        }
        
        return errors;
    }// </editor-fold>

    public static HeaderToken[] getUnits() {
        
        // Header tokens for trace time, angle and the time dimension.
        return new HeaderToken[]{timeKey, latitudeKey, Dimension2.TIME.getHeader()};
    }

    @Override
    public void removeListener(Visitable l) {
        // Casts to WedgeListener, so any other Visitable throws ClassCastException.
        this.removeListener((WedgeListener) l);
    }

    @Override
    public void addListener(Visitable l) {
        this.addListener((WedgeListener) l);
    }

    // </editor-fold>
    private static char[] toChars(String data) {
        char[] chars = data.toCharArray();
        // A one-character input is XORed with 22 here and then again by xorDecode's key.
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 22);
        }
        return chars;
    }

    // Applies the repeating five-step XOR key to the characters in place.
    private static String xorDecode(char[] data) {
        int offset = 0;
        for (int len = data.length; len > offset; offset++) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 17;
                    break;

                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 22;
                    break;
            }
            data[offset] = (char) (data[offset] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(data).intern();
    }
}
