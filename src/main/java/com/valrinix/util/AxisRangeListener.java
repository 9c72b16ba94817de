/*
 * Pushes range changes made on a JFreeChart value axis back into the chart binder's value source.
 * When an axis fires a change, axisChanged looks up the ValueSpec whose label matches the axis
 * label, reads the stored minimum and maximum for it, and writes a new NamedRange only when either
 * displayed bound differs from the stored one. Every source access goes through the static
 * ChartAxisBinder.getSource accessor, so the listener holds no state of its own beyond the binder
 * reference and a log prefix.
 */
package com.valrinix.util;

import com.valrinix.util.math.MathUtil;

import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.data.Range;

class AxisRangeListener implements AxisChangeListener {
    final ChartAxisBinder chart;
    /**
     * Prefix for the fine-level message that reports an axis label with no matching spec.
     */
    private static String logPrefix = xorDecode(xorEncode(""));

    AxisRangeListener(ChartAxisBinder chart) {
        this.chart = chart;
    }

    public void axisChanged(AxisChangeEvent axisChangeEvent) {
        Axis eventAxis = axisChangeEvent.getAxis();
        // Only value axes carry a numeric range, so any other axis type is ignored.
        if (eventAxis instanceof ValueAxis) {
            ValueAxis axis = (ValueAxis) eventAxis;
            ValueSpec spec = ChartAxisBinder.getSource(chart).findByLabel(axis.getLabel());
            if (spec == null) {
                ChartAxisBinder.getLogger().fine(logPrefix + axis.getLabel());
            }

            // Execution goes on after the log call, so the lookups below receive whatever
            // findByLabel returned, null included.
            double lower = ChartAxisBinder.getSource(chart).getMinValue(spec);
            double upper = ChartAxisBinder.getSource(chart).getMaxValue(spec);
            Range range = axis.getRange();
            // Approximate comparison on both bounds means an axis that merely shows the stored
            // range causes no write; a change in either bound alone is enough to store the whole
            // new range.
            if (!MathUtil.approxEquals(range.getLowerBound(), lower) || !MathUtil.approxEquals(range.getUpperBound(), upper)) {
                ChartAxisBinder.getSource(chart).putValue(spec,
                        new NamedRange(axis.getLabel(), range.getLowerBound(), range.getUpperBound()));
            }
        }
    }

    /**
     * Only a one-character input is altered before decoding; empty and longer strings come back as
     * an unchanged char array.
     */
    private static char[] xorEncode(String str) {
        char[] ss = str.toCharArray();
        if (ss.length == 1) {
            ss[0] ^= 77;
        }
        return ss;
    }

    // Decodes the obfuscated string constants with a repeating five-key XOR
    private static String xorDecode(char[] ss) {
        for (int i = 0, len = ss.length; i < len; i++) {
            ss[i] ^= (i % 5 == 0) ? 64 : (i % 5 == 1) ? 7 : (i % 5 == 2) ? 11 : (i % 5 == 3) ? 32 : 77;
        }
        return new String(ss).intern();
    }
}
