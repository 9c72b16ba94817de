/*
 * Fills each interior NaN gap in a row by cubic Lagrange interpolation through the two known
 * values before the gap and the two after it. AbstractHoleFillProcess drives the scan and calls
 * fillLinearHole at a gap. The weights come from CubicWeights and are cached per gap length. When
 * only one known value exists on a side, that value is used twice. getHistory reports the process
 * names and its directions value for the workflow record.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.math.NumArrays;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.FormattedNode;

import java.util.Map;
import java.util.WeakHashMap;

public class Lagrangian4PointInterpolationProcess extends AbstractHoleFillProcess {

    /**
     * Maps a gap length, as an Integer key, to its CubicWeights. As a WeakHashMap it may drop
     * entries, and getWeights then rebuilds them.
     */
    static Map weights = new WeakHashMap();
    private static String[] strings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

    public Lagrangian4PointInterpolationProcess() {
        this(true, true, true);
    }

    public Lagrangian4PointInterpolationProcess(boolean firstValue, boolean secondValue, boolean positiveOrder) {
        super(firstValue, secondValue, positiveOrder);
    }

    /**
     * Returns the cached weights for a gap of size cells, building and storing them on the first
     * request for that size.
     */
    static CubicWeights getWeights(int size) {
        CubicWeights wSet = (CubicWeights) weights.get(size);
        if (wSet == null) {
            wSet = new CubicWeights(size);
            weights.put(size, wSet);
        }
        return wSet;
    }

    @Override
    public int fillLinearHole(double[] row, int hstart) {
        int flag = AbstractLinearArrayProcess.passFlag;
        // first is the nearest known index before hstart and second the one before that; third and
        // fourth are the next two known indices after hstart. The code treats a negative index as
        // none found.
        int first = NumArrays.previousNonNaN(row, hstart);
        int second = NumArrays.previousNonNaN(row, first);
        int third = NumArrays.nextNonNaN(row, hstart);
        int fourth = (third < 0) ? third : NumArrays.nextNonNaN(row, third);
        // Without a known value on both sides nothing is written. The returned count, row.length -
        // hstart - 1, moves the caller's scan ahead toward the end of the row.
        if (first < 0 || third < 0) {
            return row.length - hstart - 1;
        }

        double v1 = row[first];
        double v0 = (second >= 0) ? row[second] : v1;
        double v2 = row[third];
        double v3 = (fourth > 0) ? row[fourth] : v2;
        // lim is the gap length. With known values at indices 2 and 6, lim is 3 and cells 3 to 5
        // are filled.
        int lim = third - first - 1;
        CubicWeights wSet = getWeights(lim);
        for (int i = 0; i < lim; i++) {
            // For a one-cell gap the weights are -0.0625, 0.5625, 0.5625 and -0.0625, so the known
            // values 0, 1, 2 and 3 fill the cell with 1.5.
            row[i + first + 1] = wSet.coefficients[i][0] * v0
                    + wSet.coefficients[i][1] * v1
                    + wSet.coefficients[i][2] * v2
                    + wSet.coefficients[i][3] * v3;
            if (flag != 0) {
                break;
            }
        }
        if (Memento.counter != 0) {
            AbstractLinearArrayProcess.passFlag = flag + 1;
        }
        return (third - first - 1);
    }

    @Override
    public FormattedNode getHistory() {
        // Builds a one-row table that pairs the second name string with the directions value as
        // text. The first string titles the node.
        String[][] table = new String[][]{{this.strings[1], directions + ""}};
        FormattedNode node = new FormattedNode(strings[0], table);
        return node;
    }

    /**
     * Same scheme as in InlineCrossLineOrderPanel, but this class uses its own keys.
     */
    private static char[] toXorChars(final String value) {
        char[] c = value.toCharArray();
        if (c.length == 1) c[0] ^= 90;
        return c;
    }

    private static String decodeString(char[] encoded) {
        char[] c = encoded;
        for (int i = 0, len = c.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 9;
                    break;
                case 1:
                    c[i] ^= 30;
                    break;
                case 2:
                    c[i] ^= 60;
                    break;
                case 3:
                    c[i] ^= 107;
                    break;
                default:
                    c[i] ^= 90;
                    break;
            }
        }
        return new String(c).intern();
    }
}
