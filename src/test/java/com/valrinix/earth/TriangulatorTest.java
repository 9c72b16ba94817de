/*
 * Checks that a triangulation between two lines of four points each yields one entry for every
 * line point.
 */
package com.valrinix.earth;

import static org.junit.Assert.assertEquals;

import com.valrinix.util.math.Point3D;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TriangulatorTest {

    @Test
    public void meshBetweenTwoLinesKeepsEveryLinePoint() {
        List lower = Arrays.asList(new Point3D(0, 5, 0), new Point3D(10, 2, 0), new Point3D(20, 4, 0), new Point3D(30, 2, 0));
        List upper = Arrays.asList(new Point3D(0, 24, 5), new Point3D(10, 20, 5), new Point3D(20, 22, 5), new Point3D(30, 21, 5));
        // Four points on each line make 8 entries expected.
        assertEquals(8, Triangulator.triangulate(Arrays.asList(lower, upper)).getEntries().size());
    }
}
