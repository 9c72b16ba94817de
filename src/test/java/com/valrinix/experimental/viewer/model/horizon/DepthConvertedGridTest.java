/*
 * Checks that a converted grid listening to a source grid converts each value set there at the
 * cell's axis positions. The transform returns 100 * x + y + v, so each expected number shows
 * which position was used.
 */
package com.valrinix.experimental.viewer.model.horizon;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicTransform;

import org.junit.Test;

/**
 * A horizon's grid converted to another domain (Horizon.convertGrid): a value picked on the source grid is converted with the
 * transform at that cell's inline/crossline position (rows at 100, 110; columns at 0, 5), not at its indices.
 */
public class DepthConvertedGridTest {

    @Test
    public void convertsEachPickAtItsCellPosition() {
        // Rows lie at 100 and 110 and columns at 0 and 5.
        LinearAxis rows = new LinearAxis(MillisecondUnit.DEFAULT, 100, 110, 10), cols = new LinearAxis(MillisecondUnit.DEFAULT, 0, 5, 5);
        SeismicTransform t = new SeismicTransform(MillisecondUnit.DEFAULT, DistanceUnit.METRE) {
            @Override public float applyAt(double x, double y, float v) { return (float) (100 * x + y) + v; }
            @Override public Evaluable evaluate(double a, double b) { return null; }
            @Override public Evaluable evaluate(float a, float b) { return null; }
            @Override public SeismicTransform reverse() { return null; }
        };
        GridField in = new GridField(rows, cols, MillisecondUnit.DEFAULT);
        DepthConvertedGrid out = new DepthConvertedGrid(null, rows, cols, DistanceUnit.METRE, t);
        // The converted grid fills a cell only when told of a change, so it is registered before
        // any value is set.
        in.addCellListener(out);
        in.setValue(1, 1, 0.5f);
        in.setValue(0, 1, 2.0);
        // Cell (1, 1) lies at x 110 and y 5: 11000 + 5 + 0.5. Cell (0, 1) lies at x 100 and y 5:
        // 10000 + 5 + 2.
        assertEquals(11005.5f, out.getFloat(1, 1), 0);
        assertEquals(10007f, out.getFloat(0, 1), 0);
        // Cell (1, 0) is never set, so it stays NaN.
        assertEquals(Float.NaN, out.getFloat(1, 0), 0);
    }
}
