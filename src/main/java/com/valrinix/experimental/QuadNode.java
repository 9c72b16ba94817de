package com.valrinix.experimental;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

/**
 * An inner node of the adaptive quad tree: the square of half-size {@code size} around its centre sample, split into
 * four children (by {@link Quadrant}), quad nodes of half the size or, at half-size 1, single cells. Children lying
 * wholly outside the grid are left out. A node's error is the one its centre holds once the tree has propagated them.
 */
class QuadNode extends Interpolator {
    final int centerX;
    final int centerY;
    final int size;
    final Interpolator[] children = new Interpolator[4];
    /** The least and greatest sample in the square, found when first asked for (NaN: none yet). */
    private float minZ = Float.NaN, maxZ = Float.NaN;

    QuadNode(AdaptiveQuadTree tree, int centerX, int centerY, int size, CellAccessToken token) {
        super(tree, token);
        this.centerX = centerX;
        this.centerY = centerY;
        this.size = size;
        int width = AdaptiveQuadTree.widthOf(tree), height = AdaptiveQuadTree.heightOf(tree);
        for (Quadrant q : Quadrant.values()) {
            // the child's lower corner must leave at least one cell inside the grid
            if (centerX + (q.x < 0 ? -size : 0) >= width - 1 || centerY + (q.y < 0 ? -size : 0) >= height - 1)
                continue;
            children[q.ordinal()] = size == 1
                    ? new GridCell2(tree, centerX + (q.x - 1) / 2, centerY + (q.y - 1) / 2, token)
                    : new QuadNode(tree, centerX + q.x * size / 2, centerY + q.y * size / 2, size / 2, token);
        }
    }

    /** The sample at the step (-1, 0 or 1 half-sizes along x and y) from the centre, or null outside the grid or undefined. */
    IndexPair edgeAt(int dx, int dy) {
        return AdaptiveQuadTree.nodeAtOf(owner, centerX + dx * size, centerY + dy * size);
    }

    /** The half-size of the node centred on the sample, or 1 when the sample is no node's centre. */
    @Override
    int computeIndex(int x, int y, float value) {
        if (x == centerX && y == centerY)
            return size;
        Interpolator child = children[quadrantOf(x < centerX ? -1 : 1, y < centerY ? -1 : 1).ordinal()];
        return child == null ? 1 : child.computeIndex(x, y, value);
    }

    private static Quadrant quadrantOf(int x, int y) {
        for (Quadrant q : Quadrant.values())
            if (q.x == x && q.y == y)
                return q;
        throw new IllegalArgumentException();
    }

    @Override
    float computeValue(DataVolume errors) {
        return AdaptiveQuadTree.sampleNodeOf(owner, errors, edgeAt(0, 0));
    }

    /**
     * Passes on the triangles of the node at the error threshold: those of the children whose error is above it,
     * and the node's own fan of eight triangles over the rest.
     */
    @Override
    void apply(float threshold, DataVolume errors, SampleVisitor visitor) {
        SampleVisitTracker tracker = new SampleVisitTracker(owner, threshold, errors, visitor, null);
        tracker.applyAt(children[Quadrant.SW.ordinal()], errors, new int[] {0, 7});
        tracker.applyAt(children[Quadrant.NW.ordinal()], errors, new int[] {1, 2});
        tracker.applyAt(children[Quadrant.NE.ordinal()], errors, new int[] {3, 4});
        tracker.applyAt(children[Quadrant.SE.ordinal()], errors, new int[] {5, 6});
        Point3D center = pointAt(0, 0);
        Point3D sw = pointAt(-1, -1), se = pointAt(1, -1), nw = pointAt(-1, 1), ne = pointAt(1, 1);
        addTriangles(tracker, center, sw, pointAt(-1, 0), nw, 0, 1);
        addTriangles(tracker, center, nw, pointAt(0, 1), ne, 2, 3);
        addTriangles(tracker, center, ne, pointAt(1, 0), se, 4, 5);
        addTriangles(tracker, center, se, pointAt(0, -1), sw, 6, 7);
    }

    private static void addTriangles(SampleVisitTracker tracker, Point3D center, Point3D a, Point3D b, Point3D c, int i1, int i2) {
        tracker.addFace(center, a, c, i1, i2);
        tracker.addFace(center, a, b, i1);
        tracker.addFace(center, b, c, i2);
    }

    private Point3D pointAt(int dx, int dy) {
        int x = centerX + dx * size, y = centerY + dy * size;
        float z = AdaptiveQuadTree.sampleOrNaNOf(owner, x, y);
        return Float.isNaN(z) ? null : new Point3D(x, y, z);
    }

    private void findRange() {
        float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
        for (int x = centerX - size; x <= centerX + size; x++) {
            for (int y = centerY - size; y <= centerY + size; y++) {
                float z = AdaptiveQuadTree.sampleOrNaNOf(owner, x, y);
                if (!Float.isNaN(z)) {
                    min = Math.min(min, z);
                    max = Math.max(max, z);
                }
            }
        }
        // an empty square is a flat box at 0, which a line or plane meets only where it has no triangles anyway
        maxZ = min > max ? 0 : max;
        minZ = min > max ? 0 : min;
    }

    /** The centre of the node's box: its centre sample's position, halfway between its least and greatest sample. */
    static Point3D centerSampleOf(QuadNode node) {
        if (Float.isNaN(node.minZ))
            node.findRange();
        return new Point3D(node.centerX, node.centerY, (node.minZ + node.maxZ) / 2.0);
    }

    /** The half-extents of the node's box. */
    static Vector3 extentOf(QuadNode node) {
        if (Float.isNaN(node.minZ))
            node.findRange();
        return new Vector3(node.size, node.size, (node.maxZ - node.minZ) / 2.0);
    }
}
