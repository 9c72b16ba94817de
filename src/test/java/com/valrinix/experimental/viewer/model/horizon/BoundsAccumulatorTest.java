package com.valrinix.experimental.viewer.model.horizon;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

/** The area a scattered-point horizon is regridded over (KdTreeRegridder): the bounds of its points' whole inline/crossline numbers. */
public class BoundsAccumulatorTest {

    @Test
    public void boundsSpanEveryPoint() {
        Rectangle2D[] area = {null};
        BoundsAccumulator acc = new BoundsAccumulator(null, area);
        // The third value is the pick; a NaN pick below still counts its position (13, 25.2).
        acc.accept(10.7f, 20f, 1f);
        acc.accept(13f, 25.2f, Float.NaN);
        acc.accept(11f, 18f, 2f);
        // Positions are cut to whole numbers (10.7 to 10, 25.2 to 25), giving x 10 to 13 and y 18
        // to 25.
        assertEquals(new Rectangle2D.Float(10, 18, 3, 7), area[0]);
    }
}
