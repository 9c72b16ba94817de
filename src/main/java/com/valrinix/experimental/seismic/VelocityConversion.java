/*
 * Converts seismic velocity data between SeismicQuantity kinds by turning each trace's float
 * samples into a new trace on a new vertical axis. Each concrete conversion registers itself under
 * its (from, to) pair in CONVERSIONS when constructed, and the static block builds base converters
 * and chains them with combine. The convert and convertLine entry points fill in a vertical sample
 * step, a sample count and a multiplier when these are null, then look up the pair, wrap its
 * function in LengthAdjustingFunction and map every trace. A separate path, convertValue, picks an
 * ArrayTransform from FACTORIES instead.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;

import fj.F;
import fj.F2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public abstract class VelocityConversion {
    public static final int DEFAULT_ORDER = 0x18;

    public static final int DEFAULT_LENGTH = 20;

    public static final float MILLIS_PER_SECOND = 1000.0F;

    /**
     * These four ArrayTransform instances come from field initialisers, which run before the
     * static block below, so the FACTORIES.put calls there never store null.
     */
    public static final ArrayTransform VELOCITY_TRANSFORM = new VelocityTransform();

    public static final ArrayTransform SCALE_FUNCTION = new VelocityScaleFunction();

    public static final ArrayTransform AVERAGE_FUNCTION = new VelocityAverageFunction();

    public static final ArrayTransform TRANSFORM2 = new VelocityTransform2();

    /**
     * Quantity to ArrayTransform, read only by convertValue: vintt and vintz share
     * VELOCITY_TRANSFORM, zt and tz share AVERAGE_FUNCTION, and vavgtz has no entry, so
     * convertValue rejects it.
     */
    public static final Map FACTORIES;

    /**
     * Source quantity to an inner map of target quantity to VelocityConversion; the
     * VelocityConversion constructor writes the entries and lookup reads them.
     */
    public static final Map CONVERSIONS;

    public static final TimeDepthConverter LINEAR_FILTER;

    public static final TimeDepthConverter SMOOTH_FILTER;

    public static final TimeDepthConverter ARRAY_OP;

    public static final AbstractFunctionFactory VELOCITY3D;

    public static final AbstractFunctionFactory STRETCHED;

    public static final TimeDepthConverter TRANSFORM3;

    public static final TimeDepthConverter ALT_TRANSFORM;

    public static final TimeDepthConverter DEPTH_TABLE;

    public static final TimeDepthConverter TIME_TABLE;

    public static final TimeDepthConverter INTERP_A;

    public static final TimeDepthConverter INTERP_B;

    public static final TimeDepthConverter INTERP_C;

    /**
     * Composite conversions built in the static block by combine or as RejectingFunction; each
     * registers itself in CONVERSIONS as it is constructed.
     */
    public static final VelocityConversion CONVERSION_01;

    public static final VelocityConversion CONVERSION_02;

    public static final VelocityConversion CONVERSION_03;

    public static final VelocityConversion CONVERSION_04;

    public static final VelocityConversion CONVERSION_05;

    public static final VelocityConversion CONVERSION_06;

    public static final VelocityConversion CONVERSION_07;

    public static final VelocityConversion CONVERSION_08;

    public static final VelocityConversion CONVERSION_09;

    public static final VelocityConversion CONVERSION_10;

    public static final VelocityConversion CONVERSION_11;

    public static final VelocityConversion CONVERSION_12;

    public static final VelocityConversion CONVERSION_13;

    public static final VelocityConversion CONVERSION_14;

    public static final VelocityConversion CONVERSION_15;

    public static final VelocityConversion CONVERSION_16;

    public static final VelocityConversion CONVERSION_17;

    public static final VelocityConversion CONVERSION_18;

    public static final VelocityConversion CONVERSION_19;

    public static final VelocityConversion CONVERSION_20;

    public static final VelocityConversion CONVERSION_21;

    public static final VelocityConversion CONVERSION_22;

    public static final VelocityConversion CONVERSION_23;

    public static final VelocityConversion CONVERSION_24;

    public static final VelocityConversion CONVERSION_25;

    public static final VelocityConversion CONVERSION_26;

    public static final VelocityConversion CONVERSION_27;

    public static final VelocityConversion CONVERSION_28;

    public static final VelocityConversion CONVERSION_29;

    public static final VelocityConversion CONVERSION_30;

    /**
     * Picks the ArrayTransform stored for velocityType and has it build a function from startValue
     * and multiplier; a quantity missing from FACTORIES, such as vavgtz, throws
     * IllegalArgumentException with messages[0] formatted around the quantity.
     */
    public static F convertValue(SeismicQuantity velocityType, float startValue, float multiplier) {
        ArrayTransform transform = (ArrayTransform) FACTORIES.get(velocityType);
        if (transform == null)
            throw new IllegalArgumentException(String.format(messages[0], velocityType));
        return transform.createFunction(startValue, multiplier);
    }

    /**
     * Chooses the composite class by which side is an AbstractFunctionFactory, checking first
     * before second; when neither is, both are treated as TimeDepthConverter and joined by
     * ChainedFilter. The result is a new VelocityConversion, so building it also registers it.
     */
    private static VelocityConversion combine(VelocityConversion first, VelocityConversion second) {
        if (first instanceof AbstractFunctionFactory)
            return new ComposedVelocityFunction((AbstractFunctionFactory) first, (TimeDepthConverter) second);
        if (second instanceof AbstractFunctionFactory)
            return new ComposedTransform((TimeDepthConverter) first, (AbstractFunctionFactory) second);
        return new ChainedFilter((TimeDepthConverter) first, (TimeDepthConverter) second);
    }

    /**
     * Returns a function that converts any volume into velocityType; see DataSource2.
     */
    public static F2 sourceFor(SeismicQuantity velocityType) {
        return new DataSource2(velocityType);
    }

    /**
     * Sample interval divided by 1000, e.g. an interval of 4 gives 0.004.
     */
    public static float getFactor(Volume3D volume) {
        return volume.getSampleAxis().getSampleInterval() / 1000.0F;
    }

    /**
     * Converts with every setting left to the defaults of convertWith.
     */
    public static Volume3D convert(Volume3D volume, SeismicQuantity fromType, SeismicQuantity toType) {
        return convertWith(volume, fromType, toType, null, null, null);
    }

    public static Volume3D convertWith(Volume3D volume, SeismicQuantity fromType, SeismicQuantity toType, Float verticalFactor, Integer sampleCount,
                                       Float multiplier) {
        // Each null argument gets a default: the vertical step from verticalFactor, the sample
        // count by converting probe traces in sampleCount, and a multiplier of 1000. Non-null
        // values are used as given, so callers can fix the output axis.
        if (verticalFactor == null)
            verticalFactor = Float.valueOf(verticalFactor(fromType, toType, volume.getSampleAxis()));
        if (sampleCount == null) {
            sampleCount = Integer.valueOf(sampleCount(volume, fromType, toType, verticalFactor.floatValue()));
            if (sampleCount.intValue() == -1)
                throw new ValidationException(messages[1]);
        }
        if (multiplier == null)
            multiplier = Float.valueOf(1000.0F);
        return convertSamples(
                volume, fromType, toType, verticalFactor.floatValue(), sampleCount.intValue(), multiplier
                                                                                                      .floatValue());
    }

    public static Volume3D convertSamples(Volume3D volume, SeismicQuantity fromType, SeismicQuantity toType, float verticalFactor, int sampleCount,
                                          float multiplier) {
        // The output axis lies in toType's vertical dimension and is built from 0, verticalFactor
        // and sampleCount; the value function is wrapped so each trace it returns has exactly
        // sampleCount values to match.
        Axis2 sampleAxis = Axis2.of(toType.getVerticalDimension(), 0.0F, verticalFactor, sampleCount);
        F valueFunction = buildWithLength(fromType, toType, volume
                .getSampleAxis().getSampleInterval(), verticalFactor, sampleCount, multiplier);
        return volume.mapTraces(sampleAxis, toType.getValueDimension(), valueFunction);
    }

    public static Map convertMap(Map lines, SeismicQuantity fromType, SeismicQuantity toType) {
        int break_ = SeismicTransform.breakFlag;
        // LinkedHashMap keeps the input map's iteration order, each key mapped to its converted
        // line.
        Map result = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) lines.entrySet()) {
            result.put(entry.getKey(), convertLine((Volume2DLine) entry.getValue(), fromType, toType));
            if (break_ != 0)
                break;
        }
        return result;
    }

    public static Collection convertCollection(Collection lines, SeismicQuantity fromType, SeismicQuantity toType) {
        int break_ = SeismicTransform.breakFlag;
        // Presized to the input; converted lines are added in iteration order.
        Collection result = new ArrayList(lines.size());
        for (Volume2DLine line : (Collection<Volume2DLine>) lines) {
            result.add(convertLine(line, fromType, toType));
            if (break_ != 0)
                break;
        }
        return result;
    }

    public static Volume2DLine convertLine(Volume2DLine line, SeismicQuantity fromType, SeismicQuantity toType) {
        return convertLineWith(line, fromType, toType, null, null, null);
    }

    public static Volume2DLine convertLineWith(Volume2DLine line, SeismicQuantity fromType, SeismicQuantity toType, Float verticalFactor,
                                               Integer sampleCount, Float multiplier) {
        // Same defaults as convertWith, but the sample count comes from sampleCountLine.
        if (verticalFactor == null)
            verticalFactor = Float.valueOf(verticalFactor(fromType, toType, line.getSampleAxis()));
        if (sampleCount == null) {
            sampleCount = Integer.valueOf(sampleCountLine(line, fromType, toType, verticalFactor.floatValue()));
            if (sampleCount.intValue() == -1)
                throw new ValidationException(messages[1]);
        }
        if (multiplier == null)
            multiplier = Float.valueOf(1000.0F);
        return convertLineSamples(
                line, fromType, toType, verticalFactor.floatValue(), sampleCount.intValue(), multiplier
                                                                                                     .floatValue());
    }

    public static Volume2DLine convertLineSamples(Volume2DLine line, SeismicQuantity fromType, SeismicQuantity toType, float verticalFactor, int sampleCount,
                                                  float multiplier) {
        int break_ = SeismicTransform.breakFlag;
        // Line counterpart of convertSamples: same axis and length-adjusted value function,
        // applied through withFunction.
        Axis2 sampleAxis = Axis2.of(toType.getVerticalDimension(), 0.0F, verticalFactor, sampleCount);
        F valueFunction = buildWithLength(fromType, toType, line
                .getSampleAxis().getSampleInterval(), verticalFactor, sampleCount, multiplier);
        Volume2DLine result = line.withFunction(sampleAxis, toType.getValueDimension(), valueFunction);
        if (Memento.counter != 0)
            SeismicTransform.breakFlag = ++break_;
        return result;
    }

    /**
     * Pairs the registered conversion function with LengthAdjustingFunction so its outputs are
     * trimmed or extended to sampleCount.
     */
    private static F buildWithLength(SeismicQuantity fromType, SeismicQuantity toType, float sampleInterval, float verticalFactor, int sampleCount, float multiplier) {
        F valueFunction = buildFunction(fromType, toType, sampleInterval, verticalFactor, multiplier);
        return new LengthAdjustingFunction(valueFunction, sampleCount);
    }

    /**
     * Both intervals go through normalizeVertical before createFunction, so a millisecond interval
     * of 4 reaches the conversion as 0.004 while a non-millisecond interval passes unchanged. An
     * unregistered pair makes lookup return null and the createFunction call throw
     * NullPointerException.
     */
    private static F buildFunction(SeismicQuantity fromType, SeismicQuantity toType, float sampleInterval, float verticalFactor, float multiplier) {
        VelocityConversion conversion = lookup(fromType, toType);
        float fromSampleInterval = normalizeVertical(fromType, sampleInterval);
        float toSampleInterval = normalizeVertical(toType, verticalFactor);
        return conversion.createFunction(fromSampleInterval, toSampleInterval, multiplier);
    }

    /**
     * With no change of vertical dimension the source interval is kept; otherwise the new step is
     * 24 for a millisecond target and 20 for any other target.
     */
    private static float verticalFactor(SeismicQuantity fromType, SeismicQuantity toType, Series sampleAxis) {
        if (fromType.getVerticalDimension().equals(toType.getVerticalDimension()))
            return sampleAxis.getSampleInterval();
        if (toType.getVerticalDimension().equals(MillisecondUnit.MILLISECOND))
            return 24.0F;
        return 20.0F;
    }

    /**
     * Output sample count for a volume conversion. If the vertical dimension is unchanged and the
     * requested interval equals the current one, the current count is returned directly. Otherwise
     * the conversion runs with multiplier 1000 on traces chosen at random, and the length of the
     * first non-empty result is taken for the whole volume.
     */
    public static int sampleCount(Volume3D volume, SeismicQuantity fromType, SeismicQuantity toType, float sampleInterval) {
        int break_ = SeismicTransform.breakFlag;
        float factor = volume.getSampleAxis().getSampleInterval();
        if (fromType.getVerticalDimension().equals(toType.getVerticalDimension()) && sampleInterval == factor)
            return volume.getSampleCount();
        F valueFunction = buildFunction(fromType, toType, factor, sampleInterval, 1000.0F);
        // Fixed seed 0, so repeated calls on the same volume probe the same traces in the same
        // order and give the same count.
        Random rng = new Random(0L);
        int result = 0;
        // At most 100 probes; null traces and traces without float values are skipped, and if no
        // probe yields a non-empty result the method returns 0.
        for (int tries = 0; result == 0 && tries++ < 100; ) {
            Grid2D values = volume.getTrace(rng.nextInt(volume.getInlineCount()), rng
                    .nextInt(volume.getCrosslineCount()));
            if (values == null)
                continue;
            float[] floatValues = values.getFloatValues();
            if (floatValues == null)
                continue;
            result = ((float[]) valueFunction.f(floatValues)).length;
            if (break_ != 0)
                break;
        }
        return result;
    }

    /**
     * Same procedure as sampleCount, probing random trace indices along a 2D line instead of
     * inline and crossline pairs.
     */
    public static int sampleCountLine(Volume2DLine line, SeismicQuantity fromType, SeismicQuantity toType, float sampleInterval) {
        int break_ = SeismicTransform.breakFlag;
        float factor = line.getSampleAxis().getSampleInterval();
        if (fromType.getVerticalDimension().equals(toType.getVerticalDimension()) && sampleInterval == factor)
            return line.getSampleCount();
        F valueFunction = buildFunction(fromType, toType, factor, sampleInterval, 1000.0F);
        Random rng = new Random(0L);
        int result = 0;
        for (int tries = 0; result == 0 && tries++ < 100; ) {
            Grid2D values = line.getTrace(rng.nextInt(line.getTraceCount()));
            if (values == null)
                continue;
            float[] floatValues = values.getFloatValues();
            if (floatValues == null)
                continue;
            result = ((float[]) valueFunction.f(floatValues)).length;
            if (break_ != 0)
                break;
        }
        return result;
    }

    /**
     * Fixed-pair shortcuts over convert with all defaults; the pair used is the one written in
     * each body, here vintt to vrmst.
     */
    public static Volume3D toIntervalVelocity(Volume3D volume) {
        return convert(volume, SeismicQuantity.vintt, SeismicQuantity.vrmst);
    }

    public static Volume3D toAverageVelocity(Volume3D volume) {
        return convert(volume, SeismicQuantity.zt, SeismicQuantity.vintt);
    }

    public static Volume3D toStackingVelocity(Volume3D volume) {
        return convert(volume, SeismicQuantity.vintt, SeismicQuantity.zt);
    }

    public static Volume3D toRmsVelocity(Volume3D volume) {
        return convert(volume, SeismicQuantity.vrmst, SeismicQuantity.zt);
    }

    public static Volume3D toAverageFromRms(Volume3D volume) {
        return convert(volume, SeismicQuantity.vavgt, SeismicQuantity.zt);
    }

    /**
     * Bypasses CONVERSIONS: every trace is mapped through VelocityMath.millisecondScaler built
     * from the volume's sample interval, and the values are tagged MILLISECOND.
     */
    public static Volume3D toDepthVelocity(Volume3D volume) {
        F function = VelocityMath.millisecondScaler(volume.getSampleAxis().getSampleInterval());
        return volume.mapTraces(MillisecondUnit.MILLISECOND, function);
    }

    /**
     * Per-line version of toDepthVelocity that keeps each line's own sample axis and builds the
     * scaler from that line's interval; results keep input order.
     */
    public static Collection convertAll(Collection input) {
        int break_ = SeismicTransform.breakFlag;
        Collection velocities = new ArrayList(input.size());
        for (Volume2DLine line : (Collection<Volume2DLine>) input) {
            F function = VelocityMath.millisecondScaler(line.getSampleAxis().getSampleInterval());
            velocities.add(line.withFunction(line.getSampleAxis(), MillisecondUnit.MILLISECOND, function));
            if (break_ != 0)
                break;
        }
        return velocities;
    }

    /**
     * Millisecond values are divided by 1000, e.g. 8 becomes 0.008; other dimensions pass
     * unchanged.
     */
    private static float normalizeVertical(SeismicQuantity quantity, float value) {
        if (quantity.getVerticalDimension().equals(MillisecondUnit.MILLISECOND))
            return value / 1000.0F;
        return value;
    }

    /**
     * Returns null when target has no conversion registered for velocityType; a velocityType with
     * no inner map in CONVERSIONS throws NullPointerException. The static block creates inner maps
     * for seven quantities.
     */
    public static VelocityConversion lookup(SeismicQuantity velocityType, SeismicQuantity target) {
        return (VelocityConversion) ((Map) CONVERSIONS.get(velocityType)).get(target);
    }

    /**
     * Two messages built at class load: messages[0] is a format pattern given the rejected
     * quantity in convertValue, and messages[1] is the text of the ValidationException raised for
     * a sample count of -1.
     */
    private static String[] messages;

    /**
     * Every subclass instance registers itself under (fromType, toType), replacing any earlier
     * entry for that pair, so construction order in the static block decides which conversion
     * lookup finds. CONVERSIONS must already hold a map for fromType.
     */
    protected VelocityConversion(SeismicQuantity fromType, SeismicQuantity toType) {
        this.fromType = fromType;
        this.toType = toType;
        ((Map) CONVERSIONS.get(fromType)).put(toType, this);
    }

    public final SeismicQuantity fromType;

    public final SeismicQuantity toType;

    /**
     * buildFunction passes the source sample interval and the target sample interval, each divided
     * by 1000 if in milliseconds, then the multiplier.
     */
    public abstract F createFunction(float paramFloat1, float paramFloat2, float paramFloat3);

    static {
        // Messages are set first, then FACTORIES, then one empty inner map per quantity in
        // CONVERSIONS; the maps must exist before any conversion is constructed, because the
        // constructor writes into them.
        messages = (new String[] {
                decodeString(decodeChars("")),
                decodeString(decodeChars(""))});
        FACTORIES = new HashMap();
        FACTORIES.put(SeismicQuantity.vintt, VELOCITY_TRANSFORM);
        FACTORIES.put(SeismicQuantity.vintz, VELOCITY_TRANSFORM);
        FACTORIES.put(SeismicQuantity.zt, AVERAGE_FUNCTION);
        FACTORIES.put(SeismicQuantity.tz, AVERAGE_FUNCTION);
        FACTORIES.put(SeismicQuantity.vrmst, SCALE_FUNCTION);
        FACTORIES.put(SeismicQuantity.vavgt, TRANSFORM2);
        CONVERSIONS = new HashMap();
        CONVERSIONS.put(SeismicQuantity.vintt, new HashMap());
        CONVERSIONS.put(SeismicQuantity.vintz, new HashMap());
        CONVERSIONS.put(SeismicQuantity.zt, new HashMap());
        CONVERSIONS.put(SeismicQuantity.tz, new HashMap());
        CONVERSIONS.put(SeismicQuantity.vrmst, new HashMap());
        CONVERSIONS.put(SeismicQuantity.vavgt, new HashMap());
        CONVERSIONS.put(SeismicQuantity.vavgtz, new HashMap());
        // The new objects are not stored here; only the side effects of their constructors remain.
        new ShiftedFunctionFactory(SeismicQuantity.vintt);
        new ShiftedFunctionFactory(SeismicQuantity.vintz);
        new ShiftedFunctionFactory(SeismicQuantity.zt);
        new ShiftedFunctionFactory(SeismicQuantity.tz);
        new ShiftedFunctionFactory(SeismicQuantity.vrmst);
        new ShiftedFunctionFactory(SeismicQuantity.vavgt);
        new ShiftedFunctionFactory(SeismicQuantity.vavgtz);
        // Base single-step conversions; the combine calls below chain them, so each must be built
        // before the composites that use it.
        LINEAR_FILTER = new LinearVelocityFilter(SeismicQuantity.vintt, SeismicQuantity.vrmst);
        SMOOTH_FILTER = new SmoothVelocityFilter(SeismicQuantity.vintt, SeismicQuantity.zt);
        ARRAY_OP = new VelocityArrayOp(SeismicQuantity.zt, SeismicQuantity.vavgt);
        VELOCITY3D = new Velocity3DTransform(SeismicQuantity.zt, SeismicQuantity.tz);
        STRETCHED = new StretchedVelocityFunction(SeismicQuantity.tz, SeismicQuantity.zt);
        TRANSFORM3 = new VelocityTransform3(SeismicQuantity.tz, SeismicQuantity.vavgtz);
        ALT_TRANSFORM = new AltVelocityTransform(SeismicQuantity.vintz, SeismicQuantity.tz);
        DEPTH_TABLE = new DepthVelocityTable(SeismicQuantity.vrmst, SeismicQuantity.vintt);
        TIME_TABLE = new TimeVelocityTable(SeismicQuantity.zt, SeismicQuantity.vintt);
        INTERP_A = new VelocityInterpolatorA(SeismicQuantity.tz, SeismicQuantity.vintz);
        INTERP_B = new VelocityInterpolatorB(SeismicQuantity.vavgt, SeismicQuantity.zt);
        INTERP_C = new VelocityInterpolatorC(SeismicQuantity.vavgtz, SeismicQuantity.tz);
        // Composites may chain earlier composites, e.g. CONVERSION_03 extends CONVERSION_01 with
        // TRANSFORM3, and CONVERSION_07 builds on 06, which builds on 05, so this order must hold.
        CONVERSION_01 = combine(SMOOTH_FILTER, VELOCITY3D);
        CONVERSION_02 = combine(SMOOTH_FILTER, ARRAY_OP);
        CONVERSION_03 = combine(CONVERSION_01, TRANSFORM3);
        CONVERSION_04 = combine(CONVERSION_01, INTERP_A);
        CONVERSION_05 = combine(ALT_TRANSFORM, STRETCHED);
        CONVERSION_06 = combine(CONVERSION_05, TIME_TABLE);
        CONVERSION_07 = combine(CONVERSION_06, LINEAR_FILTER);
        CONVERSION_08 = combine(CONVERSION_05, ARRAY_OP);
        CONVERSION_09 = combine(DEPTH_TABLE, CONVERSION_04);
        CONVERSION_10 = combine(DEPTH_TABLE, SMOOTH_FILTER);
        CONVERSION_11 = combine(CONVERSION_10, VELOCITY3D);
        CONVERSION_12 = combine(CONVERSION_10, ARRAY_OP);
        CONVERSION_13 = combine(VELOCITY3D, INTERP_A);
        CONVERSION_14 = combine(TIME_TABLE, LINEAR_FILTER);
        CONVERSION_15 = combine(STRETCHED, TIME_TABLE);
        CONVERSION_16 = combine(STRETCHED, CONVERSION_14);
        CONVERSION_17 = combine(INTERP_B, TIME_TABLE);
        CONVERSION_18 = combine(INTERP_B, CONVERSION_13);
        CONVERSION_19 = combine(INTERP_B, CONVERSION_14);
        CONVERSION_20 = combine(INTERP_B, VELOCITY3D);
        CONVERSION_21 = combine(CONVERSION_20, TRANSFORM3);
        CONVERSION_22 = combine(INTERP_C, STRETCHED);
        CONVERSION_23 = combine(CONVERSION_22, TIME_TABLE);
        CONVERSION_24 = combine(CONVERSION_22, ARRAY_OP);
        // RejectingFunction instances are registered directly for these six pairs rather than
        // composed.
        CONVERSION_25 = new RejectingFunction(SeismicQuantity.vintz, SeismicQuantity.vavgtz);
        CONVERSION_26 = new RejectingFunction(SeismicQuantity.vrmst, SeismicQuantity.vavgtz);
        CONVERSION_27 = new RejectingFunction(SeismicQuantity.zt, SeismicQuantity.vavgtz);
        CONVERSION_28 = new RejectingFunction(SeismicQuantity.tz, SeismicQuantity.vavgt);
        CONVERSION_29 = new RejectingFunction(SeismicQuantity.vavgtz, SeismicQuantity.vintz);
        CONVERSION_30 = new RejectingFunction(SeismicQuantity.vavgtz, SeismicQuantity.vrmst);
    }

    /**
     * Same scheme as the other label decoders: a lone character is XORed with 0x61, then
     * decodeString XORs each character by position modulo 5, so index 3 uses 0x37.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x61);
        return chars;
    }

    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        for (int i = 0, n = buffer.length; i < n; i++) {
            char c = buffer[i];
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 0x15;
                    break;
                case 1:
                    key = 0x1F;
                    break;
                case 2:
                    key = 0x2D;
                    break;
                case 3:
                    key = 0x37;
                    break;
                default:
                    key = 0x61;
            }
            c = (char) (c ^ key);
            buffer[i] = c;
        }
        return new String(buffer).intern();
    }
}
