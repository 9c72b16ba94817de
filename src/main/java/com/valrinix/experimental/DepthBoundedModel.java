/*
 * Builds a depth-indexed model for one well from three grids sampled in time. The constructor
 * checks that the grids share one time base, clips that base to the well's time range, and wraps
 * each grid as an Evaluable. evaluate converts measured depth to milliseconds through the well and
 * combines the three sampled values according to the parameter type. maxDepth and minDepth convert
 * the clipped time bounds back to depth and intersect them with the depth bounds of the well's
 * converter.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.Well3;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.serialisation.Memento;

import java.util.logging.Logger;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;

/**
 * Evaluates sampled grids along a well by converting measured depth to time.
 */
class DepthBoundedModel extends DepthWindow {

    private static final Logger logger = Logger.getLogger(DepthBoundedModel.class.getName());

    /**
     * Built from the numerator grid; it is the dividend in the first ratio case of evaluate.
     */
    private final Evaluable firstSampler;

    /**
     * Built from the denominator grid; it is the dividend in the second ratio case.
     */
    private final Evaluable secondSampler;

    /**
     * Built from the eta grid; it is the divisor in both ratio cases of evaluate.
     */
    private final Evaluable thirdSampler;

    /**
     * Grid start in milliseconds after clipping to the well's time range; maxDepth converts it
     * back to depth.
     */
    private final Duration lowerBound;

    /**
     * Grid end in milliseconds after clipping; minDepth converts it back to depth.
     */
    private final Duration upperBound;
    /**
     * Ten message fragments, each built through toXorChars and xorToString; the constructor and
     * evaluate concatenate them with the well name, parameter type and time values.
     */
    private static String[] messages = {xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars(""))};


    /**
     * Constructs an instance for the given well and the three sampled grids. Throws an
     * <code> IllegalArgumentException </code> when the grids do not share the same time range; the range is clipped
     * to the well's time range.
     */
    public DepthBoundedModel(Well3 well, Grid2D numerator, Grid2D denominator, Grid2D etaGrid) {
        // Only the well reaches the parent; the other six arguments are null, and evaluation goes
        // through the samplers held here.
        super(well, null, null, null, null, null, null);
        int guard = GridInterpolator.breakFlag;
        // The depth bounds of the well's converter are mapped to milliseconds so they can be
        // compared with the grids' time base.
        Length start = well.getTimeToDepthConverter().getLowerBound();
        Length end = well.getTimeToDepthConverter().getUpperBound();
        double tstart = ((Duration) well.depthToTimeAlt(start).to(NumberFormatter2.millisecond)).getAmount();
        double tend = ((Duration) well.depthToTimeAlt(end).to(NumberFormatter2.millisecond)).getAmount();
        // The numerator's time base is the reference. The denominator and eta grids must match
        // both of its ends exactly, compared with plain !=, so any floating-point difference is
        // rejected.
        double gridStart = numerator.getBase().getStart();
        double gridEnd = numerator.getBase().getEnd();
        if (denominator.getBase().getStart() != gridStart) {
            throw new IllegalArgumentException(messages[4] + well.getName() + messages[1]);
        }
        if (denominator.getBase().getEnd() != gridEnd) {
            throw new IllegalArgumentException(messages[4] + well.getName() + messages[1]);
        }
        if (etaGrid.getBase().getStart() != gridStart) {
            throw new IllegalArgumentException(messages[4] + well.getName() + messages[5]);
        }
        if (etaGrid.getBase().getEnd() != gridEnd) {
            throw new IllegalArgumentException(messages[4] + well.getName() + messages[5]);
        } else {
            // Out-of-range ends are clipped rather than rejected. For example, grids spanning 0 to
            // 3000 ms against a well spanning 120 to 2500 ms give bounds of 120 and 2500 ms, with
            // one warning logged per clipped end.
            if (gridStart < tstart) {
                logger.warning(messages[4] + well.getName() + messages[6] + messages[8] + tstart + messages[2] + tend + messages[9] + gridStart + messages[2] + gridEnd + messages[3]);

                gridStart = tstart;
            }
            if (gridEnd > tend) {
                logger.warning(messages[4] + well.getName() + messages[7] + messages[8] + tstart + messages[2] + tend + messages[9] + gridStart + messages[2] + gridEnd + messages[3]);

                gridEnd = tend;
            }
            lowerBound = (Duration) Duration.valueOf(gridStart, NumberFormatter2.millisecond);
            upperBound = (Duration) Duration.valueOf(gridEnd, NumberFormatter2.millisecond);
            // All three grids go through the same factory, so each is turned into an Evaluable in
            // the same way.
            FunctionFactories factory = FunctionFactories.CONSTANT_I;
            firstSampler = factory.toFunction(numerator);
            secondSampler = factory.toFunction(denominator);
            thirdSampler = factory.toFunction(etaGrid);
            if (Memento.counter != 0) {
                guard += 1;
                GridInterpolator.breakFlag = guard;
            }
            return;
        }
    }


    /**
     * @return 1D interpolated model value at the given <code> md </code> and <code> time </code>.
     */
    @Override
    public double evaluate(double md, double time, ParameterType parameterType) {
        // convert to time
        Length depth = (Length) Length.valueOf(md, SI.METER);
        // Every parameter is sampled at this single time value; the well's depth-to-time
        // conversion decides where md lands on the grids.
        double t = ((Duration) getWell().depthToTimeAlt(depth).to(NumberFormatter2.millisecond)).getAmount();
        // The ordinal is looked up in ParameterTypeSwitchMap.ordinalMap, so cases 1 to 5 follow
        // that table rather than the enum's own ordinals. For example, in case 1, a sample of 6
        // from the first grid and 2 from the eta grid gives 3.
        switch (ParameterTypeSwitchMap.ordinalMap[parameterType.ordinal()]) {
            case 1:
                // The division is floating point, so a zero eta sample gives infinity or NaN
                // instead of an exception.
                return firstSampler.evaluate(t) / thirdSampler.evaluate(t);

            case 2:
                return secondSampler.evaluate(t) / thirdSampler.evaluate(t);

            case 3:
                return firstSampler.evaluate(t);

            case 4:
                return secondSampler.evaluate(t);

            case 5:
                return thirdSampler.evaluate(t);

            default:
                // Any parameter type that the map sends to a value outside 1 to 5 is rejected.
                throw new RuntimeException(messages[0] + parameterType);
        }
    }


    /**
     * @return the start depth of the range covered by both the well and the grids.
     */
    @Override
    public double maxDepth() {
        Well3 well = getWell();
        // Returns the larger of the converter's lower depth and the depth of lowerBound; for
        // example, 100 m and 150 m give 150 m.
        double start = ((Length) well.getTimeToDepthConverter().getLowerBound().to(SI.METER)).getAmount();
        double end = ((Length) well.timeToDepthAlt(lowerBound).to(SI.METER)).getAmount();
        return Math.max(end, start);
    }


    /**
     * @return the end depth of the range covered by both the well and the grids.
     */
    @Override
    public double minDepth() {
        Well3 well = getWell();
        // Returns the smaller of the converter's upper depth and the depth of upperBound; for
        // example, 2000 m and 1800 m give 1800 m.
        double start = ((Length) well.getTimeToDepthConverter().getUpperBound().to(SI.METER)).getAmount();
        double end = ((Length) well.timeToDepthAlt(upperBound).to(SI.METER)).getAmount();
        return Math.min(end, start);
    }

    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();
        // Only a single-character input gets this extra XOR before the five-value pass; other
        // lengths pass through unchanged.
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0xC);
        }
        return chars;
    }

    // XOR-decodes the characters with a repeating five-value key.
    private static String xorToString(char[] chars) {
        int index = 0;
        int length = chars.length;
        while (length > index) {
            chars[index] = (char) (chars[index] ^ ((index % 5) != 0 ? ((index % 5) != 1 ? ((index % 5) != 2 ? ((index % 5) != 3 ? 12 : 94) : 81) : 126) : 100));
            index++;
            length = chars.length;
        }
        return new String(chars).intern();
    }
}
