/*
 * Links seismic processing settings to well data. The constructor binds the base curve, the upper
 * and lower wrappers and the model's spectrum and range properties into a Thunk, with a
 * ProcessorFactory for this view as the last argument. That Thunk becomes volumeSource, and
 * upperCurve and lowerCurve are mapped from it with the min and max selectors. A
 * SeriesChangeListener is registered on the model's change source. intersectRange finds the sample
 * window near well trajectories, clipped to two surfaces, and falls back to the surface window
 * when no well contributes.
 */
package com.valrinix;

import fj.F;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeListener;

import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.earth.well.Well;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class WellSeismicView {
    /**
     * The FINE level gates both the timing and the diagnostic printf, which is written to
     * System.err rather than through this logger.
     */
    private static final Logger logger = Logger.getLogger(WellSeismicView.class.getName());
    public final Thunk volumeSource;
    public final ValueWrapper upperCurve;
    public final ValueWrapper lowerCurve;
    /**
     * Created with this during field initialisation, before the constructor registers it on the
     * model's change source.
     */
    private ChangeListener changeListener = new SeriesChangeListener(this);
    private final ValueWrapper baseCurve;

    public WellSeismicView(final ProcessingViewModel source, final ValueWrapper baseCurve, final ValueWrapper upper, final ValueWrapper lower) {
        this.baseCurve = baseCurve;
        volumeSource = Thunk.writeValue(strings[0]).start().bind(baseCurve, upper, lower, source.spectrumProperty, source.rangeProperty,
                new ProcessorFactory(this));
        source.changeSource.addChangeListener(changeListener);

        // upperCurve is mapped with the min selector and lowerCurve with the max selector.
        upperCurve = volumeSource.mapWith(minFunction());
        lowerCurve = volumeSource.mapWith(maxFunction());
    }


    /**
     * Returns the union over all wells of the sample ranges whose trajectory points lie
     * within the given range of the point, clipped to the values of the two surfaces there.
     */
    protected Range2 intersectRange(float sampleIndex, float minSample, final List log, final Surface attribute, final Surface minLimiter, final float range) {
        int a = WellLogModel.debugFlag;
        // The start time is taken only when FINE logging is on; otherwise t stays 0 and is never
        // used.
        long t = logger.isLoggable(Level.FINE) ? System.nanoTime() : 0;

        Range2 intersection = new Range2();

        // upper comes from attribute and lower from minLimiter, both sampled at the same
        // (sampleIndex, minSample) point.
        final float upper = attribute.valueAt(sampleIndex, minSample);
        final float lower = minLimiter.valueAt(sampleIndex, minSample);

        // If the surfaces touch or cross, their values are returned directly without looking at
        // any well.
        if (upper >= lower) {
            return new Range2(upper, lower);
        }

        // A NaN makes the comparison above false, so NaN input reaches here and yields an empty
        // range.
        if (Float.isNaN(upper) || Float.isNaN(lower)) {
            return intersection;
        }


        if (ExecutionFlags.enabled) {
            return new Range2(upper, lower);
        }
        double mindist = Double.MAX_VALUE;
        // Holds range squared, because it is compared with distanceSq; range 5 gives 25, which
        // avoids a square root per sample.
        float radius = range * range;

        Point2D.Float point = new Point2D.Float(sampleIndex, minSample);
        for (Iterator it = log.iterator(); it.hasNext();) {
            WellLogModel logModel = (WellLogModel) it.next();
            Well well = (Well) logModel.valueSource.getValue();
            if (well == null) {
                continue;
            }

            Range2 range1 = new Range2();
            final Rectangle2D _bounds = well.getBounds();
            // The well's bounds are grown by range on every side, so a point up to range outside
            // the well's footprint still passes the test.
            final Rectangle2D.Float bounds = new Rectangle2D.Float((float) _bounds.getMinX() - range, (float) _bounds.getMinY() - range,
                    (float) _bounds.getWidth() + 2 * range, (float) _bounds.getHeight() + 2 * range);
            if (!bounds.contains(point)) {
                if (a == 0) {
                    continue;
                }
            }

            NullableRealFunction wellFunction = well.model.getCurveSource(MillisecondUnit.INSTANCE);
            Range2 depthRange = well.getDepthRange();
            if (wellFunction == null || (depthRange == null && a == 0)) {
                continue;
            }
            // Runs from one below the minimum depth through the maximum inclusive, calling the
            // time-indexed trajectory once per integer depth.
            for (int depth = depthRange.getMinInt() - 1; depth < depthRange.getMaxInt() + 1; depth++) {
                final Point2D value = (Point2D) wellFunction.value(depth);
                if (value != null) {
                    // mindist tracks the nearest trajectory sample over all wells, but it is only
                    // used in the diagnostic output.
                    double dist = value.distanceSq(point);
                    if (dist < radius) {
                        range1 = range1.extend(depth);
                    }
                    if (dist < mindist) {
                        mindist = dist;
                    }
                }
                if (a != 0) {
                    break;
                }
            }
            // Clips this well's depth range to the surface window. Example: upper 100, lower 200
            // and range1 150–250 give max 150 and min 200, so 150–200 is added.
            float max = Math.max(range1.getMinFloat(), upper);
            float min = Math.min(range1.getMaxFloat(), lower);
            // only non-empty clipped ranges are added
            if (max < min) {
                intersection = intersection.union(new Range2(max, min));
            }
            if (a != 0) {
                break;
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            // Prints the point, surface values, result range, nearest distance and elapsed time in
            // milliseconds.
            System.err.printf(strings[1],
                    sampleIndex, minSample, upper, lower, intersection.getMinFloat(), intersection.getMaxFloat(),
                    Math.sqrt(mindist),
                    (System.nanoTime() - t) * 1e-6);
        }
        // The fallbacks are tried in order: the well-derived union, then the surface window, then
        // a fixed 0–10000 range.
        if (!intersection.isEmpty()) {
            return intersection;
        }
        if (!Double.isNaN(upper) && !Double.isNaN(lower)) {
            return new Range2(upper, lower);
        }
        return new Range2(0.0, 10000.0);
    }


    /**
     * Selector used for lowerCurve.
     */
    public static F maxFunction() {
        return createSelector(true);
    }

    /**
     * Selector used for upperCurve.
     */
    public static F minFunction() {
        return createSelector(false);
    }

    /**
     * Every call returns a new SeismicWindowFactory; the flag picks max (true) or min (false).
     */
    public static F createSelector(boolean max) {
        return new SeismicWindowFactory(max);
    }

    /**
     * Package-level static accessor for the private baseCurve field.
     */
    static ValueWrapper getBaseCurve(WellSeismicView wellSeismicView) {
        return wellSeismicView.baseCurve;
    }

    // decodes the obfuscated string constants
    private static char[] decodeChars(String enc) {
        final char[] chars = enc.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (((int) chars[0]) ^ (int) 0x00000001);
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x0000000b);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x00000019);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x00000026);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x0000004b);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x00000001);
                    break;
            }
        }
        return new String(chars).intern();
    }

    private static String[] strings = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};
}
