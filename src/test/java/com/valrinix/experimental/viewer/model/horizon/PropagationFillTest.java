/*
 * Checks the two writers against SparseGrid targets: NaNFillVisitor passes each pick through a
 * SeismicTransform before storing it, NaNFillingVisitor stores the pick unchanged, and each leaves
 * a cell that already holds a value alone.
 */
package com.valrinix.experimental.viewer.model.horizon;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicTransform;

import org.junit.Test;

/** The writers horizon tracking (HorizonPropagator) hands its picks to: a pick lands only in a cell with no value yet; the
 * picked grid takes it through the domain transform at the cell's row/column position (rows at 100, 110; columns at 0, 5). */
public class PropagationFillTest {

    private static final LinearAxis ONE = new LinearAxis(MillisecondUnit.DEFAULT, 0, 0, 1), ROWS = new LinearAxis(MillisecondUnit.DEFAULT, 100, 110, 10),
            COLS = new LinearAxis(MillisecondUnit.DEFAULT, 0, 5, 5);

    @Test
    public void picksFillOnlyEmptyCellsConvertedAtTheirPosition() {
        SeismicTransform t = new SeismicTransform(MillisecondUnit.DEFAULT, DistanceUnit.METRE) {
            // The row value, the column value and the pick carry different weights, so the stored
            // number shows which axis value went into which argument.
            @Override public float applyAt(float x, float y, float v) { return 100 * x + y + v; }
            @Override public Evaluable evaluate(double a, double b) { return null; }
            @Override public Evaluable evaluate(float a, float b) { return null; }
            @Override public SeismicTransform reverse() { return null; }
        };
        SparseGrid picked = new SparseGrid(ONE, ROWS, COLS, MillisecondUnit.DEFAULT);
        // This cell is set before any pick, so the writer has to keep the 7 and drop the later
        // pick of 1.
        picked.setValue(0, 0, 0, 7f);
        NaNFillVisitor toPicked = new NaNFillVisitor(null, picked, ROWS, COLS, t);
        toPicked.set(0, 0, 0, 1f);
        toPicked.set(0, 1, 1, 0.5f);
        assertEquals(7f, picked.valueAt(0, 0, 0), 0);
        // Row index 1 reads 110 and column index 1 reads 5, so 100 * 110 + 5 + 0.5 = 11005.5; with
        // the axes swapped the result would be 100 * 5 + 110 + 0.5 = 610.5.
        assertEquals(11005.5f, picked.valueAt(0, 1, 1), 0);

        SparseGrid candidates = new SparseGrid(ONE, ROWS, COLS, MillisecondUnit.DEFAULT);
        candidates.setValue(0, 0, 1, 4f);
        // This writer takes no axes and no transform, so a pick is stored exactly as it is given.
        NaNFillingVisitor toCandidates = new NaNFillingVisitor(null, candidates);
        toCandidates.set(0, 0, 1, 9f);
        toCandidates.set(0, 1, 0, 9f);
        assertEquals(4f, candidates.valueAt(0, 0, 1), 0);
        // The empty cell (0, 1, 0) takes the 9 unchanged, while (0, 0, 1) keeps its earlier 4.
        assertEquals(9f, candidates.valueAt(0, 1, 0), 0);
    }
}
