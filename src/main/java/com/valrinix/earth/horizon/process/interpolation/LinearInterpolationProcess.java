/*
 * Fills each gap between two known values in a row with evenly spaced values on the straight line
 * joining them. AbstractHoleFillProcess finds each gap and calls fillLinearHole at its first NaN
 * cell. The method scans forward to the next known value, writes the line into the gap and returns
 * the distance between the two known values, so the caller can skip the filled cells. A gap with
 * no known value on one side stays NaN. getHistory reports the process names and its directions
 * value.
 */
package com.valrinix.earth.horizon.process.interpolation;

import com.valrinix.workflow.FormattedNode;

public class LinearInterpolationProcess extends AbstractHoleFillProcess {
    private static String[] strings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))};

    public LinearInterpolationProcess() {
        this(true, true, true);
    }

    public LinearInterpolationProcess(boolean firstValue, boolean secondValue, boolean positiveOrder) {
        super(firstValue, secondValue, positiveOrder);
    }

    @Override
    public int fillLinearHole(double[] row, int hstart) {
        boolean flag = (AbstractLinearArrayProcess.passFlag != 0);

        if (hstart == 0) return 0;

        final int lpt = hstart - 1;
        double u = row[lpt];
        // Only a gap that begins right after a known value is filled. A later cell of a gap that
        // was left unfilled returns 0 here.
        if (Double.isNaN(u)) return 0;

        // The scan starts one past hstart. v begins as the NaN at hstart, so it stays NaN if no
        // known value follows.
        int i = hstart + 1;
        double v = row[hstart];
        // scan forward to the next known value
        do {
            try {
                if (!Double.isNaN(row[i])) {
                    v = row[i];
                    if (!flag) {
                        break;
                    }
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                if (!flag) {
                    break;
                }
            }
            ++i;
        } while (flag == false);

        // When v is still NaN the gap runs to the end of the row, so nothing is written and 0 is
        // returned.
        if (Double.isNaN(u) || Double.isNaN(v)) return 0;

        // Known values 10 at index 3 and 16 at index 6 give delta 3 and coefficient 2, so cells 4
        // and 5 become 12 and 14, and 3 is returned.
        final int delta = i - lpt;
        final double coefficient = (v - u) / delta;
        for (int j = 1; j < (i - lpt); j++) {
            // The forward scan stops at the first known value, so every cell between lpt and i is
            // NaN; this assert checks that when assertions are enabled.
            assert Double.isNaN(row[lpt + j]);
            row[lpt + j] = u + j * coefficient;
            if (flag) {
                break;
            }
        }
        return (i - lpt);
    }

    @Override
    public FormattedNode getHistory() {
        String[][] table = new String[][]{{this.strings[1], directions + ""}};
        FormattedNode node = new FormattedNode(strings[0], table);
        return node;
    }

    private static char[] toXorChars(final String value) {
        char[] c = value.toCharArray();
        if (c.length == 1) c[0] ^= 71;
        return c;
    }

    private static String decodeString(char[] encoded) {
        char[] c = encoded;
        for (int i = 0, len = c.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    c[i] ^= 20;
                    break;
                case 1:
                    c[i] ^= 38;
                    break;
                case 2:
                    c[i] ^= 88;
                    break;
                case 3:
                    c[i] ^= 100;
                    break;
                default:
                    c[i] ^= 71;
                    break;
            }
        }
        return new String(c).intern();
    }
}
