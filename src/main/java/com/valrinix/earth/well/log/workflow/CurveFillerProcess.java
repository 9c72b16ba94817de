/*
 * Fills gaps in one well-log curve. findGaps walks the curve and turns each run of missing samples
 * into an InterpolationSegment that holds the value, quantity and index on each side of the run. A
 * caller chooses which segments to keep and passes them to setFillers. fillCurve then hands the
 * curve's sample array to the kept segments in list order and builds a new derived curve from the
 * result, with the same unit. process adds that curve to the config's log, and getHistory reports
 * the curve together with the kept segments.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jscience.physics.quantities.Quantity;

public class CurveFillerProcess implements Process {
    /**
     * Appended to the scanned curve's mnemonic to name the filled curve.
     */
    static final String idSuffix;
    private final LogCurve curve;
    /**
     * Segments used by fillCurve and listed by getHistory; null until setFillers runs, so either
     * method throws NullPointerException if called first.
     */
    private List fillers;
    private static String[] strings;
    static {
        String[] values = new String[4];
        idSuffix = decode(decodeChars(""));
        values[0] = decode(decodeChars(""));
        values[1] = decode(decodeChars(""));
        values[2] = decode(decodeChars(""));
        values[3] = decode(decodeChars(""));
        strings = values;
    }

    public CurveFillerProcess(LogCurve curve) {
        this.curve = curve;
    }

    public LogBlockingConfig process(LogBlockingConfig config) {
        Well log = config.getLog();
        log.addCurve(fillCurve(log.getPrimaryCurve()));
        return config;
    }

    /**
     * The new curve takes its mnemonic, description and unit from the constructor's curve, not
     * from target; target is used only as the source curve when the scanned curve is not its own
     * source.
     */
    LogCurve fillCurve(LogCurve target) {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        LogCurve result = new DerivedLogCurve(new Mnemonic(curve.getMnemonic() + idSuffix, curve
                .getMnemonic().getDescription() + strings[3]));
        double[] samples = curve.toArray();
        // Segments run in list order on one shared array, so a later segment sees whatever an
        // earlier one left in it; in single-entry mode only the first one runs.
        for (Iterator iterator = fillers.iterator(); iterator.hasNext();) {
            InterpolationSegment segment = (InterpolationSegment) iterator.next();
            segment.fillInterpolated(samples);
            if (singleEntryMode != 0) {
                break;
            }
        }
        result.setValues(samples);
        result.setUnit(curve.getUnit());
        // A curve that is its own source gives a result that is also its own source, so the
        // self-reference is kept on the new curve instead of pointing it at target.
        if (curve.getSourceCurve().equals(curve)) {
            result.setSourceCurve(result);
            if (singleEntryMode == 0) {
                return result;
            }
        }
        result.setSourceCurve(target);
        return result;
    }

    @Override
    public FormattedNode getHistory() {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        String[][] strings = new String[fillers.size() + 1][2];
        strings[0] = new String[] {CurveFillerProcess.strings[0], curve.getMnemonic().getMnemonic()};
        int i = 1;
        for (Iterator iterator = fillers.iterator(); iterator.hasNext();) {
            InterpolationSegment segment = (InterpolationSegment) iterator.next();
            strings[i++] = new String[] {CurveFillerProcess.strings[1], segment.toString()};
            if (singleEntryMode != 0) {
                break;
            }
        }
        return new FormattedNode(CurveFillerProcess.strings[2], strings);
    }

    void setFillers(List fillers) {
        this.fillers = fillers;
    }

    /**
     * Worked example for samples [5, NaN, NaN, 7, NaN]: index 1 opens a segment with previous
     * value 5 and start 1, index 2 extends it, and index 3 closes it with next value 7 at index 3;
     * index 4 opens a second segment with previous value 7, which is closed after the loop with
     * NaN at index 5, the curve size.
     */
    List findGaps() {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        List list = new ArrayList();
        InterpolationSegment interpolationSegment = null;
        double missing = Double.NaN;
        Quantity quantity = null;
        int size = curve.getSize();
        for (int i = 0; i < size; i++) {
            double d;
            d = curve.getValue(i);
            // The quantity comes from the source curve at the same index, not from the scanned
            // curve.
            quantity = curve.getSourceCurve().getQuantity(i);
            // non-zero when the current sample closes an open gap
            double rest;
            if (!isMissing(d)) {
                rest = 1;
            } else if (interpolationSegment == null) {
                // A gap starting at index 0 has no previous sample, so its left value is NaN.
                missing = i > 0 ? curve.getValue(i - 1) : Double.NaN;
                interpolationSegment = new InterpolationSegment(quantity, missing, i);
                // In single-entry mode a new gap is closed on the same sample that opened it.
                rest = singleEntryMode != 0 ? 1 : 0;
            } else {
                rest = 0;
            }
            // The current sample becomes the right edge of the open gap and the segment is stored,
            // so segments are added in index order and never overlap.
            if (rest != 0 && interpolationSegment != null) {
                interpolationSegment.update(quantity, d, i);
                list.add(interpolationSegment);
                interpolationSegment = null;
            }
            if (singleEntryMode != 0) {
                break;
            }
        }
        // A gap that runs to the end of the curve is closed with NaN and index size, using the
        // quantity of the last sample read.
        if (interpolationSegment != null) {
            interpolationSegment.update(quantity, Double.NaN, size);
            list.add(interpolationSegment);
        }
        return list;
    }

    private boolean isMissing(double d) {
        // A sample is missing when it is NaN or equals -999.25 under MathUtil.isEqual; any other
        // value, including zero, ends a gap.
        return Double.isNaN(d) || MathUtil.isEqual(d, -999.25);
    }

    @Override
    public Object process(Object object) throws ValidationException2 {
        // Any argument that is not a LogBlockingConfig raises ClassCastException.
        return process((LogBlockingConfig) object);
    }
    
    /**
     * A one-char string has its char XORed with '!' first; a string of any other length comes back
     * unchanged as a char array for decode.
     */
    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '!';
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five keys, picked by its index modulo 5, and returns the
     * interned string, so equal results share one instance.
     */
    private static String decode(char[] chars) {
        int i = 0;
        int k = chars.length;
        while (true) {
            if (k <= i) {
                break;
            }
            char c = chars[i];
            switch (i % 5) {
            default:
                chars[i] = (char) (c ^ 33);
                break;
            case 0:
                chars[i] = (char) (c ^ 107);
                break;
            case 1:
                chars[i] = (char) (c ^ 87);
                break;
            case 2:
                chars[i] = (char) (c ^ 43);
                break;
            case 3:
                chars[i] = (char) (c ^ 85);
                break;
            }
            ++i;
        }
        return new String(chars).intern();
    }

}
