/*
 * Tests the pieces of a 3-D scene and the tree that orders them. Panels are vertical, given by
 * their x and y ends and a depth from 0 to 10; tiles are four-cornered surfaces. A panel can be
 * split by another panel's plane, cut into three along a range, or hit by a pick ray. The tree
 * built from pieces lists them far to near from an eye point, splitting a piece where another
 * crosses it.
 */
package com.valrinix.experimental.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;

import fj.P2;
import fj.P3;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The scene's panels and depth tiles: picked by a ray, cut at a sample range, split in a plane tree and listed far to near from the eye. */
public class SpatialTreeTest {

    /**
     * Unit scaling, so coordinates pass through unchanged.
     */
    private static final Matrix4Transform IDENTITY = Matrix4Transform.scaling(1, 1, 1);

    /**
     * For example, panel("a", 0, 10, 0, 0) lies on y = 0 from x 0 to 10 and spans depth 0 to 10.
     */
    private static SplitPiece panel(String name, double x0, double x1, double y0, double y1) {
        return new SplitPiece(name, x0, x1, y0, y1, 0, 10, IDENTITY, null, null);
    }

    private static String names(List frames) {
        StringBuilder s = new StringBuilder();
        for (Object f : frames) s.append(f).append(' ');
        return s.toString().trim();
    }

    /**
     * The assertions read corner 0 as a piece's start along x and corner 3 as its end.
     */
    private static double x(SplitPiece p, int corner) {
        return p.getCoordinates()[corner][0];
    }

    @Test
    public void aPanelIsCutWhereAnotherPanelsPlaneCrossesIt() {
        SplitPiece a = panel("a", 0, 10, 0, 0), b = panel("b", 4, 4, -5, 5);
        // a runs along x from 0 to 10 and crosses b's plane at x = 4, so it splits into 4..10
        // ahead and 0..4 behind.
        P2 halves = a.splitAgainst(b);   // b's plane x = 4, its normal along +x
        SplitPiece ahead = (SplitPiece) halves._1(), behind = (SplitPiece) halves._2();
        assertEquals(4, x(ahead, 0), 1e-9);
        assertEquals(10, x(ahead, 3), 1e-9);
        assertEquals(0, x(behind, 0), 1e-9);
        assertEquals(4, x(behind, 3), 1e-9);
        // c at x 5..9 lies wholly ahead of x = 4, so it comes back whole as the first item with no
        // piece behind.
        P2 whole = panel("c", 5, 9, 0, 0).splitAgainst(b);
        assertEquals("c", whole._1().toString());
        assertNull(whole._2());
    }

    @Test
    public void panelsAndTilesAreListedFarToNear() {
        SplitPiece p0 = panel("p0", 0, 0, 0, 10), p10 = panel("p10", 10, 10, 0, 10);
        // From x = 20, p0 is farther away and is listed first whatever the input order; from x =
        // -20 the order reverses.
        assertEquals("p0 p10", names(SpatialTree.build(Arrays.asList(p10, p0), null).findIntersecting(new Point3D(20, 5, 5))));
        assertEquals("p10 p0", names(SpatialTree.build(Arrays.asList(p0, p10), null).findIntersecting(new Point3D(-20, 5, 5))));

        SurfaceTile tile = new SurfaceTile("t", new Point3D(0, 0, 5), new Point3D(0, 10, 5), new Point3D(10, 10, 5),
                new Point3D(10, 0, 5), IDENTITY, null, null);
        // The panel on y = 5 spans depth 0..10, and the tile at depth 5 crosses it, so the panel
        // is split at 5. The eye is at depth -100.
        List order = SpatialTree.build(Arrays.asList(panel("p", 0, 10, 5, 5), tile), null).findIntersecting(new Point3D(5, 0, -100));
        assertEquals(3, order.size());   // seen from above: the panel's deep half, the tile, its shallow half
        assertEquals(10, ((SplitPiece) order.get(0)).getCoordinates()[1][2], 1e-9);
        assertSame(tile, order.get(1));
        assertEquals(0, ((SplitPiece) order.get(2)).getCoordinates()[0][2], 1e-9);
    }

    @Test
    public void aPickRayHitsAPanelOnlyWithinIt() {
        SplitPiece a = panel("a", 0, 10, 0, 0);
        // The ray runs along y at x = 3 and depth 7, crossing the panel's plane y = 0 inside its x
        // and depth extents.
        Point3D hit = a.intersect(new LineSegment2(new Point3D(3, -10, 7), new Point3D(3, 10, 7)));
        assertEquals(3, hit.getX(), 1e-9);
        assertEquals(0, hit.getY(), 1e-9);
        assertEquals(7, hit.getZ(), 1e-9);
        // These miss: x = 12 is outside 0..10, depth 11 is outside 0..10, and the last segment
        // stops at y = -1, short of the plane.
        assertNull(a.intersect(new LineSegment2(new Point3D(12, -10, 7), new Point3D(12, 10, 7))));
        assertNull(a.intersect(new LineSegment2(new Point3D(3, -10, 11), new Point3D(3, 10, 11))));
        assertNull(a.intersect(new LineSegment2(new Point3D(3, -10, 7), new Point3D(3, -1, 7))));
    }

    @Test
    public void aPanelIsCutAtASampleRangeWhoseMiddlePieceIsFlagged() {
        // Cuts the panel's x span 4..14 at 6 and 9 into 4..6, 6..9 and 9..14. Only the middle
        // piece is flagged.
        P3 pieces = panel("a", 4, 14, 0, 0).splitAtRange(6, 9);
        SplitPiece before = (SplitPiece) pieces._1(), inside = (SplitPiece) pieces._2(), after = (SplitPiece) pieces._3();
        assertEquals(6, x(before, 3), 1e-9);
        assertEquals(6, x(inside, 0), 1e-9);
        assertEquals(9, x(inside, 3), 1e-9);
        assertEquals(9, x(after, 0), 1e-9);
        assertEquals(14, x(after, 3), 1e-9);
        assertTrue(inside.flipped);
        assertFalse(after.flipped);
    }
}
