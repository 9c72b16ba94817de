package com.valrinix.experimental;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;

import org.junit.Test;

/** The default geo reference: 1000 grid units are 12500 world units along both axes. */
public class GeoReferenceTest {

    @Test
    public void defaultProjectsAtItsScale() {
        GeoReference ref = GeoReference.DEFAULT;
        assertEquals(12.5, ref.getXScale(), 1e-9);
        assertEquals(12.5, ref.getYScale(), 1e-9);
        // 200 * 12.5 = 2500 and -40 * 12.5 = -500; the sign is kept and the origin maps to 0.
        Point2D.Double w = ref.getProjection().transformPoint(200, -40);
        assertEquals(2500, w.x, 1e-6);
        assertEquals(-500, w.y, 1e-6);
    }
}
