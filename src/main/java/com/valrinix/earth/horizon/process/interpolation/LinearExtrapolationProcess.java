/*
 * Continues each row past its last known value by copying that value into the cells after it, so
 * trailing NaNs become a flat run. Cells up to that value are left as they are. The direction list
 * goes to the superclass, and getHistory reports it together with the process name.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.util.math.NumArrays;
import com.valrinix.workflow.FormattedNode;

import java.util.List;

public class LinearExtrapolationProcess extends AbstractLinearArrayProcess {
    private static String[] strings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

    public LinearExtrapolationProcess(List list) {
        super(list);
    }

    @Override
    protected void processRow(double[] inputRow) {
        boolean flag = (AbstractLinearArrayProcess.passFlag != 0);
        // Searching back from inputRow.length, one past the end, finds the last known index. The
        // code treats a negative result as a row with no known value and leaves that row
        // unchanged.
        int lpt = NumArrays.previousNonNaN(inputRow, inputRow.length);
        if (lpt < 0) return;

        double lastValue = inputRow[lpt];
        // Every cell after lpt is NaN, because lpt is the last known index. For [1, 4, NaN, NaN]
        // the result is [1, 4, 4, 4].
        for (int i = lpt + 1; i < inputRow.length; i++) {
            inputRow[i] = lastValue;
            if (flag == true) {
                break;
            }
        }
    }

    @Override
    public FormattedNode getHistory() {
        // Builds a one-row table that pairs the second name string with the directions value as
        // text, under a node titled by the first string.
        String[][] table = new String[][]{{this.strings[1], directions + ""}};
        FormattedNode node = new FormattedNode(strings[0], table);
        return node;
    }

    private static char[] toXorChars(final String value) {
        char[] c = value.toCharArray();
        if (c.length == 1) c[0] ^= 121;
        return c;
    }

    private static String decodeString(char[] encoded) {
        char[] c = encoded;
        for (int i = 0, len = c.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 1;
                    break;
                case 1:
                    c[i] ^= 113;
                    break;
                case 2:
                    c[i] ^= 18;
                    break;
                case 3:
                    c[i] ^= 117;
                    break;
                default:
                    c[i] ^= 121;
                    break;
            }
        }
        return new String(c).intern();
    }
}
