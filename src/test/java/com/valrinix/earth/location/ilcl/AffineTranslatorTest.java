package com.valrinix.earth.location.ilcl;

import static org.junit.Assert.assertEquals;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.junit.Test;

/** Three grid/world point pairs give back the affine transform that maps them. */
public class AffineTranslatorTest {

    private static Point2D p(double x, double y) {
        return new Point2D.Double(x, y);
    }

    @Test
    public void threePairsGiveTheirTransform() {
        // world = (500000 + 10x - 5y, 6000000 + 5x + 10y)
        AffineTransform t = AffineTranslator.fromPoints(p(0, 0), p(500000, 6000000),
                p(100, 0), p(501000, 6000500), p(0, 100), p(499500, 6001000));
        Point2D w = t.transform(p(50, 50), null);
        assertEquals(500250, w.getX(), 1e-3);
        assertEquals(6000750, w.getY(), 1e-3);
    }
}
