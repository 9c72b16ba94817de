/*
 * Builds a quadtree over a 2-D sample source and keeps a grid of per-node interpolation errors,
 * then answers three kinds of query over the tree. Every sample goes through setValue, which
 * compares each midpoint node's sample against the mean of two endpoint samples at shrinking
 * distances and writes the absolute difference into gridBuilder. evaluate copies that grid, lets
 * errors flow through the tree with propagate, caches the copy and hands it to the root's apply;
 * any later setValue drops the cache. collectCells descends only nodes whose boxes meet a line
 * segment, and traceContours reports grid points below a set of planes, pruning whole nodes by box
 * tests.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.PairConsumer;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.AbstractCellListener;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.util.math.BoundedLine;
import com.valrinix.util.math.LevelClipper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;
import com.valrinix.util.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * As an AbstractCellListener, its setValue(x, y, value) override is the per-cell update entry
 * point: the constructor calls it for every sample, and when the source is a GridField the tree is
 * also registered there through addCellListener.
 */
public class AdaptiveQuadTree extends AbstractCellListener {
    private static final Logger LOG = Logger.getLogger(AdaptiveQuadTree.class.getName());

    private static final int ONE_A = 1;
    private static final int MINUS_ONE_A = -1;
    private static final int MINUS_ONE_B = -1;
    private static final int ONE_B = 1;

    final DataVolume sampleSource;
    final Surface dataSpace;

    final int width;
    final int height;
    /**
     * Either a lone GridCell2 for small grids or a QuadNode centered on the grid; every query
     * starts its descent here.
     */
    private final Interpolator rootNode;
    /**
     * Holds the raw per-node errors written by setValue; propagate works on a copy, so these
     * values are left as written.
     */
    private final GridField gridBuilder;

    /**
     * Copy of gridBuilder after propagate, reused by evaluate until setValue sets it back to null;
     * volatile so a reset on one thread is seen by the next evaluate on another.
     */
    private volatile GridField cachedGrid;

    /**
     * Format strings for the three FINE log messages: the constructor's sample count and time,
     * evaluate's rebuild time, and collectCells' result count and time, each format call passing
     * its values in that order.
     */
    private static String[] strings = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    public AdaptiveQuadTree(DataVolume sampleSource) {
        this(sampleSource, 10.0F);
    }

    public AdaptiveQuadTree(DataVolume sampleSource, float tolerance) {
        this.sampleSource = sampleSource;
        this.dataSpace = FunctionFactories.CONSTANT_D.create(this.sampleSource);
        this.gridBuilder = new GridField(sampleSource);
        this.width = this.sampleSource.getFirstAxis().size();
        this.height = this.sampleSource.getSecondAxis().size();
        // An exponent below 2 gives a lone GridCell2 at (0, 0) as root; otherwise a QuadNode
        // centered at (width / 2, height / 2), e.g. (50, 30) for a 100 by 60 grid, gets half the
        // exponent, rounded down.
        int exponent = MathUtil.log2Ceil(Math.max(this.width, this.height) - 1);
        if (exponent < 2) {
            this.rootNode = new GridCell2(this, 0, 0, null);
        } else {
            this.rootNode = new QuadNode(this, this.width / 2, this.height / 2, exponent / 2, null);
        }

        if (sampleSource instanceof GridField) {
            ((GridField)sampleSource).addCellListener(this);
        }


        // The start time is read only when FINE logging is on; the later message divides elapsed
        // nanoseconds by 1,000,000 to report milliseconds.
        long start = LOG.isLoggable(Level.FINE) ? System.nanoTime() : 0L;

        // Feeds every sample through setValue so gridBuilder holds an error for each node before
        // the first query; the shared abortRequested flag ends both loops early, leaving later
        // columns without errors.
        for(int x = 0; x < this.width; ++x) {
            for(int y = 0; y < this.height; ++y) {
                this.setValue(x, y, sampleSource.valueAt(x, y));
                if (SeismicClusterBuilder.abortRequested) {
                    break;
                }
            }

            if (SeismicClusterBuilder.abortRequested) {
                break;
            }
        }

        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine(String.format(strings[0], this.width * this.height, (double)(System.nanoTime() - start) / (double)1000000.0F));
        }

    }

    public DataVolume getSampleSource() {
        return this.sampleSource;
    }

    /**
     * Reads the source on each call and casts to float; the tree keeps no copy of the samples.
     */
    float sampleAt(int index1, int index2) {
        return (float) this.sampleSource.valueAt(index1, index2);
    }

    /**
     * Out-of-range indices yield NaN instead of an exception, which errorOf and emitCell treat as
     * no data.
     */
    private float sampleOrNaN(int index1, int index2) {
        return index1 >= 0 && index1 < this.width && index2 >= 0 && index2 < this.height ? this.sampleAt(index1, index2) : Float.NaN;
    }

    /**
     * Starting from the level returned by the root's computeIndex, each pass looks in eight
     * directions around (x, y): at the node halfway out and at the sample a full level out. Each
     * halfway node's error is how far its own sample lies from the mean of value and that far
     * sample. The level halves each pass, so a start of 8 runs passes at 8, 4 and 2 (node offsets
     * 4, 2 and 1) and stops at 1. Clearing cachedGrid makes the next evaluate rebuild.
     */
    @Override
    public void setValue(int x, int y, float value) {
        int level = this.rootNode.computeIndex(x, y, value);

        while(level >= 2) {
            int halfLevel = level / 2;
            // nodeAt gives null for positions off the grid or with a NaN sample, and updateCorner
            // skips those.
            IndexPair p1 = this.nodeAt(x - halfLevel, y);
            IndexPair p2 = this.nodeAt(x, y - halfLevel);
            IndexPair p3 = this.nodeAt(x + halfLevel, y);
            IndexPair p4 = this.nodeAt(x, y + halfLevel);
            IndexPair p5 = this.nodeAt(x - halfLevel, y - halfLevel);
            IndexPair p6 = this.nodeAt(x + halfLevel, y - halfLevel);
            IndexPair p7 = this.nodeAt(x - halfLevel, y + halfLevel);
            IndexPair p8 = this.nodeAt(x + halfLevel, y + halfLevel);
            // Far samples off the grid come back NaN, which gives the matching node
            // Float.MAX_VALUE as its error.
            float v1 = this.sampleOrNaN(x - level, y);
            float v2 = this.sampleOrNaN(x, y - level);
            float v3 = this.sampleOrNaN(x + level, y);
            float v4 = this.sampleOrNaN(x, y + level);
            float v5 = this.sampleOrNaN(x - level, y - level);
            float v6 = this.sampleOrNaN(x + level, y - level);
            float v7 = this.sampleOrNaN(x - level, y + level);
            float v8 = this.sampleOrNaN(x + level, y + level);
            this.updateCorner(p1, value, v1);
            this.updateCorner(p2, value, v2);
            this.updateCorner(p3, value, v3);
            this.updateCorner(p4, value, v4);
            this.updateCorner(p5, value, v5);
            this.updateCorner(p6, value, v6);
            this.updateCorner(p7, value, v7);
            this.updateCorner(p8, value, v8);
            level = halfLevel;
            if (SeismicClusterBuilder.abortRequested) {
                break;
            }
        }

        this.cachedGrid = null;
    }

    IndexPair nodeAt(int x, int y) {
        if (x >= 0 && x < this.width && y >= 0 && y < this.height) {
            return Float.isNaN(this.sampleAt(x, y)) ? null : new IndexPair(x, y);
        } else {
            return null;
        }
    }

    /**
     * Writes the computed error through gridBuilder.setValue, unlike updateNode, which keeps the
     * larger of the old and new values.
     */
    private void updateCorner(IndexPair ref1, float vertical, float horizontal) {
        if (ref1 != null) {
            this.gridBuilder.setValue(ref1.row, ref1.column, this.errorOf(ref1, vertical, horizontal));
        }
    }

    /**
     * Raises a node's error to newError without lowering it; a missing or NaN stored error reads
     * as Float.MAX_VALUE and so stays at that value.
     */
    private void updateNode(GridField dest, IndexPair nid, float newError) {
        this.setNodeValue(dest, nid, Math.max(newError, this.sampleNode(dest, nid)));
    }

    /**
     * Sets the node to the largest of its current error and each non-null interpolator's
     * computeValue on the same grid; propagate passes the QuadNode itself for each of its four
     * diagonal nodes.
     */
    private void updateNodeFromChildren(GridField dest, IndexPair node, Interpolator[] neighbors) {
        if (node != null) {
            float v = this.sampleNode(dest, node);
            Interpolator[] neighborArray = neighbors;
            int neighborCount = neighbors.length;

            for(int ni = 0; ni < neighborCount; ++ni) {
                Interpolator n = neighborArray[ni];
                if (n != null) {
                    v = Math.max(v, n.computeValue(dest));
                }

                if (SeismicClusterBuilder.abortRequested) {
                    break;
                }
            }

            this.setNodeValue(dest, node, v);
        }
    }

    /**
     * Takes the largest error among the node and its neighbors; a null neighbor, from an off-grid
     * or NaN position, forces the result to Float.MAX_VALUE at once.
     */
    private void updateNodeFromNeighbors(GridField dest, IndexPair node, IndexPair[] neighbors) {
        if (node != null) {
            float v = this.sampleNode(dest, node);
            IndexPair[] neighborArray = neighbors;
            int neighborCount = neighbors.length;

            for(int ni = 0; ni < neighborCount; ++ni) {
                IndexPair n = neighborArray[ni];
                if (n == null) {
                    v = Float.MAX_VALUE;
                    if (!SeismicClusterBuilder.abortRequested) {
                        break;
                    }
                }

                v = Math.max(v, this.sampleNode(dest, n));
                if (SeismicClusterBuilder.abortRequested) {
                    break;
                }
            }

            this.setNodeValue(dest, node, v);
        }
    }

    /**
     * Example: a midpoint sample of 5 between endpoint values 2 and 6 gives |5 − 4| = 1. A NaN at
     * either end returns Float.MAX_VALUE.
     */
    private float errorOf(IndexPair ref1, float verticalError, float horizontalError) {
        return !Float.isNaN(verticalError) && !Float.isNaN(horizontalError) ? Math.abs(this.valueAt(ref1) - (verticalError + horizontalError) / 2.0F) : Float.MAX_VALUE;
    }

    private float valueAt(IndexPair nid) {
        return nid == null ? Float.NaN : this.sampleAt(nid.row, nid.column);
    }

    /**
     * Walks the tree one depth at a time: a QuadNode adds its non-null children to the next list,
     * and a GridCell2 pushes its computeValue into each of its quadrant nodes through updateNode.
     * Once the recursive call has finished every deeper level, each QuadNode on this level sets
     * its (0, 0) node from the four axis-offset nodes and its four diagonal nodes from its own
     * computeValue, so values settle from the leaves upward. An empty list ends the recursion,
     * whose depth matches the tree's.
     */
    private void propagate(GridField dest, List list) {
        if (!list.isEmpty()) {
            // Four slots per node, one per quadrant, so the list need not grow.
            List childList = new ArrayList(list.size() * 4);
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                Interpolator node = (Interpolator)iterator.next();
                if (node instanceof QuadNode) {
                    Interpolator[] children = ((QuadNode)node).children;
                    int childCount = children.length;

                    for(int ci = 0; ci < childCount; ++ci) {
                        Interpolator c = children[ci];
                        if (c != null) {
                            childList.add(c);
                        }

                        if (SeismicClusterBuilder.abortRequested) {
                            break;
                        }
                    }

                    if (!SeismicClusterBuilder.abortRequested) {
                        continue;
                    }
                }

                GridCell2 cell = (GridCell2)node;
                float value = cell.computeValue(dest);
                Quadrant[] quadrants = Quadrant.values();
                int quadrantCount = quadrants.length;

                for(int qi = 0; qi < quadrantCount; ++qi) {
                    Quadrant q = quadrants[qi];
                    IndexPair nid = cell.sampleAt(q);
                    this.updateNode(dest, nid, value);
                    if (SeismicClusterBuilder.abortRequested) {
                        break;
                    }
                }

                if (SeismicClusterBuilder.abortRequested) {
                    break;
                }
            }

            // Must come before the second loop, which reads values that the deeper levels have
            // just written.
            this.propagate(dest, childList);
            iterator = list.iterator();

            while(iterator.hasNext()) {
                Interpolator node = (Interpolator)iterator.next();
                if (node instanceof QuadNode) {
                    QuadNode qn = (QuadNode)node;
                    // The node at offset (0, 0) is updated from the four nodes at axis offsets;
                    // the four diagonal offsets take the QuadNode's own value.
                    this.updateNodeFromNeighbors(dest, qn.edgeAt(0, 0), new IndexPair[]{qn.edgeAt(-1, 0), qn.edgeAt(0, 1), qn.edgeAt(1, 0), qn.edgeAt(0, -1)});
                    this.updateNodeFromChildren(dest, qn.edgeAt(-1, -1), new Interpolator[]{qn});
                    this.updateNodeFromChildren(dest, qn.edgeAt(-1, 1), new Interpolator[]{qn});
                    this.updateNodeFromChildren(dest, qn.edgeAt(1, 1), new Interpolator[]{qn});
                    this.updateNodeFromChildren(dest, qn.edgeAt(1, -1), new Interpolator[]{qn});
                }

                if (SeismicClusterBuilder.abortRequested) {
                    break;
                }
            }

        }
    }

    private float sampleValue(DataVolume source, int x, int y) {
        return (float) source.valueAt(x, y);
    }

    /**
     * Null or NaN reads as Float.MAX_VALUE, so missing nodes compare as the largest error in every
     * max taken in this class.
     */
    private float sampleNode(DataVolume source, IndexPair src) {
        if (src == null) {
            return Float.MAX_VALUE;
        } else {
            float v = this.sampleValue(source, src.row, src.column);
            return Float.isNaN(v) ? Float.MAX_VALUE : v;
        }
    }

    /**
     * A null node is skipped, matching the null that nodeAt returns for off-grid or NaN positions.
     */
    private void setNodeValue(GridField dest, IndexPair elem, float value) {
        if (elem != null) {
            this.setValue(dest, elem.row, elem.column, value);
        }
    }

    private void setValue(GridField dest, int sx, int dx, float value) {
        dest.setValue(sx, dx, value);
    }

    /**
     * Each child getter returns null for a leaf and otherwise indexes children by the Quadrant's
     * ordinal.
     */
    private Interpolator swChild(Interpolator node) {
        return !(node instanceof QuadNode) ? null : ((QuadNode)node).children[Quadrant.SW.ordinal()];
    }

    private Interpolator seChild(Interpolator node) {
        return !(node instanceof QuadNode) ? null : ((QuadNode)node).children[Quadrant.SE.ordinal()];
    }

    private Interpolator nwChild(Interpolator node) {
        return !(node instanceof QuadNode) ? null : ((QuadNode)node).children[Quadrant.NW.ordinal()];
    }

    private Interpolator neChild(Interpolator node) {
        return !(node instanceof QuadNode) ? null : ((QuadNode)node).children[Quadrant.NE.ordinal()];
    }

    /**
     * Returns null rather than a triangle when any corner is missing.
     */
    private static Triangle createTriangle(Point3D p1, Point3D p2, Point3D p3) {
        return p1 != null && p2 != null && p3 != null ? new Triangle(p1, p2, p3) : null;
    }

    /**
     * Builds the propagated error grid only on a cache miss: it copies gridBuilder, runs propagate
     * from a one-element list holding the root, and stores the copy. The root's apply then gets
     * the level and that grid. Two threads that miss the cache together each build their own copy,
     * and the last one stored is kept.
     */
    public void evaluate(float level, SampleVisitor visitor) {
        GridField error = this.cachedGrid;
        if (error == null) {
            long start = LOG.isLoggable(Level.FINE) ? System.nanoTime() : 0L;
            error = this.gridBuilder.copy();
            // The singleton list cannot be changed, which suits propagate, since it only iterates
            // its input.
            List propList = Collections.singletonList(this.rootNode);
            this.propagate(error, propList);
            this.cachedGrid = error;
            if (LOG.isLoggable(Level.FINE)) {
                LOG.fine(String.format(strings[1], (double)(System.nanoTime() - start) / (double)1000000.0F));
            }
        }

        this.rootNode.apply(level, error, visitor);
    }

    /**
     * Gathers into a new list whatever each reached leaf's apply reports through a
     * ResultCollector; the segment goes down as its midpoint and middleDirection, so each box test
     * reuses them.
     */
    public List collectCells(BoundedLine line) {
        long start = LOG.isLoggable(Level.FINE) ? System.nanoTime() : 0L;
        List result = new ArrayList();
        this.collectCellsIn(this.rootNode, line, line.midpoint(), line.middleDirection(), result);
        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine(String.format(strings[2], result.size(), (double)(System.nanoTime() - start) / (double)1000000.0F));
        }

        return result;
    }

    /**
     * Skips the whole subtree of a QuadNode whose box misses the segment; leaves get no box test
     * and are called with level 0 and no grid.
     */
    private void collectCellsIn(Interpolator node, BoundedLine line, Point3D point, Vector3 dir, List result) {
        if (node != null) {
            if (node instanceof QuadNode) {
                QuadNode qn = (QuadNode)node;
                if (this.overlaps(qn, point, dir)) {
                    Interpolator[] children = ((QuadNode)qn).children;
                    int childCount = children.length;

                    for(int ci = 0; ci < childCount; ++ci) {
                        Interpolator c = children[ci];
                        this.collectCellsIn(c, line, point, dir, result);
                        if (SeismicClusterBuilder.abortRequested) {
                            break;
                        }
                    }
                }

                if (!SeismicClusterBuilder.abortRequested) {
                    return;
                }
            }

            GridCell2 cell = (GridCell2)node;
            cell.apply(0.0F, null, new ResultCollector(this, line, result));
        }
    }

    /**
     * Puts the segment midpoint in the node's frame by taking the vector from the node's center
     * sample to it, with extentOf as the box half-sizes.
     */
    private boolean overlaps(QuadNode qn, Point3D point, Vector3 dir) {
        Vector3 r = QuadNode.extentOf(qn);
        Point3D origin = QuadNode.centerSampleOf(qn);
        Vector3 cp = origin.vectorTo(point);
        return this.boxesOverlap(cp, dir, r);
    }

    /**
     * Separating-axis test of a segment against an axis-aligned box centered at the origin, with
     * cp as the segment midpoint and dir as its half-length vector: the three box axes come first,
     * then the cross products of dir with those axes. For example r = (1, 1, 1), cp = (3, 0, 0),
     * dir = (1, 0, 0) fails the first test, since 3 > 1 + 1. Points exactly on a bound count as
     * overlapping.
     */
    private boolean boxesOverlap(Vector3 cp, Vector3 dir, Vector3 r) {
        double absDx = Math.abs(dir.getX());
        double absDy = Math.abs(dir.getY());
        double absDz = Math.abs(dir.getZ());
        if (Math.abs(cp.getX()) > absDx + r.getX()) {
            return false;
        } else if (Math.abs(cp.getY()) > absDy + r.getY()) {
            return false;
        } else if (Math.abs(cp.getZ()) > absDz + r.getZ()) {
            return false;
        } else if (Math.abs(cp.getY() * dir.getZ() - cp.getZ() * dir.getY()) > r.getY() * absDz + r.getZ() * absDy) {
            return false;
        } else if (Math.abs(cp.getX() * dir.getZ() - cp.getZ() * dir.getX()) > r.getX() * absDz + r.getZ() * absDx) {
            return false;
        } else {
            return Math.abs(cp.getX() * dir.getY() - cp.getY() * dir.getX()) > r.getX() * absDy + r.getY() * absDx ? false : true;
        }
    }

    /**
     * Projects the box half-sizes onto the plane normal to get radius r, and takes the signed
     * offset of the center from the plane's level. With normal (0, 0, 1), level 10, center z 15
     * and z extent 2, the offset is 5 and 5 − 2 > 0, so the box is OUTSIDE; it is INSIDE only when
     * the whole box lies below the level and INTERSECTING when it touches or spans it.
     */
    private PlaneSide classifyPlane(Point3D point, Vector3 extent, LevelClipper plane) {
        Vector3 n = plane.getFunction();
        double r = extent.getX() * Math.abs(n.getX()) + extent.getY() * Math.abs(n.getY()) + extent.getZ() * Math.abs(n.getZ());
        double origin = n.innerProduct(point) - plane.getLevel();
        if (origin - r > 0.0) {
            return PlaneSide.OUTSIDE;
        } else {
            return origin + r < 0.0 ? PlaneSide.INSIDE : PlaneSide.INTERSECTING;
        }
    }

    /**
     * Reports grid points on the negative side of every plane: points in nodes wholly inside all
     * planes are reported with no per-point test, and the rest are checked one by one in emitCell.
     */
    public void traceContours(PairConsumer consumer, LevelClipper[] planes) {
        this.traverseContours(this.rootNode, consumer, planes);
    }

    private void traverseContours(Interpolator node, PairConsumer consumer, LevelClipper[] planes) {
        if (node != null) {
            if (node instanceof QuadNode) {
                QuadNode qn = (QuadNode)node;
                Point3D center = QuadNode.centerSampleOf(qn);
                Vector3 extent = QuadNode.extentOf(qn);
                // Stays true only if no plane classifies the box as INTERSECTING; a single OUTSIDE
                // prunes the node outright.
                boolean fullyInside = true;
                LevelClipper[] clippers = planes;
                int planeCount = planes.length;

                for(int pi = 0; pi < planeCount; ++pi) {
                    LevelClipper p = clippers[pi];
                    switch (this.classifyPlane(center, extent, p)) {
                        case OUTSIDE:
                            return;
                        case INTERSECTING:
                            fullyInside = false;
                    }

                    if (SeismicClusterBuilder.abortRequested) {
                        break;
                    }
                }

                // Every point in the box is inside all planes, so its leaves are emitted without
                // further tests.
                if (fullyInside) {
                    this.emitLeaves(qn, consumer);
                    if (!SeismicClusterBuilder.abortRequested) {
                        return;
                    }
                }

                Interpolator[] children = qn.children;
                int childCount = children.length;

                for(int ci = 0; ci < childCount; ++ci) {
                    Interpolator child = children[ci];
                    this.traverseContours(child, consumer, planes);
                    if (SeismicClusterBuilder.abortRequested) {
                        break;
                    }
                }

                if (!SeismicClusterBuilder.abortRequested) {
                    return;
                }
            }

            // Each leaf reports its far corner (originX + 1, originY + 1) and adds near corners
            // only on the first row or column; when leaf cells sit one unit apart, this reports
            // each grid point once.
            GridCell2 cell = (GridCell2)node;
            if (cell.originX == 0 && cell.originY == 0) {
                this.emitCell(cell.originX, cell.originY, consumer, planes);
            }

            if (cell.originX == 0) {
                this.emitCell(cell.originX, cell.originY + 1, consumer, planes);
            }

            if (cell.originY == 0) {
                this.emitCell(cell.originX + 1, cell.originY, consumer, planes);
            }

            this.emitCell(cell.originX + 1, cell.originY + 1, consumer, planes);
        }

    }

    /**
     * Skips off-grid or NaN points and any point where normal · (x, y, z) reaches a plane's level;
     * only the remaining points go to the consumer.
     */
    private void emitCell(int x, int y, PairConsumer consumer, LevelClipper[] planes) {
        float z = this.sampleOrNaN(x, y);
        if (!Float.isNaN(z)) {
            Point3D s = new Point3D(x, y, z);
            LevelClipper[] clippers = planes;
            int planeCount = planes.length;

            for(int pi = 0; pi < planeCount; ++pi) {
                LevelClipper p = clippers[pi];
                if (p.getFunction().innerProduct(s) >= p.getLevel()) {
                    return;
                }

                if (SeismicClusterBuilder.abortRequested) {
                    break;
                }
            }

            consumer.accept(x, y);
        }
    }

    private void emitLeaves(Interpolator node, PairConsumer consumer) {
        if (node != null) {
            if (node instanceof QuadNode) {
                Interpolator[] children = ((QuadNode)node).children;
                int childCount = children.length;

                for(int ci = 0; ci < childCount; ++ci) {
                    Interpolator c = children[ci];
                    this.emitLeaves(c, consumer);
                    if (SeismicClusterBuilder.abortRequested) {
                        break;
                    }
                }

                if (!SeismicClusterBuilder.abortRequested) {
                    return;
                }
            }

            // Same corner rule as in traverseContours, but with no NaN or plane check.
            GridCell2 cell = (GridCell2)node;
            if (cell.originX == 0 && cell.originY == 0) {
                consumer.accept(cell.originX, cell.originY);
            }

            if (cell.originX == 0) {
                consumer.accept(cell.originX, cell.originY + 1);
            }

            if (cell.originY == 0) {
                consumer.accept(cell.originX + 1, cell.originY);
            }

            consumer.accept(cell.originX + 1, cell.originY + 1);
        }

    }

    /** collectCells and traceContours, as the horizon models name them. */
    public List intersect(BoundedLine line) {
        return this.collectCells(line);
    }

    public void visitClipped(PairConsumer consumer, LevelClipper[] planes) {
        this.traceContours(consumer, planes);
    }

    /**
     * Package-level static accessors to private fields and helpers; each forwards to the given
     * tree with no added logic.
     */
    static float sampleNodeOf(AdaptiveQuadTree tree, DataVolume source, IndexPair node) {
        return tree.sampleNode(source, node);
    }

    static Interpolator swChildOf(AdaptiveQuadTree tree, Interpolator node) {
        return tree.swChild(node);
    }

    static Interpolator nwChildOf(AdaptiveQuadTree tree, Interpolator node) {
        return tree.nwChild(node);
    }

    static Interpolator neChildOf(AdaptiveQuadTree tree, Interpolator node) {
        return tree.neChild(node);
    }

    static Interpolator seChildOf(AdaptiveQuadTree tree, Interpolator node) {
        return tree.seChild(node);
    }

    static float sampleOrNaNOf(AdaptiveQuadTree tree, int x, int y) {
        return tree.sampleOrNaN(x, y);
    }

    static IndexPair nodeAtOf(AdaptiveQuadTree tree, int x, int y) {
        return tree.nodeAt(x, y);
    }

    static int widthOf(AdaptiveQuadTree tree) {
        return tree.width;
    }

    static int heightOf(AdaptiveQuadTree tree) {
        return tree.height;
    }

    static DataVolume sampleSourceOf(AdaptiveQuadTree tree) {
        return tree.sampleSource;
    }

    static Surface dataSpaceOf(AdaptiveQuadTree tree) {
        return tree.dataSpace;
    }

    static Triangle triangleOf(Point3D p1, Point3D p2, Point3D p3) {
        return createTriangle(p1, p2, p3);
    }

    /**
     * Converts the input to a fresh char array and, for a one-character input only, applies one
     * extra XOR before decodeString runs.
     */
    private static char[] decodeChars(String input) {
        char[] charArray = input.toCharArray();
        if (charArray.length ==  1) {
            charArray[0] = (char)(charArray[0] ^ 41);
        }

        return charArray;
    }

    // XOR-decodes the log format strings with a repeating five-value key.
    private static String decodeString(char[] src) {
        // Works on the array it is given, overwriting each char in place.
        char[] out = src;

        for(int i = 0; out.length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 41;
            }

            out[i] = (char)(out[i] ^ key);
        }

        // intern returns the JVM's shared instance for equal strings.
        return (new String(out)).intern();
    }
}
