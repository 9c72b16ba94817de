package com.valrinix.experimental.viewer.model;

import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DoubleGrid;
import com.valrinix.experimental.seismic.MillisecondUnit;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

/** Volume between a horizon z = x and a level over the square [0, 2] x [0, 2] (the shape score): cells above the level add nothing. */
public class ShapeVolumeCalculatorTest {

    @Test
    public void integratesTheDepthBelowTheLevelOverTheShape() {
        double[][] v = {{0, 0, 0}, {1, 1, 1}, {2, 2, 2}};
        // Row i holds z = i in every column, so z = x; the expected volumes assume z stays linear
        // between nodes too.
        Surface z = FunctionKind.LINEAR.create(DoubleGrid.create(Axis2.of(MillisecondUnit.DEFAULT, 0f, 1f, 3), Axis2.of(MillisecondUnit.DEFAULT, 0f, 1f, 3), CurveProvider.DEFAULT, v));
        // The square covers the whole 0 to 2 extent of both axes.
        Rectangle2D square = new Rectangle2D.Double(0, 0, 2, 2);
        // 2 times the integral of (2 - x) over x in 0 to 2 = 2 * 2 = 4.
        assertEquals(4, new ShapeVolumeCalculator(square, z, 2f).integrateArea(2), 1e-9); // integral of 2 - x
        // 2 times the integral of (1 - x) over x in 0 to 1 = 2 * 0.5 = 1.
        assertEquals(1, new ShapeVolumeCalculator(square, z, 1f).integrateArea(4), 1e-9); // integral of (1 - x) where x < 1
    }
}
