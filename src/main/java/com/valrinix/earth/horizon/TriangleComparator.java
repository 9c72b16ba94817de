/*
 * Orders triangles by their vertices under a lexicographic order on coordinates, starting from the
 * axis chosen at construction and cycling through the other two. Each triangle's vertices are
 * sorted by that order first. Ascending compares the smallest vertices first and descending the
 * largest, and later vertices only break ties.
 */
package com.valrinix.earth.horizon;

import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;

import java.util.Comparator;

public class TriangleComparator implements Comparator {

    /**
     * Index of the coordinate compared first; for axis 1, coordinates are read at index 1, then 2,
     * then 0.
     */
    private final int axis;
    private final boolean ascending;

    public TriangleComparator(int axis, boolean ascending) {
        this.axis = axis;
        this.ascending = ascending;
    }

    public int compareTriangles(Triangle first, Triangle another) {
        Point3D[] myTriangle = sortedVertices(first);
        Point3D[] anotherTriangle = sortedVertices(another);

        Point3D myLeftmost;
        Point3D myRightmost;
        Point3D anotherLeftmost;
        Point3D anotherRightmost;

        int index1;
        int index2;
        int index3;

        int i1;

        // Descending does not flip the result's sign; it only changes which vertex pair is
        // compared first, so smaller coordinates still sort first at each step.
        if (ascending) {
            index1 = 0;
            index2 = 1;
            index3 = 2;
        }
        else {
            index1 = 2;
            index2 = 1;
            index3 = 0;
        }

        myLeftmost = myTriangle[index1];
        anotherLeftmost = anotherTriangle[index1];

        i1 = compareVertices(myLeftmost, anotherLeftmost);

        if (i1 != 0)
            return i1;

        myLeftmost = myTriangle[index2];
        anotherLeftmost = anotherTriangle[index2];

        i1 = compareVertices(myLeftmost, anotherLeftmost);

        if (i1 != 0)
            return i1;

        myRightmost = myTriangle[index3];
        anotherRightmost = anotherTriangle[index3];

        return compareVertices(myRightmost, anotherRightmost);
    }

    public Point3D[] sortedVertices(Triangle triangle) {
        Point3D[] result = (Point3D[]) triangle.getVertices().toArray(new Point3D[3]);

        // Three compare-and-swaps sort the three vertices: e.g. keys 3,1,2 become 2,1,3 after the
        // first swap, stay put at the second, and end as 1,2,3 after the third.
        if (isGreater(result[0], result[2]))
            swapVertices(result, 0, 2);

        if (isGreater(result[1], result[2]))
            swapVertices(result, 1, 2);

        if (isGreater(result[0], result[1]))
            swapVertices(result, 0, 1);

        return result;
    }

    private void swapVertices(Point3D[] vertices, int i1, int i2) {
        Point3D temp = vertices[i1];
        vertices[i1] = vertices[i2];
        vertices[i2] = temp;
    }

    private boolean isGreater(Point3D first, Point3D another) {
        return compareVertices(first, another) > 0;
    }

    /**
     * Returns -1, 0 or 1; a NaN coordinate is neither less nor greater, so it counts as a tie and
     * moves on to the next coordinate.
     */
    private int compareVertices(Point3D first, Point3D another) {

        // compare 1st coordinate
        double c1 = coordinate(first, 0);
        double c2 = coordinate(another, 0);

        if (c1 < c2)
            return -1;

        if (c1 > c2)
            return 1;

        // compare 2nd coordinate
        c1 = coordinate(first, 1);
        c2 = coordinate(another, 1);

        if (c1 < c2)
            return -1;

        if (c1 > c2)
            return 1;

        // compare 3rd coordinate
        c1 = coordinate(first, 2);
        c2 = coordinate(another, 2);

        if (c1 < c2)
            return -1;

        if (c1 > c2)
            return 1;

        return 0;
    }

    public double coordinate(Point3D vertex, int i) {
        // For axis 2, i = 0, 1, 2 reads indexes 2, 0, 1.
        return vertex.get((axis + i) % 3);
    }

    @Override
    public int compare(Object one, Object another) {
        // Arguments that are not Triangle instances cause a ClassCastException.
        return compareTriangles((Triangle) one, (Triangle) another);
    }

}
