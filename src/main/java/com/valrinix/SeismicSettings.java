/*
 * Keeps the processing parameters as named ObservableValue fields with defaults, and folds them
 * into a three-level tree of groups: rockRangeGroup over the eighteen rock range values, mainGroup
 * over twenty-four processing values plus rockRangeGroup, and rootGroup over nine other values
 * plus mainGroup. The constructor must build every leaf and mapped value before the groups that
 * list them, then attach listeners and set the alias names. applySettings copies an ExecutionFlags
 * object into the leaves, and markDirty or updateIfDirty recomputes rootGroup and publishes its
 * value to output while holding this object's lock.
 */
package com.valrinix;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import javax.swing.event.ChangeListener;

public class SeismicSettings {

    public static final float defaultScale = 10.0f;
    public static final float defaultRadius = 10.0f;
    /**
     * Each value below is one settings leaf created once in the constructor; final keeps the
     * object fixed while its content changes through setValueNotify.
     */
    public final ObservableValue tracePadding;
    public final ObservableValue sampleCount;
    public final ObservableValue smoothWidth;
    public final ObservableValue useFilter;
    public final ObservableValue gainFactor;
    public final ObservableValue noiseLevel;
    public final ObservableValue peakOffset;
    public final ObservableValue invertPolarity;
    public final ObservableValue wavelengthScale;
    public final ObservableValue iterationLimit;
    public final ObservableValue thresholdSigma;
    public final ObservableValue autoScale;
    public final ObservableValue maxOffset;
    public final ObservableValue bandwidth;
    public final ObservableValue taperEnabled;
    public final ObservableValue taperLength;
    public final ObservableValue clipEnabled;
    public final ObservableValue incidenceAngle;
    public final ObservableValue vpScale;
    public final ObservableValue vsScale;
    public final ObservableValue densityScale;
    public final ObservableValue pScale;
    public final ObservableValue sScale;
    public final ObservableValue rhoScale;
    public final ObservableValue wavelet;
    public final ObservableValue lowerEnabled;
    public final ObservableValue timeWindow;
    public final ObservableValue sampleInterval;
    public final ObservableValue offsetRange;
    public final ObservableValue normalise;
    public final ObservableValue reverse;
    public final ObservableValue maxTraces;
    public final ObservableValue stackCount;
    public final ObservableValue minAngle;
    public final ObservableValue maxAngle;
    public final ObservableValue startAngle;
    public final ObservableValue pEnabled;
    public final ObservableValue pMin;
    public final ObservableValue pMax;
    public final ObservableValue startOffset;
    public final ObservableValue endOffset;
    public final ObservableValue shift;
    public final ObservableValue rawPresets;
    /**
     * Produced by mapping rawPresets through ExtractorFunction.
     */
    public final ValueWrapper presetOptions;
    public final ObservableValue selectedSet;
    public final ObservableValue sEnabled;
    public final ObservableValue sMin;
    public final ObservableValue sMax;
    public final ObservableValue rhoEnabled;
    public final ObservableValue rhoMin;
    public final ObservableValue rhoMax;
    public final ObservableValue vpEnabled;
    public final ObservableValue vpMin;
    public final ObservableValue vpMax;
    public final ObservableValue vsEnabled;
    public final ObservableValue vsMin;
    public final ObservableValue vsMax;
    public final ObservableValue vpvsEnabled;
    public final ObservableValue vpvsMin;
    public final ObservableValue vpvsMax;
    /**
     * Group over the eighteen enabled/min/max rock range values, and itself one source of
     * mainGroup.
     */
    public final Thunk rockRangeGroup;
    /**
     * Set by markDirty and cleared by updateIfDirty; starts false.
     */
    public final ObservableValue dirty;
    /**
     * Receives rootGroup's value at the end of each update pass.
     */
    public final ObservableValue output;
    /**
     * Mapped from maxOffset through ScaleByFactor; one input of lowCutGroup.
     */
    public final ValueWrapper scaledMaxOffset;
    /**
     * Mapped from taperLength through ScaleByFactor2; one input of taperGroup.
     */
    public final ValueWrapper scaledTaper;
    /**
     * Constant three-element weight vector of ones, built unnamed.
     */
    public final ValueWrapper unitWeights;
    public final ValueWrapper lowCutGroup;
    public final ValueWrapper taperGroup;
    public final ValueWrapper wavelengthDerived;
    /**
     * Middle group: the processing values plus rockRangeGroup, and one source of rootGroup.
     */
    public final Thunk mainGroup;
    public final Thunk rootGroup;
    /**
     * Attached to iterationLimit only.
     */
    private final ChangeListener paramListener;
    /**
     * Attached to rootGroup; unlike paramListener it is not final.
     */
    private ChangeListener rockListener;
    public static F factory;
    /**
     * The settings under the names the project writer (ProjectWriter) writes them by, in the order the project
     * loader (GraphImporter4) reads them (its taper flag is taperEnabled itself).
     */
    public final ObservableValue gain, clip, bias, smoothing, lowCut, highCut, lowPass, highPass, agcEnabled,
        normalize, agcWindow, migrationEnabled, migrationVelocity, migrationAperture, migrationDip, migrationDepth,
        stretchLimit, timeShift, depthShift, migrationMethod, filterEnabled, filterLength, filterOrder,
        filterPasses, filterTaper, deconEnabled, deconSpiking, deconLength, deconLag, deconNoise, traceSpacing,
        sampleRate, startTime, displayRange, displayMode, outputScale, muteEnabled, muteStart, muteEnd, taperStart,
        taperEnd, gateEnabled, gateStart, gateEnd, windowEnabled, windowStart, windowEnd, rangeEnabled, rangeMin,
        rangeMax, limitEnabled, limitLow, limitHigh;

    public void applySettings(com.valrinix.earth.seismic.ExecutionFlags flags) {
        // A null flags object only switches clipEnabled to false and leaves every other field at
        // its current value.
        if (flags == null) {
            clipEnabled.setValueNotify(false);
            return;
        }
        clipEnabled.setValueNotify(flags.isStrict());
        // getScale fills incidenceAngle and getScale0 to getScale2 fill vpScale, vsScale and
        // densityScale in index order, while the limit getters fill pScale, sScale and rhoScale in
        // reverse index order (2, 1, 0).
        incidenceAngle.setValueNotify(flags.getScale());
        vpScale.setValueNotify(flags.getScale0());
        vsScale.setValueNotify(flags.getScale1());
        densityScale.setValueNotify(flags.getScale2());
        pScale.setValueNotify(flags.getLimit2());
        sScale.setValueNotify(flags.getLimit1());
        rhoScale.setValueNotify(flags.getLimit0());
        wavelet.setValueNotify(flags.getMask());
        lowerEnabled.setValueNotify(flags.isRobust());
        // Narrowed to float so the stored value has the same type as the float default offsetRange
        // starts with; the angle and offset fields below are narrowed the same way.
        offsetRange.setValueNotify((float) flags.getWeight());
        normalise.setValueNotify(flags.isNormalize());
        reverse.setValueNotify(flags.isVerbose());
        // clipMap is fetched once and shared by the two window fields and all six applyRockRange
        // calls; timeWindow takes the sample end and sampleInterval the sample start.
        com.valrinix.earth.seismic.ClipRangeMap clipMap = flags.clipRanges();
        timeWindow.setValueNotify(clipMap.getSampleEnd());
        sampleInterval.setValueNotify(clipMap.getSampleStart());
        maxTraces.setValueNotify(flags.getIterations());
        stackCount.setValueNotify(flags.getOrder());
        minAngle.setValueNotify((float) flags.getAlpha0());
        maxAngle.setValueNotify((float) flags.getAlpha1());
        startAngle.setValueNotify((float) flags.getAlpha2());
        startOffset.setValueNotify((float) flags.getBeta0());
        endOffset.setValueNotify((float) flags.getBeta1());
        shift.setValueNotify((float) flags.getBeta2());
        // Each call writes one enabled/min/max triple from the same clipMap; the order here (P,
        // VpVs, S, rho, Vp, Vs) differs from the field order, but each triple touches only its own
        // three fields.
        applyRockRange(pEnabled, pMin, pMax, com.valrinix.earth.rock.ElasticProperty.PIMP, clipMap);
        applyRockRange(vpvsEnabled, vpvsMin, vpvsMax, com.valrinix.earth.rock.ElasticProperty.VPVS, clipMap);
        applyRockRange(sEnabled, sMin, sMax, com.valrinix.earth.rock.ElasticProperty.SIMP, clipMap);
        applyRockRange(rhoEnabled, rhoMin, rhoMax, com.valrinix.earth.rock.ElasticProperty.RHO, clipMap);
        applyRockRange(vpEnabled, vpMin, vpMax, com.valrinix.earth.rock.ElasticProperty.Vp, clipMap);
        applyRockRange(vsEnabled, vsMin, vsMax, com.valrinix.earth.rock.ElasticProperty.Vs, clipMap);
    }

    /**
     * The enabled flag records whether clipMap has an entry for the property; min and max are read
     * from the map either way, so what they hold without an entry is up to ClipRangeMap.
     */
    private void applyRockRange(ObservableValue rangeEnabled, ObservableValue rangeMin, ObservableValue rangeMax, com.valrinix.earth.rock.ElasticProperty property, com.valrinix.earth.seismic.ClipRangeMap clipMap) {
        rangeEnabled.setValueNotify(clipMap.hasEntry(property));
        rangeMin.setValueNotify(clipMap.getMinValue(property));
        rangeMax.setValueNotify(clipMap.getMaxValue(property));
    }

    /**
     * Order is forced by dependencies: a value must exist before map, derive, zip3 or a group
     * array reads it, and a blank final field cannot be read by name before it is assigned, so
     * moving a group above its members will not compile.
     */
    public SeismicSettings() {
        // The flag is sampled once on entry; only this local copy decides the Memento.counter step
        // at the end.
        int breakFlag = SeismicProcessor.breakFlag;
        // Every name comes from the strings table by a fixed index; the indices 0 to 65 are each
        // used exactly once across this constructor.
        tracePadding = new ObservableValue(strings[42], 15.0f);
        // Unlike the scalar defaults, the sample count starts as a LinearAxis value built from the
        // DEFAULT marker type and 10000.
        sampleCount = new ObservableValue(strings[65], com.valrinix.experimental.sample.LinearAxis.of(com.valrinix.experimental.seismic.SeismicMarkerType.DEFAULT, 10000));
        smoothWidth = new ObservableValue(strings[13], 3.0f);
        useFilter = new ObservableValue(strings[26], true);
        gainFactor = new ObservableValue(strings[1], 2.0f);
        noiseLevel = new ObservableValue(strings[32], 1.0f);
        peakOffset = new ObservableValue(strings[19], 2.0f);
        invertPolarity = new ObservableValue(strings[49], false);
        wavelengthScale = new ObservableValue(strings[10], 1.0f);
        iterationLimit = new ObservableValue(strings[31], 10000);
        thresholdSigma = new ObservableValue(strings[43], 4.0f);
        autoScale = new ObservableValue(strings[16], true);
        maxOffset = new ObservableValue(strings[36], 10.0f);
        bandwidth = new ObservableValue(strings[11], 4.0f);
        taperEnabled = new ObservableValue(strings[12], true);
        taperLength = new ObservableValue(strings[62], 10.0f);
        clipEnabled = new ObservableValue(strings[41], true);
        incidenceAngle = new ObservableValue(strings[25], 45.0f);
        vpScale = new ObservableValue(strings[9], 100.0f);
        vsScale = new ObservableValue(strings[7], 100.0f);
        densityScale = new ObservableValue(strings[0], 100.0f);
        pScale = new ObservableValue(strings[2], 100.0f);
        sScale = new ObservableValue(strings[56], 100.0f);
        rhoScale = new ObservableValue(strings[57], 100.0f);
        wavelet = new ObservableValue(strings[33], com.valrinix.earth.seismic.SeismicDefaults.defaultWeights);
        lowerEnabled = new ObservableValue(strings[17], false);
        timeWindow = new ObservableValue(strings[14], 100.0f);
        sampleInterval = new ObservableValue(strings[35], 10.0f);
        offsetRange = new ObservableValue(strings[24], 100.0f);
        normalise = new ObservableValue(strings[45], true);
        reverse = new ObservableValue(strings[30], false);
        maxTraces = new ObservableValue(strings[28], 1000);
        stackCount = new ObservableValue(strings[5], 5);
        minAngle = new ObservableValue(strings[18], 0.0f);
        maxAngle = new ObservableValue(strings[3], 100.0f);
        startAngle = new ObservableValue(strings[51], 0.0f);
        startOffset = new ObservableValue(strings[54], 0.0f);
        endOffset = new ObservableValue(strings[63], 100.0f);
        shift = new ObservableValue(strings[27], 0.0f);
        // rawPresets, selectedSet and output are created without a default; presetOptions is
        // mapped from rawPresets right after it exists.
        rawPresets = new ObservableValue(strings[39]);
        presetOptions = rawPresets.map(new ExtractorFunction(this));
        selectedSet = new ObservableValue(strings[29]);
        pEnabled = new ObservableValue(strings[59], false);
        // Each rock range starts at the ElasticProperty's own minimum and maximum, with its
        // enabled flag false.
        pMin = new ObservableValue(strings[58], com.valrinix.earth.rock.ElasticProperty.PIMP.getMinimum());
        pMax = new ObservableValue(strings[4], com.valrinix.earth.rock.ElasticProperty.PIMP.getMaximum());
        sEnabled = new ObservableValue(strings[6], false);
        sMin = new ObservableValue(strings[22], com.valrinix.earth.rock.ElasticProperty.SIMP.getMinimum());
        sMax = new ObservableValue(strings[15], com.valrinix.earth.rock.ElasticProperty.SIMP.getMaximum());
        rhoEnabled = new ObservableValue(strings[44], false);
        rhoMin = new ObservableValue(strings[52], com.valrinix.earth.rock.ElasticProperty.RHO.getMinimum());
        rhoMax = new ObservableValue(strings[20], com.valrinix.earth.rock.ElasticProperty.RHO.getMaximum());
        vpEnabled = new ObservableValue(strings[55], false);
        vpMin = new ObservableValue(strings[8], com.valrinix.earth.rock.ElasticProperty.Vp.getMinimum());
        vpMax = new ObservableValue(strings[34], com.valrinix.earth.rock.ElasticProperty.Vp.getMaximum());
        vsEnabled = new ObservableValue(strings[47], false);
        vsMin = new ObservableValue(strings[40], com.valrinix.earth.rock.ElasticProperty.Vs.getMinimum());
        vsMax = new ObservableValue(strings[61], com.valrinix.earth.rock.ElasticProperty.Vs.getMaximum());
        vpvsEnabled = new ObservableValue(strings[21], false);
        vpvsMin = new ObservableValue(strings[46], com.valrinix.earth.rock.ElasticProperty.VPVS.getMinimum());
        vpvsMax = new ObservableValue(strings[60], com.valrinix.earth.rock.ElasticProperty.VPVS.getMaximum());
        // rockRangeGroup is listed as one source in mainGroup below, so it has to be built before
        // that array.
        rockRangeGroup = Thunk.writeValue(strings[48]).create(new ScaleByFactor2Listener(this), new ChangeSource[]{pEnabled, pMin, pMax, sEnabled, sMin, sMax, rhoEnabled, rhoMin, rhoMax, vpEnabled, vpMin, vpMax, vsEnabled, vsMin, vsMax, vpvsEnabled, vpvsMin, vpvsMax});
        dirty = new ObservableValue(strings[53], false);
        output = new ObservableValue(strings[38]);
        // scaledMaxOffset and scaledTaper must exist before lowCutGroup and taperGroup, which read
        // them as one of their three inputs.
        scaledMaxOffset = maxOffset.map(new ScaleByFactor(this));
        scaledTaper = taperLength.map(new ScaleByFactor2(this));
        unitWeights = com.valrinix.util.ConstantProperty.unnamed(new double[]{1.0, 1.0, 1.0});
        // Picks the scaled maximum offset when autoScale is TRUE, otherwise thresholdSigma; a null
        // autoScale fails Boolean.TRUE.equals and falls back too, so autoScale set to false yields
        // the thresholdSigma default of 4.0.
        lowCutGroup = Thunk.writeValue(strings[23]).zip3(autoScale, scaledMaxOffset, thresholdSigma, (on, scaled, fixed) -> Boolean.TRUE.equals(on) ? scaled : fixed);
        // Same choice for the taper: taperEnabled TRUE gives the scaled taper length, anything
        // else, null included, gives bandwidth, whose default is 4.0.
        taperGroup = Thunk.writeValue(strings[37]).zip3(taperEnabled, scaledTaper, bandwidth, (on, scaled, fixed) -> Boolean.TRUE.equals(on) ? scaled : fixed);
        // rootGroup lists wavelengthDerived rather than wavelengthScale, so the float reaches the
        // tree only through FloatToVector.
        wavelengthDerived = wavelengthScale.derive(new FloatToVector(this));
        // Twenty-five sources with rockRangeGroup nested among them; useFilter is listed here
        // although no alias below names it.
        mainGroup = Thunk.writeValue(strings[64]).create(new ParameterMementoFactory(this), new ChangeSource[]{clipEnabled, incidenceAngle, vpScale, vsScale, densityScale, rhoScale, sScale, pScale, wavelet, lowerEnabled, timeWindow, sampleInterval, offsetRange, normalise, reverse, maxTraces, stackCount, rockRangeGroup, useFilter, minAngle, maxAngle, startAngle, startOffset, endOffset, shift});
        // Top of the tree, refreshed and read by updateIfDirty; maxOffset is listed here directly
        // as well as feeding scaledMaxOffset.
        rootGroup = Thunk.writeValue(strings[50]).create(new SynthParamsSupplier(this), new ChangeSource[]{tracePadding, sampleCount, smoothWidth, gainFactor, noiseLevel, peakOffset, invertPolarity, wavelengthDerived, maxOffset, mainGroup});
        paramListener = new IntegerChangeListener(this);
        rockListener = new OwnerChangeListener(this);
        // Listeners are attached only after every group exists; paramListener watches
        // iterationLimit alone and rockListener watches rootGroup.
        iterationLimit.addChangeListener(paramListener);
        rootGroup.addChangeListener(rockListener);
        // Each alias is the same object as its source, so a write through either name is seen
        // through both; sampleCount, useFilter, taperEnabled, taperLength, bandwidth, sEnabled,
        // dirty and output get no alias.
        gain = maxOffset; clip = thresholdSigma; bias = tracePadding; smoothing = iterationLimit;
        lowCut = smoothWidth; highCut = gainFactor; lowPass = noiseLevel; highPass = peakOffset;
        agcEnabled = invertPolarity; normalize = autoScale; agcWindow = wavelengthScale;
        migrationEnabled = clipEnabled; migrationVelocity = incidenceAngle; migrationAperture = vpScale;
        migrationDip = vsScale; migrationDepth = densityScale; stretchLimit = pScale; timeShift = sScale;
        depthShift = rhoScale; migrationMethod = wavelet; filterEnabled = lowerEnabled; filterLength = timeWindow;
        filterOrder = maxTraces; filterPasses = stackCount; filterTaper = sampleInterval; deconEnabled = normalise;
        deconSpiking = reverse; deconLength = minAngle; deconLag = maxAngle; deconNoise = startAngle;
        traceSpacing = startOffset; sampleRate = endOffset; startTime = shift; displayRange = rawPresets;
        displayMode = selectedSet; outputScale = offsetRange; muteEnabled = pEnabled; muteStart = pMin;
        muteEnd = pMax; taperStart = sMin; taperEnd = sMax; gateEnabled = rhoEnabled; gateStart = rhoMin;
        gateEnd = rhoMax; windowEnabled = vpEnabled; windowStart = vpMin; windowEnd = vpMax;
        rangeEnabled = vsEnabled; rangeMin = vsMin; rangeMax = vsMax; limitEnabled = vpvsEnabled; limitLow = vpvsMin;
        limitHigh = vpvsMax;
        // A nonzero flag sampled on entry bumps the shared static Memento.counter by one per
        // constructed instance.
        if (breakFlag != 0) {
            Memento.counter++;
        }
    }

    public synchronized void updateIfDirty() {
        // Does nothing unless dirty is true, so repeated calls without a markDirty in between cost
        // a single check.
        if (((Boolean) dirty.getValue()).booleanValue()) {
            // Cleared before the recompute, so a markDirty that comes during refresh, from this
            // thread or once the lock frees, sets it again instead of being wiped by this pass.
            dirty.setValueNotify(false);
            // refresh runs before getValue so output receives the value taken after the recompute.
            rootGroup.refresh();
            output.setValueNotify(rootGroup.getValue());
        }
    }

    public synchronized void markDirty() {
        // Sets the flag and then runs the update at once on the caller's thread; both methods lock
        // this object, so calls from several threads run one at a time.
        dirty.setValueNotify(true);
        updateIfDirty();
    }

    /**
     * Name table read by the constructor: 66 entries, each passed through toXorChars and then
     * decodeString once during class initialisation, before any instance can index it.
     */
    private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

    static {
        // Runs after strings is filled, since static initialisers execute in textual order;
        // factory is public and not final, so later code can replace the ProcessorMapper.
        factory = new ProcessorMapper();
    }

    private static char[] toXorChars(String s) {
        // A one-character input gets an extra XOR with 47 on its only char before decodeString
        // applies its own key; inputs of any other length come back unchanged as a fresh char
        // array from toCharArray.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 47;
        }
        return chars;
    }

    // Restores a masked string constant by XOR with a five-character repeating key.
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            int key;
            // The array is changed in place and the key repeats every five positions; position 7
            // uses 7 % 5 = 2, the third key.
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] ^= key;
        }
        // intern makes equal names resolve to one shared String instance.
        return new String(chars).intern();
    }

}
