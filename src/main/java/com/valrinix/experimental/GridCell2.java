/*
 * Works on one cell of an AdaptiveQuadTree grid, anchored at node (originX, originY). Offsets -1,
 * 0 and 1 on each axis address a 3×3 pattern of points. Corner offsets read grid nodes directly,
 * and the other offsets are resampled from the grid's data space at averaged axis coordinates.
 * apply builds a SampleVisitTracker and triangulate feeds it a fan of faces around the centre
 * point, one group per side of the cell. computeValue reports whether all four corner nodes are
 * defined.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.math.Point3D;

class GridCell2 extends Interpolator
{
    final int originX;
    final int originY;
    final AdaptiveQuadTree grid;

    private GridCell2(AdaptiveQuadTree grid, int originX, int originY)
    {
        super(grid, null);

        this.grid = grid;
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public int computeIndex(int x, int y, float dummy)
    {
        // Returns 1 whatever the arguments are.
        int flag = (int) 1;
        return flag;
    }

    @Override
    float computeValue(DataVolume sample)
    {
        {
            {
                {
                    // Scores 0 when all four corner nodes hold a value, and Float.MAX_VALUE when
                    // any is NaN.
                    if (isDefined(-1, -1) && isDefined(1, -1) && isDefined(-1, 1) && isDefined(1, 1))
                    {
                        return 0;
                    }
                    else
                    {
                        return Float.MAX_VALUE;
                    }
                }
            }
        }
    }

    /**
     * cellPoint yields null for an undefined sample, and such nulls reach addFace as they are.
     */
    void triangulate(SampleVisitTracker tracker)
    {
        Point3D center = cellPoint(0, 0);

        Point3D s = cellPoint(0, -1);
        Point3D n = cellPoint(0, 1);
        Point3D w = cellPoint(-1, 0);
        Point3D e = cellPoint(1, 0);

        Point3D sw = cellPoint(-1, -1);
        Point3D se = cellPoint(1, -1);
        Point3D nw = cellPoint(-1, 1);
        Point3D ne = cellPoint(1, 1);

        // The four calls go round the cell one side at a time (west, north, east, south), each
        // with its own pair of indexes, 0 to 7.
        addTriangles(tracker, center, sw, w, nw, 0, 1);
        addTriangles(tracker, center, nw, n, ne, 2, 3);
        addTriangles(tracker, center, ne, e, se, 4, 5);
        addTriangles(tracker, center, se, s, sw, 6, 7);
    }

    /**
     * Adds three faces per side: one spanning both corners a and c, tagged with both indexes, and
     * two smaller ones through the edge point b, tagged with i1 and i2 respectively.
     */
    void addTriangles(SampleVisitTracker tracker, Point3D center, Point3D a, Point3D b, Point3D c, int i1, int i2)
    {
        tracker.addFace(center, a, c, i1, i2);
        tracker.addFace(center, a, b, i1);
        tracker.addFace(center, b, c, i2);
    }

    @Override
    void apply(float referenceRadius, DataVolume sample, SampleVisitor visitor)
    {
        SampleVisitTracker tracker = new SampleVisitTracker(grid, referenceRadius, sample, visitor, null);
        triangulate(tracker);
    }

    Point3D cellPoint(int deltaX, int deltaY)
    {
        float value = sampleValue(deltaX, deltaY);
        // The point is placed in index space: an offset of -1 maps to origin, 0 to origin+0.5 and
        // 1 to origin+1.
        return Float.isNaN(value) ? null : new Point3D(this.originX + (deltaX + 1) / 2.0, this.originY + (deltaY + 1) / 2.0, value);
    }

    boolean isDefined(int deltaX, int deltaY)
    {
        return !Float.isNaN(sampleValue(deltaX, deltaY));
    }

    // Corner offsets fall on grid nodes; the other offsets are sampled halfway between nodes.
    float sampleValue(int deltaX, int deltaY)
    {
        // The abort flag is read once, so a change during the probe loop is not seen; when it is
        // set, only the first shifted probe is tried.
        final boolean ax = SeismicClusterBuilder.abortRequested;

        if (deltaX != 0 && deltaY != 0)
        {
            return grid.sampleAt(this.originX + (deltaX + 1) / 2, this.originY + (deltaY + 1) / 2);
        }
        else
        {
            // Example: with width 10, originX 8 and deltaX 1, 8+1+1 = 10 ≥ 10, so NaN is returned.
            if (originX < 0 || this.originX + deltaX + 1 >= grid.width)
                return Float.NaN;

            if (originY < 0 || this.originY + deltaY + 1 >= grid.height)
                return Float.NaN;

            // u averages the first-axis coordinates of originX and originX+deltaX+1; v is built
            // the same way on the second axis.
            double u1 = grid.sampleSource.getFirstAxis().coordinateAt(this.originX);
            double u2 = grid.sampleSource.getFirstAxis().coordinateAt(this.originX + deltaX + 1);
            double u = (u1 + u2) / 2;

            double v1 = grid.sampleSource.getSecondAxis().coordinateAt(this.originY);
            double v2 = grid.sampleSource.getSecondAxis().coordinateAt(this.originY + deltaY + 1);
            double v = (v1 + v2) / 2;

            double res = grid.dataSpace.valueAt(u, v);

            // No value at the midpoint: probe slightly shifted positions around it
            if (Double.isNaN(res))
            {
                // The probes run over x and then y from -1 to 1, shifting 0.01 coordinate units
                // each way, and the first non-NaN value wins. If every probe fails, res stays NaN.
                for (int x = -1; x <= 1; x++)
                {
                    for (int y = -1; y <= 1; y++)
                    {
                        double sample = grid.dataSpace.valueAt(u + 0.01 * x, v + 0.01 * y);
                        if (!Double.isNaN(sample))
                        {
                            return (float) sample;
                        }
                        if (ax)
                        {
                            break;
                        }
                    }

                    if (ax)
                    {
                        break;
                    }
                }
            }

            return (float) res;
        }
    }

    /** nodeAt, as the tree names it. */
    IndexPair sampleAt(Quadrant q)
    {
        return nodeAt(q);
    }

    IndexPair nodeAt(Quadrant q)
    {
        // (q+1)/2 with integer division maps -1 and 0 to the origin node and 1 to the next node.
        return grid.nodeAt(originX + (q.x + 1) / 2, originY + (q.y + 1) / 2);
    }

    @Override
    public String toString()
    {
        // Fills the format with the cell's index span on both axes: originX to originX+1 and
        // originY to originY+1.
        return String.format(format, originX, originX + 1, originY, originY + 1);
    }

    GridCell2(AdaptiveQuadTree grid, int originX, int originY, CellAccessToken accessMarker)
    {
        this(grid, originX, originY);
    }

    /**
     * Same position-keyed XOR pass as elsewhere, with this class's own five keys; it runs once to
     * build the format string.
     */
    private static String decode(char[] chars)
    {
        int q = chars.length;

        for (int i = 0; i < q; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] ^= 'X';
                    break;
                case 1:
                    chars[i] ^= '&';
                    break;
                case 2:
                    chars[i] ^= 'H';
                    break;
                case 3:
                    chars[i] ^= '`';
                    break;
                default:
                    chars[i] ^= '/';
                    break;
            }
        }

        String str = new String(chars).intern();
        return str;
    }

    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= '/';
        }
        return chars;
    }

    private static String format = decode(toChars(""));

}
