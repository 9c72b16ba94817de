/*
 * Computes a property value for a well from a selected log curve and at most two helper curves,
 * whose slots are chosen by the factory used. evaluate first maps both numeric arguments, as
 * depths in metres, through the well's deviation. It then routes by parameter type to a helper
 * that requires metre-compatible units, checks that the curves share exactly the same depths,
 * optionally combines samples element-wise, and passes them to a MediumMath averaging routine,
 * logging a warning when the result is NaN. minDepth and maxDepth combine the end depths of the
 * first available curve, mapped back through the deviation, with the limits of the well's
 * time-to-depth converter.
 */
package com.valrinix.experimental;

import com.valrinix.util.ValidationException;

import java.util.logging.Logger;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;

public class DepthWindow {
    private static final Logger           log            = Logger.getLogger(DepthWindow.class.getName());
    private        com.valrinix.earth.well.Well3            well;
    private final com.valrinix.earth.curve.Curve                shallowCurve;
    private final com.valrinix.earth.curve.Curve                midCurve;
    private final com.valrinix.earth.curve.Curve                deepCurve;
    private final com.valrinix.earth.curve.Curve                altCurve;
    /**
     * Needed by every calculation; evaluate returns NaN when it is null.
     */
    private final com.valrinix.earth.curve.Curve                selectedCurve;
    private       boolean        valid          = true;

    /**
     * True when assertions are disabled for this class; alignCurves checks its precondition only
     * when they are enabled.
     */
    static final boolean noAssertions = !DepthWindow.class.desiredAssertionStatus();

    /**
     * Fills only the shallow slot, so Vp reads it directly and Pimp multiplies it, with no deep or
     * alt fallback.
     */
    public static DepthWindow createFromTwo(final com.valrinix.earth.well.Well3 well, final com.valrinix.earth.curve.Curve primaryCurve, final com.valrinix.earth.curve.Curve selectedCurve) {
        return createFromThree(well, primaryCurve, null, selectedCurve);
    }

    /**
     * Vp and Vs use the primary and mid curves directly, and Pimp and Simp multiply them with the
     * selected curve, because the deep and alt slots stay empty.
     */
    public static DepthWindow createFromThree(final com.valrinix.earth.well.Well3 well, final com.valrinix.earth.curve.Curve primaryCurve, final com.valrinix.earth.curve.Curve midCurve, final com.valrinix.earth.curve.Curve selectedCurve) {
        return new DepthWindow(well, primaryCurve, midCurve, null, null, selectedCurve);
    }

    /**
     * Leaves the shallow and mid slots empty, so Vp and Vs divide the deep and alt curves by the
     * selected curve, and Pimp and Simp use them scaled.
     */
    public static DepthWindow createDeep(
            final com.valrinix.earth.well.Well3 well,
            final com.valrinix.earth.curve.Curve deepCurve,
            final com.valrinix.earth.curve.Curve altCurve,
            final com.valrinix.earth.curve.Curve selectedCurve) {
        return new DepthWindow(well, null, null, deepCurve, altCurve, selectedCurve);
    }

    private DepthWindow(
            final com.valrinix.earth.well.Well3 well,
            final com.valrinix.earth.curve.Curve shallowCurve,
            final com.valrinix.earth.curve.Curve midCurve,
            final com.valrinix.earth.curve.Curve deepCurve,
            final com.valrinix.earth.curve.Curve altCurve,
            final com.valrinix.earth.curve.Curve selectedCurve) {
        this.well = well;
        this.shallowCurve = shallowCurve;
        this.midCurve = midCurve;
        this.deepCurve = deepCurve;
        this.altCurve = altCurve;
        this.selectedCurve = selectedCurve;
    }

    /*
     * Converts both depths and dispatches to the calculation chosen by the parameter type.
     */
    public double evaluate(final double dip, final double azimuth, final ParameterType parameterType) {
        // Returns before touching the well. Otherwise the well must have a deviation, or the
        // conversion below throws a NullPointerException.
        if (selectedCurve == null) {
            return Double.NaN;
        }
        final double convertedDip = convertDepthB(dip);
        final double convertedAzimuth = convertDepthB(azimuth);
        // Each helper chooses its curves by which slots are filled. A null parameterType throws a
        // NullPointerException from the switch, and any unlisted type reaches the exception in the
        // default branch.
        switch (parameterType) {
            case Vp:
                return interpolatePrimary(convertedDip, convertedAzimuth);
            case Vs:
                return interpolateAlt(convertedDip, convertedAzimuth);
            case Pimp:
                return interpolateShallow(convertedDip, convertedAzimuth);
            case Simp:
                return interpolateMid(convertedDip, convertedAzimuth);
            case Rho:
                return interpolateSingle(convertedDip, convertedAzimuth);
            default:
                throw new RuntimeException(strings[17] + parameterType);
        }
    }

    public boolean isValid() {
        return valid;
    }

    public  com.valrinix.earth.well.Well3 getWell() {
        return well;
    }

    // Returns the depths of the first curve, failing if any other curve is sampled at different depths.
    private double[] alignCurves(final com.valrinix.earth.curve.Curve[] curves) {
        // Requires a non-empty array. Depths are compared with exact double equality, so if the
        // first curve has 100.0 and 100.5 while another has 100.0 and 100.6, the call throws at
        // index 1.
        if (!noAssertions) {
            if (!(curves != null && curves.length != 0)) {
                throw new AssertionError();
            }
        }
        final double[] depths = new double[curves[0].getSamples().length];
        for (int i = 0; i < depths.length; i++) {
            depths[i] = curves[0].getDepth(i);
            for (int l = 1; l < curves.length; l++) {
                if (depths[i] != curves[l].getDepth(i)) {
                    throw new UnsupportedOperationException(strings[6] + curves[0].getMnemonic() + strings[4] + curves[l] + strings[5]);
                }
            }
        }
        return depths;
    }

    private double interpolateAlt(final double dip, final double azimuth) {
        return interpolateWith(dip, azimuth, midCurve, altCurve);
    }

    private double interpolatePrimary(final double dip, final double azimuth) {
        return interpolateWith(dip, azimuth, shallowCurve, deepCurve);
    }

    /**
     * Prefers a, averaging its samples directly; only when a is null does it fall back to b
     * divided by the selected curve. If both are null the result is NaN.
     */
    private double interpolateWith(final double dip, final double azimuth, final com.valrinix.earth.curve.Curve a, final com.valrinix.earth.curve.Curve b) {
        if (a != null) {
            return interpolateDirect(dip, azimuth, a);
        } else {
            if (b != null) {
                return interpolateDivided(dip, azimuth, b);
            } else {
                return Double.NaN;
            }
        }
    }

    private double interpolateMid(final double dip, final double azimuth) {
        return interpolateChain(dip, azimuth, midCurve, altCurve);
    }

    private double interpolateShallow(final double dip, final double azimuth) {
        return interpolateChain(dip, azimuth, shallowCurve, deepCurve);
    }

    /**
     * Reverse priority to interpolateWith: b is used as given when present; otherwise a is
     * multiplied by the selected curve, and NaN results if both are null.
     */
    private double interpolateChain(final double dip, final double azimuth, final com.valrinix.earth.curve.Curve a, final com.valrinix.earth.curve.Curve b) {
        if (b != null) {
            return interpolateScaled(dip, azimuth, b);
        } else {
            if (a != null) {
                return interpolateMultiplied(dip, azimuth, a);
            } else {
                return Double.NaN;
            }
        }
    }

    private double interpolateMultiplied(final double dip, final double azimuth, final com.valrinix.earth.curve.Curve a) {
        requireMeters(a);
        requireMeters(selectedCurve);
        final double[] xSamples = a.getSamples();
        final double[] ySamples = selectedCurve.getSamples();
        // The length follows a, so a shorter selected curve throws an
        // ArrayIndexOutOfBoundsException. For example, 2.0 times 3.0 gives 6.0.
        final double[] dest = new double[xSamples.length];
        for (int i = 0; i < dest.length; i++) {
            dest[i] = xSamples[i] * ySamples[i];
        }

        // alignCurves runs as an argument, so mismatched depths throw before the averaging starts.
        final double result = com.valrinix.earth.rock.MediumMath.geometricEffectiveVelocity(dest, ySamples, alignCurves(new com.valrinix.earth.curve.Curve[]{a, selectedCurve}), dip, azimuth);
        warnIfNaN(result, dip, azimuth, new com.valrinix.earth.curve.Curve[]{selectedCurve, a});
        return result;
    }

    private double interpolateDivided(final double dip, final double azimuth, final com.valrinix.earth.curve.Curve b) {
        requireMeters(b);
        requireMeters(selectedCurve);
        final double[] xSamples = b.getSamples();
        final double[] ySamples = selectedCurve.getSamples();

        // A zero in the selected curve yields Infinity, or NaN for 0/0, under double arithmetic.
        // For example, 6.0 divided by 3.0 gives 2.0.
        final double[] dest = new double[xSamples.length];
        for (int i = 0; i < dest.length; i++) {
            dest[i] = xSamples[i] / ySamples[i];
        }
        final double result = com.valrinix.earth.rock.MediumMath.harmonicEffectiveVelocity(dest, ySamples, alignCurves(new com.valrinix.earth.curve.Curve[]{b, selectedCurve}), dip, azimuth);
        warnIfNaN(result, dip, azimuth, new com.valrinix.earth.curve.Curve[]{selectedCurve, b});
        return result;
    }

    private double interpolateDirect(final double dip, final double azimuth, final com.valrinix.earth.curve.Curve a) {
        requireMeters(a);
        requireMeters(selectedCurve);
        // No element-wise step: the samples go to the averaging routine as they are.
        final double result = com.valrinix.earth.rock.MediumMath.harmonicEffectiveVelocity(a.getSamples(), selectedCurve.getSamples(), alignCurves(new com.valrinix.earth.curve.Curve[]{a, selectedCurve}), dip, azimuth);
        warnIfNaN(result, dip, azimuth, new com.valrinix.earth.curve.Curve[]{selectedCurve, a});
        return result;
    }

    private double interpolateScaled(final double dip, final double azimuth, final com.valrinix.earth.curve.Curve b) {
        requireMeters(b);
        requireMeters(selectedCurve);
        final double result = com.valrinix.earth.rock.MediumMath.geometricEffectiveVelocity(b.getSamples(), selectedCurve.getSamples(), alignCurves(new com.valrinix.earth.curve.Curve[]{b, selectedCurve}), dip, azimuth);
        warnIfNaN(result, dip, azimuth, new com.valrinix.earth.curve.Curve[]{selectedCurve, b});
        return result;
    }

    private double interpolateSingle(final double dip, final double azimuth) {
        requireMeters(selectedCurve);
        // With a single curve, alignCurves only copies its depths.
        final double result = com.valrinix.earth.rock.MediumMath.meanInRange(selectedCurve.getSamples(), alignCurves(new com.valrinix.earth.curve.Curve[]{selectedCurve}), dip, azimuth);
        warnIfNaN(result, dip, azimuth, new com.valrinix.earth.curve.Curve[]{selectedCurve});
        return result;
    }

    /**
     * Does nothing unless the result is NaN. The message names one curve, a pair, or for three or
     * more curves a lead-in for the first, a separator for middle ones and a closing connector for
     * the last, followed by both numeric arguments.
     */
    private void warnIfNaN(final double result, final double dip, final double azimuth, final com.valrinix.earth.curve.Curve[] curves) {
        if (Double.isNaN(result)) {
            String message = strings[12];
            if (curves == null || curves.length == 0) {
                message += strings[13];
                log.warning(message);
            } else if (curves.length == 1) {
                message += String.format(strings[9], (curves[0].getMnemonic()));
            } else if (curves.length == 2) {
                message += String.format(strings[11], (curves[0].getMnemonic()), (curves[1].getMnemonic()));
            } else {
                for (int i = 0; i < curves.length; i++) {
                    if (i == curves.length - 1) {
                        message += strings[4];
                    } else if (i == 0) {
                        message += strings[10]; //ALWAYS FIRST
                    } else {
                        message += strings[14];
                    }
                    message += String.format(strings[9], (curves[i].getMnemonic()));
                }
            }
            message += String.format(strings[15], (dip), (azimuth));
            log.warning(message);
        }
    }

    private void requireMeters(final com.valrinix.earth.curve.Curve curve) {
        // Accepts any unit compatible with the metre, not only the metre itself; a null curve
        // throws a NullPointerException.
        if (!curve.getDisplayUnit().isCompatible(SI.METER)) {
            throw new UnsupportedOperationException(strings[7] + curve.getDisplayUnit() + strings[8]);
        }
    }

    /**
     * Uses the first available curve, requires a deviation, and returns the larger of the first
     * sample's mapped depth and the converter's lower bound in metres.
     */
    public double maxDepth() {
        final com.valrinix.earth.curve.Curve curve = selectCurve();
        if (this.well.getDeviation() == null) {
            throw new ValidationException(strings[1] + well.getName() + strings[16]);
        }

        final double wellTD = ((Length) well.getTimeToDepthConverter().getLowerBound().to(SI.METER)).getAmount();

        final double actualMaxDepth = convertDepthA(curve.getDepth(0));
        return Math.max(actualMaxDepth, wellTD);
    }

    public double minDepth() {
        // Reads the converter before any deviation check, so a missing deviation throws a
        // NullPointerException in convertDepthA.
        final double wellTD = ((Length) well.getTimeToDepthConverter().getUpperBound().to(SI.METER)).getAmount();

        final com.valrinix.earth.curve.Curve curve = selectCurve();
        final double comparableMax = curve.getDepth(curve.getSamples().length - 1);
        final double actualMaxDepth = convertDepthA(comparableMax);
        // A last depth that cannot be mapped back gives NaN, which is rejected with the raw depth
        // and its unit in the message.
        if (Double.isNaN(actualMaxDepth)) {
            throw new ValidationException(strings[1] + well.getName() + strings[2] + comparableMax + curve.getDisplayUnit() + strings[3]);
        }
        return Math.min(actualMaxDepth, wellTD);
    }

    private double convertDepthA(final double curveDepth) {
        // Curve depths are taken as metres and mapped through the inverse of the deviation.
        return ((Length) well.getDeviation().inverse(Length.valueOf(curveDepth, SI.METER)).to(SI.METER)).getAmount();
    }

    private double convertDepthB(final double depth) {
        // Forward mapping through the deviation, the reverse of convertDepthA.
        return ((Length) well.getDeviation().forward(Length.valueOf(depth, SI.METER)).to(SI.METER)).getAmount();
    }

    /**
     * Priority order: selected, shallow, mid, deep, then alt. With all slots empty it throws,
     * naming the well.
     */
    private com.valrinix.earth.curve.Curve selectCurve() {
        if (selectedCurve != null) {
            return selectedCurve;
        }
        if (shallowCurve != null) {
            return shallowCurve;
        }
        if (midCurve != null) {
            return midCurve;
        }
        if (deepCurve != null) {
            return deepCurve;
        }
        if (altCurve != null) {
            return altCurve;
        }
        throw new RuntimeException(strings[1] + well.getName() + strings[0]);
    }

    public static DepthWindow createFromGrids(
            final com.valrinix.earth.well.Well3 well,
            final com.valrinix.experimental.sample.Grid2D primaryGrid,
            final com.valrinix.experimental.sample.Grid2D midGrid,
            final com.valrinix.experimental.sample.Grid2D deepGrid) {
        // Returns a DepthWindow subtype built from grids instead of curves.
        return new DepthBoundedModel(well, primaryGrid, midGrid, deepGrid);
    }

    DepthWindow(
            final com.valrinix.earth.well.Well3 well,
            final com.valrinix.earth.curve.Curve primaryCurve,
            final com.valrinix.earth.curve.Curve midCurve,
            final com.valrinix.earth.curve.Curve deepCurve,
            final com.valrinix.earth.curve.Curve altCurve,
            final com.valrinix.earth.curve.Curve selectedCurve,
            ParameterTypeSwitchMap synthetic) {
        // The synthetic argument is ignored.
        this(well, primaryCurve, midCurve, deepCurve, altCurve, selectedCurve);
    }

    /*
    * CONSTANTS STRINGS
    */

    private static char[] toXorChars(final String s) {
        // Only a one-character input is changed, by XOR with 3.
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 3;
        }
        return chars;
    }

    private static String xorToString(final char[] chars) {
        char[] input = chars;
        for (int i = 0, l = input.length; i < l; i++) {
            // Each character is XORed with one of five values chosen by its index modulo 5.
            input[i] = (char) (input[i] ^ ((i % 5 == 0) ? 120 : (i % 5 == 1) ? 112 : (i % 5 == 2) ? 35 : (i % 5 == 3) ? 1 : 3));
        }
        return new String(input).intern();
    }

    /**
     * Message fragments for every exception and warning, indexed by position and built once at
     * class initialisation.
     */
    private static String[] strings = {
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars("")),
            xorToString(toXorChars(""))
    };
}
