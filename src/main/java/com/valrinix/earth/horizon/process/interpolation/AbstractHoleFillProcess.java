/*
 * Fills gaps of NaN in a row by scanning left to right and handing each NaN cell that follows a
 * known value to the subclass's fillLinearHole, which writes the fill in place and returns a span
 * used to move the scan forward.
 */
package com.valrinix.earth.horizon.process.interpolation;

public abstract class AbstractHoleFillProcess extends AbstractLinearArrayProcess {
    public AbstractHoleFillProcess(boolean firstDirection, boolean secondDirection, boolean increasing) {
        super(firstDirection, secondDirection, increasing);
    }

    @Override
    protected void processRow(double[] inputRow) {
        boolean flag = (AbstractLinearArrayProcess.passFlag != 0);
        boolean nonNaNEncountered = false;
        int i = 0;
        while (i < inputRow.length) {
            if (!Double.isNaN(inputRow[i])) {
                nonNaNEncountered = true;
                if (!flag) {
                    ++i;
                    continue;
                }
            }

            // only holes that follow a known value are filled
            if (nonNaNEncountered) {
                int hsize = this.fillLinearHole(inputRow, i);
                // A span above 2 leaves i on the last covered cell before the ++i below, so the
                // scan moves on by the full span. Smaller spans, including the 0 returned when
                // nothing was filled, move on by one cell.
                if (hsize > 2) {
                    i += hsize - 1;
                }
            }

            ++i;
            if (flag) {
                break;
            }
        }

    }

    public abstract int fillLinearHole(double[] row, int hstart);
}
