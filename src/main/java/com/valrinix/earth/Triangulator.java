/*
 * Triangulates a list of point rings (lists of Point3D) into a Graph2 of triangles. The points are
 * first mapped into a plane by a Matrix4Transform, either the one given or one fitted to the
 * points. Each projected point is snapped to a grid key in vertexMap, so near-equal points merge
 * into one GraphNode, and the vertex remembers which rings pass through it. Edges are half-edge
 * pairs (GraphNode2, with the twin in target, the following edge of the same face in next, and the
 * face in shape). After the sweep builders fill in edges, faces are traced and split into
 * triangles. Triangles whose three corners share a ring are then flipped away, the constraint
 * vertices are removed, and the remaining triangles are unprojected into the result.
 */
package com.valrinix.earth;

import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.util.math.EmptyGraph;
import com.valrinix.util.math.FilteredGraph;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.IndexedComplex;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;
import com.valrinix.util.math.Vector3;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class Triangulator
{
    public static boolean testMode;
    /**
     * Tolerance for the float comparison of z values in isCoplanar.
     */
    static final double EPSILON   = 0.00001d;
    /**
     * Grid step used by round(), so projected points that round to the same x and y share one
     * vertexMap key.
     */
    static final double TOLERANCE = 0.01d;

    /**
     * Sorts vertices in collectFaces and triangulatePolygon, which fixes the order in which faces
     * are traced and polygon vertices are swept.
     */
    static final Comparator LEXICOGRAPHIC = new GraphNodeComparator();
    static final Comparator ANGLE_ORDER    = new PointYXComparator2();
    /**
     * Keeps each vertex's edge list sorted; sortEdgesAround relies on that order to chain the
     * twins' next links.
     */
    static final Comparator EDGE_ORDER       = new ItemComparator();

    /**
     * Each ring is a List of Point3D; the ring lists themselves are stored in vertex neighbours
     * and compared by sharesRing.
     */
    final List rings;
    /**
     * Maps input points into the working plane, whose x and y are used for all geometry; when
     * null, initProjection fits one from the points.
     */
    Matrix4Transform projection;

    /**
     * Keyed by the rounded Point2D.Double from toPoint2D; removeVertex takes entries out, so later
     * scans of the values skip removed vertices.
     */
    final Map vertexMap = new LinkedHashMap();
    final Set vertexSet = new LinkedHashSet();
    private List sortedVertices;

    /**
     * Face marker that isTriangleFace never treats as a triangle.
     */
    final SequencePath outerFace = new SequencePath();

    /**
     * Non-triangular faces found by collectFaces; processPending splits them and then clears the
     * list.
     */
    private final LinkedList pendingFaces = new LinkedList();
    /**
     * Every registered triangular face; buildResult emits exactly these.
     */
    private final Set triangles = new LinkedHashSet();
    /**
     * Subset of triangles whose three corners lie on one common ring; enforceConstraints works
     * until it is empty or it gives up.
     */
    private final Set badFaces  = new LinkedHashSet();

    /**
     * Vertices that carveOutsideRegions flips around and then deletes.
     */
    final Set constraintVertices = new LinkedHashSet();
    /**
     * Edges that isFlippable refuses.
     */
    final Set lockedEdges = new LinkedHashSet();
    /** Working set of the SegmentEdges of a SweepLineBuilder run. */
    final Set segments = new LinkedHashSet();

    /**
     * Canvas and dialog used only for the debug display.
     */
    private MapCanvas view;

    private JDialog dialog;

    /**
     * debug turns on the dialog; checkCrossings makes addEdge test each new edge against all
     * existing edges.
     */
    final boolean debug, checkCrossings;

    static public boolean verbose = false;

    public static Graph2 triangulate (List rings)
    {
        return new Triangulator(rings).triangulate();
    }

    /**
     * Orders by y, then x, then z; for example, (5,1,0) comes before (0,2,0) because 1 < 2.
     */
    static int comparePoints (Point3D p1, Point3D p2)
    {
        int n = 0;

        if ((n = Double.compare(p1.getY(), p2.getY())) == 0)
        {
            n = Double.compare(p1.getX(), p2.getX());
        }

        if (n == 0)
        {
            n = Double.compare(p1.getZ(), p2.getZ());
        }
        return n;
    }

    /**
     * Planar distance between the vertex positions at the two ends of a half-edge.
     */
    private static double edgeLength (GraphNode2 edge)
    {
        return edge.key.position.distance(edge.targetKey().position);
    }

    /**
     * Values closer than the tolerance count as equal: with a tolerance of 0.01, 1.004 against 1.0
     * gives 0, while 1.02 against 1.0 gives 1.
     */
    static int compareWithTolerance (double d1, double d2, double tolerance)
    {
        return Math.abs(d1 - d2) < tolerance ? 0 : (d1 < d2) ? -1 : 1;
    }

    Triangulator (List rings)
    {
        this(rings, false, false, null);
    }

    Triangulator (List rings, boolean debug, boolean checkCrossings, Matrix4Transform projection)
    {
        this.rings = rings;

        this.debug = debug;

        this.checkCrossings = checkCrossings;
        this.projection = projection;
    }

    /**
     * Each step reads the state left by the one before it: vertices and ring membership come
     * first, then edges, then faces, then flips, then removal.
     */
    Graph2 triangulate ()
    {
        // Fewer than two rings gives an empty graph.
        if (rings.size() < 2)
            return EmptyGraph.INSTANCE;

        Point3D[] points = collectPoints();

        // Counts points after duplicates across rings have been merged by the set in
        // collectPoints.
        if (points.length < 3)
            return EmptyGraph.INSTANCE;

        initProjection(points);

        registerRings();

        // Both builders receive this instance and work on its shared vertex and edge state.
        runSweep();

        runDelaunayPass();

        // Faces must be traced before pending polygons can be split.
        collectFaces();
        processPending();

        enforceConstraints();
        carveOutsideRegions();

        notifyView(true);

        return buildResult();
    }

    /**
     * Each pass copies badFaces because flips remove faces from it. As soon as one edge flips, the
     * pass restarts with a fresh copy; the loop ends when a whole pass flips nothing, after five
     * seconds, or in verbose mode.
     */
    private void enforceConstraints ()
    {
        long elapsed = System.currentTimeMillis();

        while (!badFaces.isEmpty())
        {
            boolean flipped = false;

            List snapshot = new ArrayList(badFaces);

            // Process one bad triangle at a time
            for (Iterator shapes = snapshot.iterator(); shapes.hasNext();)
            {
                SequencePath face = (SequencePath) shapes.next();

                // Red marks the face being worked on; colors are seen only when a view is
                // attached.
                swapFaceColor(face, Color.RED);

                // Try to flip each edge of this triangle
                for (Iterator edges = face.getNodes().iterator(); edges.hasNext();)
                {
                    final GraphNode2 edge = (GraphNode2) edges.next();

                    // edge.target.shape is the face across this edge. When that face is not a
                    // registered triangle, this face is dropped, the shapes of its other two
                    // half-edges are cleared, and the shared edge is unlinked without a
                    // replacement.
                    if (!triangles.contains(edge.target.shape))
                    {
                        badFaces.remove(face);
                        triangles.remove(face);
                        edge.next.shape = edge.next.next.shape = null;

                        flipEdge(edge);
                        flipped = true;

                        if (!verbose) break;
                    }

                    // A fresh visited set per edge lets every attempt explore the neighbouring
                    // edges again.
                    if (tryFlipRecursive(edge, new HashSet()))
                    {
                        flipped = true;

                        if (!verbose) break;
                    }

                    if (verbose) break;
                }

                if (!flipped)
                {
                    // Pink marks bad faces where no edge could be flipped.
                    face.color = Color.PINK;
                }

                if (flipped || verbose) break;
            }

            // Stop when nothing was flipped or after five seconds
            if (!flipped || System.currentTimeMillis() - elapsed > 5000 || verbose)
                break;
        }
    }

    // Flip the triangles around each constraint vertex until nothing changes, then remove the vertex
    private void carveOutsideRegions ()
    {
        for (Iterator iterator = constraintVertices.iterator(); iterator.hasNext();)
        {
            final GraphNode vertex = (GraphNode) iterator.next();

            while (true)
            {
                boolean flipped = false;

                for (Iterator edges = vertex.getEdges().iterator(); edges.hasNext();)
                {
                    final GraphNode2 edge = (GraphNode2) edges.next();

                    // Only edges whose face is a registered triangle are tried; the rest lie
                    // outside the triangulation.
                    if (!triangles.contains(edge.shape))
                        continue;

                    // After a successful flip the vertex's edge list has changed, so the scan
                    // restarts through the while loop.
                    if (tryFlip(edge))
                    {
                        flipped = true;

                        if (!verbose) break;
                    }
                    if (verbose) break;
                }

                if (!flipped)
                {
                    // The vertex is deleted only once no edge around it can be flipped any more.
                    removeVertex(vertex);

                    if (verbose) return;

                    break;
                }
            }
        }
    }

    /**
     * Iterates over a copy of the edge list. Each edge's triangle is dropped and the shape of the
     * following edge is cleared. The twin is spliced out of its vertex's face cycle, with its
     * predecessor now pointing to edge.next, and removed from that vertex's list. Finally, the
     * vertex leaves vertexMap.
     */
    private void removeVertex (GraphNode vertex)
    {
        for (Iterator edges = new ArrayList(vertex.getEdges()).iterator(); edges.hasNext();)
        {
            final GraphNode2 edge = (GraphNode2) edges.next();

            if (triangles.contains(edge.shape))
            {
                triangles.remove(edge.shape);
                edge.next.shape = null;
            }
            final GraphNode2 opposite = edge.target;

            opposite.findPrevious().next = edge.next;
            opposite.key.edges.remove(opposite);

            if (verbose) break;
        }
        vertexMap.remove(vertex.position);
    }

    /**
     * An edge can be flipped only when its path field is null, it is not locked, and the face
     * across it is a registered triangle.
     */
    private boolean isFlippable (GraphNode2 edge)
    {
        if (edge.path != null) return false;

        if (lockedEdges.contains(edge)) return false; // Skip locked edges

        return triangles.contains(edge.target.shape);
    }

    /**
     * With a the origin and b the target of edge, c the third corner of edge's face and d the
     * third corner of the twin's face, the diagonal a-b is replaced by d-c. Both new triangles
     * (a,d,c) and (b,c,d) must not lie on one common ring and must have strictly negative
     * orientation; a zero value (collinear corners) also rejects the flip.
     */
    private boolean tryFlip (GraphNode2 edge)
    {
        if (!isFlippable(edge))
            return false;

        final GraphNode2 opposite = edge.target;
        final GraphNode2 nextFromA = edge.next;
        final GraphNode2 nextFromB = opposite.next;

        final GraphNode2 nextTargetFromA = nextFromA.next;
        final GraphNode2 nextTargetFromB = nextFromB.next;

        GraphNode a = edge.key;
        GraphNode b = nextFromA.key;
        GraphNode c = nextTargetFromA.key;
        GraphNode d = nextTargetFromB.key;

        if (sharesRing(a, d, c) || sharesRing(b, c, d))
            return false;

        if (orientation(a, d, c) >= 0 || orientation(b, c, d) >= 0)
            return false;

        flipEdge(edge);

        SequencePath shape_1 = new SequencePath();
        SequencePath shape_2 = new SequencePath();

        // The new edge d->c is linked after nextFromB at d and before nextTargetFromA at c. The
        // two resulting faces are traced from nextFromB and nextFromA and registered, so either
        // one can land in badFaces again.
        addEdge(d, c, nextFromB, nextTargetFromA, Color.ORANGE).target.color = Color.ORANGE;

        setFace(nextFromB, shape_1);
        setFace(nextFromA, shape_2);

        registerFace(shape_1);
        registerFace(shape_2);

        return true;
    }

    /**
     * Works like tryFlip, but when one of the new corners has non-negative orientation, it first
     * tries to flip an edge of the twin's face on that side and then retries this edge. The
     * visited set stops cycles, and removing this edge from it allows the retry.
     */
    private boolean tryFlipRecursive (GraphNode2 edge, Set visited)
    {
        if (visited.contains(edge))
            return false;

        visited.add(edge);

        if (!isFlippable(edge))
            return false;

        final GraphNode2 opposite = edge.target;
        final GraphNode2 nextFromA = edge.next;
        final GraphNode2 nextFromB = opposite.next;
        final GraphNode2 nextTargetFromA = nextFromA.next;
        final GraphNode2 nextTargetFromB = nextFromB.next;

        GraphNode a = edge.key;
        GraphNode b = nextFromA.key;
        GraphNode c = nextTargetFromA.key;
        GraphNode d = nextTargetFromB.key;

        if (sharesRing(a, d, c) || sharesRing(b, c, d))
            return false;

        if (orientation(a, d, c) >= 0)
        {
            // Not convex at this corner: flip an adjacent edge first, then retry
            if (tryFlipRecursive(nextTargetFromB, visited))
            {
                visited.remove(edge); // allow re-evaluation
                return tryFlipRecursive(edge, visited);
            }
            return false;
        }

        if (orientation(b, c, d) >= 0)
        {
            // Not convex at the other corner: flip an adjacent edge first, then retry
            if (tryFlipRecursive(nextFromB, visited))
            {
                visited.remove(edge);
                return tryFlipRecursive(edge, visited);
            }
            return false;
        }

        flipEdge(edge);

        SequencePath shape_1 = new SequencePath();
        SequencePath shape_2 = new SequencePath();

        addEdge(d, c, nextFromB, nextTargetFromA, Color.ORANGE).target.color = Color.ORANGE;

        setFace(nextFromB, shape_1);
        setFace(nextFromA, shape_2);

        registerFace(shape_1);
        registerFace(shape_2);

        return true;
    }

    /**
     * Merges the two triangles on either side of the edge into one boundary cycle. Each
     * half-edge's predecessor is pointed past it to the other half's next, both halves leave their
     * vertices' lists, and both faces leave triangles and badFaces. The caller must retrace the
     * resulting face.
     */
    private void flipEdge(GraphNode2 edge)
    {
        GraphNode2 opposite = edge.target;

        SequencePath shape_A = edge.shape;
        SequencePath shape_B = opposite.shape;

        triangles.remove(shape_A);
        triangles.remove(shape_B);

        badFaces.remove(shape_A);
        badFaces.remove(shape_B);

        edge.findPrevious().next = opposite.next;
        opposite.findPrevious().next = edge.next;
        edge.key.edges.remove(edge);
        opposite.key.edges.remove(opposite);
    }

    /**
     * Reads the first three vertices of each triangle path and takes each vertex's getCentroid(),
     * passing it through unproject before it goes into the result.
     */
    private Graph2 buildResult()
    {
        final Graph2 result = new IndexedComplex();

        for (Iterator iterator = triangles.iterator(); iterator.hasNext();)
        {
            final SequencePath path = (SequencePath) iterator.next();
            final List nodes = path.getPath();

            Point3D p1 = ((GraphNode) nodes.get(0)).getCentroid();
            Point3D p2 = ((GraphNode) nodes.get(1)).getCentroid();
            Point3D p3 = ((GraphNode) nodes.get(2)).getCentroid();

            result.setSource(new Triangle(unproject(p1), unproject(p2), unproject(p3)));

            if (verbose) break;
        }
        return FilteredGraph.wrap(result);
    }

    /**
     * The LinkedHashSet merges points repeated across rings and keeps first-seen order.
     */
    private Point3D[] collectPoints ()
    {
        final Set points = new LinkedHashSet();

        for (Iterator rings = this.rings.iterator(); rings.hasNext();)
        {
            points.addAll((List) rings.next());

            if (verbose) break;
        }
        return (Point3D[]) points.toArray(new Point3D[points.size()]);
    }

    /**
     * Fits a frame at the mean of the points from the three rows of principalAxes. All axes are
     * negated when viewUp points downward, so its z is never negative afterwards. If some ring is
     * flat in z and viewUp is tilted (z nonzero and below 0.9), the frame is rebuilt with view
     * along world z. For example, viewUp (1,0,0.5) gives normal (0,-1,0) and a new viewUp of
     * (-1,0,0).
     */
    private void initProjection (Point3D[] points)
    {
        if (projection == null)
        {
            double sx = 0.0, sy = 0.0, sz = 0.0;

            for (Point3D p : points)
            {
                sx += p.getX();
                sy += p.getY();
                sz += p.getZ();

                if (verbose) break;
            }
            // triangulate has already checked that there are at least three points, so the
            // division is by a count of at least 3.
            int count = points.length;

            // Centroid of all points
            Point3D centroid = new Point3D(sx/count, sy/count, sz/count);

            double[][] frame = GeometryFit.principalAxes(points);

            Vector3 normal   = new Vector3(frame[2][0], frame[2][1], frame[2][2]);
            Vector3 view     = new Vector3(frame[1][0], frame[1][1], frame[1][2]);
            Vector3 viewUp   = new Vector3(frame[0][0], frame[0][1], frame[0][2]);

            if (viewUp.getZ() < 0.0d)
            {
                normal   = normal  .scale(-1.0);
                view     = view    .scale(-1.0);
                viewUp   = viewUp  .scale(-1.0);
            }
            if (viewUp.getZ() != 0.0 && viewUp.getZ() < 0.9d && isPlanar())
            {
                normal = viewUp.cross(new Vector3(0.0, 0.0, 1.0)).normalize();
                view = new Vector3(0.0, 0.0, 1.0);
                viewUp = normal.cross(view);
            }
            projection = Matrix4Transform.lookAt(normal, view, viewUp, centroid);
        }
    }

    /**
     * True when at least one ring is flat in z, not only when all of them are.
     */
    private boolean isPlanar ()
    {
        for (Iterator rings = this.rings.iterator(); rings.hasNext();)
        {
            if (isCoplanar((List) rings.next()))
                return true;

            if (verbose) break;
        }
        return false;
    }

    /**
     * Compares each z with the first one as floats within EPSILON; a ring with fewer than three
     * points never counts as flat.
     */
    private boolean isCoplanar (List polyline)
    {
        if (polyline.size() < 3)
            return false;

        float firstZ = (float) ((Point3D) polyline.get(0)).getZ();

        for (int i = 1; i < polyline.size(); i++)
        {
            if (!MathUtil.approxEquals(firstZ, (float) ((Point3D) polyline.get(i)).getZ(), EPSILON))
                return false;

            if (verbose) break;
        }
        return true;
    }

    Point3D project (Point3D point)
    {
        return this.projection.transform(point);
    }

    Point3D unproject (Point3D point)
    {
        return this.projection.cloneTyped().transform(point);
    }

    /**
     * Snaps x and y with MathUtil.roundTo at TOLERANCE; this result is the vertexMap key.
     */
    Point2D.Double toPoint2D (Point3D point)
    {
        return new Point2D.Double(round(point.getX()), round(point.getY()));
    }

    double round (double value)
    {
        return MathUtil.roundTo(value, TOLERANCE);
    }

    private void registerRings () // record for each vertex the rings passing through it
    {
        for (Iterator rings = this.rings.iterator(); rings.hasNext();)
        {
            final List ring = (List) rings.next();

            for (Iterator iterator = ring.iterator(); iterator.hasNext();)
            {
                final Point3D point = (Point3D) iterator.next();

                // The ring list itself goes into neighbours, so the sharesRing methods test ring
                // membership through these sets.
                this.vertexFor(point).neighbours.add(ring);

                if (verbose) break;
            }
            if (verbose)  break;
        }
    }

    GraphNode vertexFor (Point3D point)
    {
        point = this.project(point);

        return this.getOrCreateVertex(point, toPoint2D(point));
    }

    /**
     * A new vertex gets its point through the constructor and returns at once. A later point that
     * rounds to the same key is appended to points, so several input points can share one vertex.
     * A null point is not appended.
     */
    GraphNode getOrCreateVertex (Point3D point, Point2D.Double position)
    {
        GraphNode vertex = (GraphNode) this.vertexMap.get(position);

        if (vertex == null)
        {
            vertex = new GraphNode(position, point);

            this.vertexMap.put(position, vertex);

            if (!verbose) return vertex;
        }
        if (point != null)
        {
            vertex.points.add(point);
        }
        return vertex;
    }

    private static String join (Collection collection)
    {
        final String SEPARATOR = encodedStrings[0];

        StringBuilder builder = new StringBuilder();

        for (Iterator items = collection.iterator(); items.hasNext();)
        {
            builder.append(items.next());

            if (items.hasNext())
            {
                builder.append(SEPARATOR);

                if (verbose)  break;
            }
        }
        return builder.toString();
    }

    private void runSweep ()
    {
        new SweepLineBuilder(this).build();
    }

    private void runDelaunayPass ()
    {
        new EdgeSweeper(this).sweep();
    }

    /**
     * True when some ring passes through both vertices.
     */
    boolean sharesRing (GraphNode node1, GraphNode node2)
    {
        for (Iterator iterator = node1.neighbours.iterator(); iterator.hasNext();)
        {
            if (node2.neighbours.contains(iterator.next()))
                return true;

            if (verbose) break;
        }
        return false;
    }

    /**
     * True when one ring passes through all three vertices; registerFace uses this to mark bad
     * faces.
     */
    boolean sharesRing (GraphNode node1, GraphNode node2, GraphNode node3)
    {
        for (Iterator iterator = node1.neighbours.iterator(); iterator.hasNext();)
        {
            Object object = iterator.next();

            if (node2.neighbours.contains(object) && node3.neighbours.contains(object))
                return true;

            if (verbose) break;
        }
        return false;
    }

    boolean sharesRing (GraphNode node1, GraphNode node2, GraphNode node3, GraphNode node4)
    {
        for (Iterator iterator = node1.neighbours.iterator(); iterator.hasNext();)
        {
            Object object = iterator.next();

            if (node2.neighbours.contains(object) &&
                node3.neighbours.contains(object) &&
                node4.neighbours.contains(object))
            {
                return true;
            }
            if (verbose) break;
        }
        return false;
    }

    /**
     * Twice the signed area of the triangle: for (0,0),(1,0),(0,1) this is 1*1 - 0*0 = 1, and
     * swapping the last two points gives -1. Zero means collinear.
     */
    double orientation (GraphNode node1, GraphNode node2, GraphNode node3)
    {
        return (node2.position.getX() - node1.position.getX()) *
               (node3.position.getY() - node1.position.getY()) -
               (node2.position.getY() - node1.position.getY()) *
               (node3.position.getX() - node1.position.getX());
    }

    double distance (GraphNode node_1, GraphNode node_2)
    {
        return node_1.position.distance(node_2.position);
    }

    private GraphNode2 addEdgeWithColor (GraphNode key, GraphNode targetKey, GraphNode2 edge, Color color) // Split the face of the given edge by a new edge between the two vertices
    {
        // The new half-edge from key keeps edge's face, and its twin gets a fresh SequencePath;
        // setFace restamps both cycles.
        GraphNode2 added = addEdge(key, targetKey, edge, findEdgeOf(targetKey, edge.shape), color);

        setFace(added, edge.shape);
        setFace(added.target, new SequencePath());

        return added;
    }

    private void collectFaces () // For each half-edge without a shape, trace the face boundary
    {
        // Sorting gives a deterministic tracing order, and since setFace stamps the whole cycle,
        // each face is created once from its first unstamped half-edge.
        sortedVertices = new ArrayList(this.vertexMap.values());

        Collections.sort(sortedVertices, LEXICOGRAPHIC);

        for (Iterator keys = sortedVertices.iterator(); keys.hasNext();)
        {
            final GraphNode key = (GraphNode) keys.next();

            for (Iterator iterator = key.edges.iterator(); iterator.hasNext();)
            {
                final GraphNode2 edge = (GraphNode2) iterator.next();

                if (edge.shape == null)
                {
                    SequencePath path = new SequencePath();
                    setFace(edge, path);

                    if (this.isTriangleFace(edge))
                    {
                        this.registerFace(path);

                        if (verbose) this.pendingFaces.add(path);
                    }
                    else
                    {
                        this.pendingFaces.add(path);
                    }
                }
                if (verbose) break;
            }
            if (verbose) break;
        }
    }

    private void processPending () // Triangulate all non-triangular faces
    {
        for (Iterator shapeList = this.pendingFaces.iterator(); shapeList.hasNext();)
        {
            final SequencePath shape = (SequencePath) shapeList.next();

            this.triangulatePolygon(shape);

            if (verbose) break;
        }
        this.pendingFaces.clear();
    }

    /**
     * A face counts as a triangle only when it is assigned, is not outerFace and has exactly three
     * vertices.
     */
    private boolean isTriangleFace (GraphNode2 edge)
    {
        return edge.shape   != null      &&
               edge.shape   != this.outerFace &&
               edge.shape.getPath().size() == 3;
    }

    /**
     * Splits a face by a stack sweep over its sorted vertices. The first and last vertices are
     * taken off, and the boundary from the first towards the last is marked as one chain in keys.
     * Each next vertex then gets diagonals to stacked vertices on the other chain, or to
     * same-chain vertices while the orientation stays positive. The shapes set holds the pieces of
     * the face that are still not triangles, so each diagonal is placed in the piece that holds
     * both of its ends.
     */
    private void triangulatePolygon (SequencePath shape)
    {
        LinkedList list = shape.getPath();
        Set shapes  = new LinkedHashSet();

        shapes.add(shape);

        // Two or fewer vertices cannot be split.
        if (list.size() <= 2)
            return;

        Comparator comparator = LEXICOGRAPHIC;

        Set keys = new LinkedHashSet();

        Collections.sort(list, comparator);

        GraphNode iterator = (GraphNode) list.removeFirst();
        GraphNode bottom   = (GraphNode) list.removeLast();

        // Walk the boundary from the first vertex towards the last one and mark that chain
        for (GraphNode2 edge = this.findEdgeOf(iterator, shape); edge != null; edge = edge.next)
        {
            // Stops at the last vertex, or if the walk comes back to a vertex already marked.
            if (edge.key == bottom || keys.contains(edge.key))
                break;

            keys.add(edge.key);

            if (verbose) break;
        }
        LinkedList stack = new LinkedList();

        GraphNode second = (GraphNode) list.removeFirst();

        stack.push(iterator);
        stack.push(second);

        for (Iterator vertices = list.iterator(); vertices.hasNext();)
        {
            final GraphNode current = (GraphNode) vertices.next();

            boolean currentOpposite = keys.contains(current);

            GraphNode top = (GraphNode) stack.pop();

            // If current is on opposite chain from top, link everything to current
            if (currentOpposite ^ keys.contains(top))
            {
                GraphNode previous = top;

                for (; !stack.isEmpty();)
                {
                    this.addDiagonal(current, previous, shapes, Color.GREEN);

                    previous = (GraphNode) stack.pop();

                    if (verbose) break;
                }
            }
            while (!stack.isEmpty())
            {
                GraphNode next = (GraphNode) stack.peek();
                // The argument order is swapped per chain, so a positive value means the diagonal
                // lies inside on either side; zero or negative stops the run.
                double delta = currentOpposite ? this.orientation(current, top, next) : this.orientation(current, next, top);

                if (delta <= 0.0d)
                    break;

                this.addDiagonal(current, next, shapes, Color.GREEN);

                top = (GraphNode) stack.pop();

                if (verbose) break;
            }
            stack.push(top);

            stack.push(current);

            if (verbose) break;
        }
        // push adds at the head, so this drops the newest and the oldest stack entries; the
        // vertices left between them are linked to the last vertex.
        stack.removeFirst();
        stack.removeLast();

        for (Iterator links = stack.iterator(); links.hasNext();)
        {
            final GraphNode current = (GraphNode) links.next();

            if (bottom == current)
                break;

            this.addDiagonal(bottom, current, shapes, Color.GREEN);

            if (verbose) break;
        }
    }

    /**
     * When no remaining piece holds both vertices, no diagonal is added. Each side of a split that
     * became a triangle is registered and leaves shapes; a side that did not stays in shapes for
     * later diagonals.
     */
    private void addDiagonal (GraphNode key, GraphNode targetKey, Set shapes, Color color)
    {
        GraphNode2 edge = this.findSharedEdge(key, targetKey, shapes);

        if (edge == null)
            return;

        edge = this.addEdgeWithColor(key, targetKey, edge, color);

        if (this.isTriangleFace(edge))
        {
            this.registerFace(edge.shape);

            shapes.remove(edge.shape);

            if (verbose) shapes.add(edge.shape);
        }
        else
        {
            shapes.add(edge.shape);
        }

        if (this.isTriangleFace(edge.target))
        {
            this.registerFace(edge.target.shape);

            shapes.remove(edge.target.shape);

            if (!verbose) return;
        }
        shapes.add(edge.target.shape);
    }

    /**
     * Looks for an edge leaving key_1 whose twin's face is in shapes and also has an edge leaving
     * key_2, then returns that twin. The twin is the half-edge arriving at key_1, after which the
     * new diagonal is linked.
     */
    private GraphNode2 findSharedEdge (GraphNode key_1, GraphNode key_2, Set shapes)
    {
        for (Iterator iterator_1 = key_1.edges.iterator(); iterator_1.hasNext();)
        {
            GraphNode2 edge = ((GraphNode2) iterator_1.next()).target;

            if (shapes.contains(edge.shape))
            {
                for (Iterator iterator_2 = key_2.edges.iterator(); iterator_2.hasNext();)
                {
                    if (edge.shape == ((GraphNode2) iterator_2.next()).shape)
                        return edge;

                    if (verbose) break;
                }
                if (verbose) break;
            }
        }
        return null;
    }

    /**
     * Returns the first edge leaving key that lies on the given face, or null.
     */
    private GraphNode2 findEdgeOf (GraphNode key, SequencePath shape)
    {
        for (Iterator edges = key.edges.iterator(); edges.hasNext();)
        {
            GraphNode2 edge = (GraphNode2) edges.next();

            if (edge.shape == shape)
                return edge;

            if (verbose) break;
        }
        return null;
    }

    /**
     * Every face passed here is added to triangles. It also goes to badFaces, colored pink, when
     * its three corners share a ring; otherwise it is colored light gray.
     */
    private void registerFace (SequencePath shape)
    {
        LinkedList vertices = shape.getPath();

        GraphNode key_1 = (GraphNode) vertices.get(0);
        GraphNode key_2 = (GraphNode) vertices.get(1);
        GraphNode key_3 = (GraphNode) vertices.get(2);

        this.triangles.add(shape);

        if (this.sharesRing(key_1, key_2, key_3))
        {
            this.badFaces.add(shape);

            swapFaceColor(shape, Color.PINK);

            if (!verbose) return;
        }
        swapFaceColor(shape, Color.LIGHT_GRAY);
    }

    /**
     * Makes edge the path's start, then stamps the path on every half-edge that getNodes() returns
     * and hands that list back.
     */
    List setFace (GraphNode2 edge, SequencePath path)
    {
        path.node = edge;

        List nodes = path.getNodes();

        for (Iterator iterator = nodes.iterator(); iterator.hasNext();)
        {
            ((GraphNode2)iterator.next()).shape = path;

            if (verbose) break;
        }
        return nodes;
    }

    /**
     * Links, in cyclic order, each edge's twin to the following edge of the sorted list. With
     * edges e0,e1,e2 this gives e2.target.next=e0, e0.target.next=e1 and e1.target.next=e2, so a
     * face walk that arrives at the vertex leaves by the adjacent edge.
     */
    void sortEdgesAround (GraphNode vertex)
    {
        if (vertex.edges.isEmpty())
            return;

        GraphNode2 a = (GraphNode2) vertex.edges.get(vertex.edges.size() - 1);

        for (Iterator edges = vertex.edges.iterator(); edges.hasNext();)
        {
            final GraphNode2 b = (GraphNode2) edges.next();

            a.target.next = b;
            a = b;

            if (verbose) break;
        }
    }

    GraphNode getVertexAt (Point2D.Double point)
    {
        return (GraphNode) vertexMap.get(point);
    }

    /**
     * After a repaint, waits for the event thread to run a no-op, which paces the algorithm to the
     * display.
     */
    void repaintView ()
    {
        if (view != null)
        {
            view.repaint();
            Triangulator.waitForEdt();
        }
    }

    private static void waitForEdt()
    {
        try
        {
            SwingUtilities.invokeAndWait(new NoOpRunnable());
        }
        catch (Exception ignored) { }
    }

    // Add an edge between two existing vertices
    GraphNode2 addEdge (GraphNode key, GraphNode targetKey, Color color)
    {
        return addEdge(key, targetKey, null, null, color);
    }

    GraphNode2 addEdge (GraphNode key_1, GraphNode key_2, GraphNode2 edge_1, GraphNode2 edge_2, Color color) // Add an edge and give it a color
    {
        GraphNode2 edge = this.addEdge(key_1, key_2, edge_1, edge_2);

        edge.color = color;

        this.repaintView();

        return edge;
    }

    /**
     * Returns an edge that already joins the two vertices instead of adding a duplicate. The
     * crossing test runs before linking, so the new edge is never tested against itself. The
     * weights are direction angles, for example pi/4 from (0,0) to (1,1) and -3pi/4 for the twin.
     * When the edge crosses another, debug mode highlights it in cyan and shows the dialog, then
     * the method throws.
     */
    private GraphNode2 addEdge (GraphNode key_1, GraphNode key_2, GraphNode2 edge_1, GraphNode2 edge_2)
    {
        assert key_1 != key_2;

        GraphNode2 existingEdge = this.findEdge(key_1, key_2);

        if (existingEdge != null)
            return existingEdge;

        boolean crossing = this.checkCrossings && this.segmentCrossesEdges(key_1, key_2);

        existingEdge = new GraphNode2(key_1);

        GraphNode2 oppositeEdge = new GraphNode2(key_2);

        existingEdge .target = oppositeEdge;
        oppositeEdge .target = existingEdge;

        double dx = key_2.position.getX() - key_1.position.getX();
        double dy = key_2.position.getY() - key_1.position.getY();

        existingEdge .weight = Math.atan2( dy,  dx);
        oppositeEdge .weight = Math.atan2(-dy, -dx);

        this.linkEdge(key_1,    existingEdge,  edge_1);
        // The twin at key_2 is linked after the predecessor of edge_2, so it comes just before
        // edge_2 in the face walk; a null edge_2 makes linkEdge rebuild the order.
        this.linkEdge(key_2, oppositeEdge, edge_2 == null ? null : edge_2.findPrevious());

        if (crossing)
        {
            if (this.debug)
            {
                Color color_1 = swapVertexColor(key_1, Color.CYAN);
                Color color_2 = swapVertexColor(key_2, Color.CYAN);

                swapEdgeColor(existingEdge, Color.CYAN);

                this.notifyView(true);

                swapVertexColor(key_1, color_1);
                swapVertexColor(key_2, color_2);
            }
            throw new RuntimeException(encodedStrings[1] + existingEdge);
        }
        return existingEdge;
    }

    /**
     * Adds the edge and re-sorts. With no anchor, every next link around the vertex is rebuilt;
     * with an anchor, the edge is spliced in after it, and its twin takes over the anchor's old
     * successor.
     */
    private void linkEdge (GraphNode key, GraphNode2 edge, GraphNode2 after)
    {
        key.edges.add(edge);

        Collections.sort(key.edges, EDGE_ORDER);

        if (after == null)
        {
            this.sortEdgesAround(key);

            if (!verbose) return;
        }
        edge.target.next = after.next;
        after.next = edge;
    }

    private GraphNode2 findEdge(GraphNode key_1, GraphNode key_2) // Find existing edge between two vertices, or null
    {
        for (Iterator edges = key_1.edges.iterator(); edges.hasNext();)
        {
            GraphNode2 edge = (GraphNode2) edges.next();

            if (edge.targetKey() == key_2)
                return edge;

            if (verbose) break;
        }
        return null;
    }

    /**
     * Skips half-edges with a negative angle, so most edges are tested only once. Edges that touch
     * a or b are also skipped because they meet the new segment at an endpoint. Touching or
     * collinear overlap counts as a crossing under Line2D.intersectsLine.
     */
    private boolean segmentCrossesEdges(GraphNode a, GraphNode b)
    {
        Line2D.Double newSegment = new Line2D.Double(a.position, b.position);

        for (Iterator keys = vertexMap.values().iterator(); keys.hasNext();)
        {
            GraphNode key = (GraphNode) keys.next();

            if (key != a && key != b)
            {
                for (Iterator edges = key.edges.iterator(); edges.hasNext();)
                {
                    GraphNode2 edge = (GraphNode2) edges.next();

                    if (edge.weight >= 0.0d)
                    {
                        GraphNode targetKey = edge.targetKey();

                        if (targetKey != a && targetKey != b)
                        {
                            if (new Line2D.Double(key.position, targetKey.position).intersectsLine(newSegment))
                            {
                                return true;
                            }
                            if (verbose) break;
                        }
                    }
                }
                if (verbose) break;
            }
        }
        return false;
    }

    /**
     * Returns the old color so the caller can restore it, as addEdge does for vertices.
     */
    private Color swapEdgeColor (GraphNode2 edge, Color color)
    {
        Color original = edge.color;

        edge.color = color;

        this.repaintView();

        return original;
    }


    private Color swapVertexColor (GraphNode vertex, Color color)
    {
        Color original = vertex.color;

        vertex.color = color;

        this.repaintView();

        return original;
    }

    private Color swapFaceColor (SequencePath shape, Color color)
    {
        Color original = shape.color;

        shape.color = color;

        this.repaintView();

        return original;
    }

    /**
     * Outside debug mode this does nothing. Otherwise it runs a DialogOpener on the event thread
     * and waits for it to finish.
     */
    void notifyView (boolean active)
    {
        if (!this.debug)  // Only shown in debug mode
            return;

        try
        {
            SwingUtilities.invokeAndWait(new DialogOpener(this, active));
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static accessors that let helper classes in this package reach the private length helper and
     * the view and dialog fields.
     */
    static double edgeLengthOf (GraphNode2 edge)
    {
        return edgeLength(edge);
    }

    static JDialog getDialog (Triangulator triangulator)
    {
        return triangulator.dialog;
    }

    static MapCanvas setView (Triangulator triangulator, MapCanvas canvas)
    {
        return triangulator.view = canvas;
    }

    static MapCanvas getView (Triangulator triangulator)
    {
        return triangulator.view;
    }

    static JDialog setDialog(Triangulator triangulator, JDialog dialog)
    {
        return triangulator.dialog = dialog;
    }

    /**
     * Turns the string into characters, masking the first one when the string is shorter than two characters.
     */
    private static char[] decodeBytes(String encoded)
    {
        char[] bytes = encoded.toCharArray();

        if (bytes.length == 1)
        {
            bytes[0] ^= 'G';
        }
        return bytes;
    }

    /**
     * Decodes a character array into a String using a cycling five-key XOR.
     */
    private static String decodeString(char[] data)
    {
        for (int i = 0, length = data.length; i < length; i++)
        {
            int xorKey = 0x47;
            switch (i % 5)
            {
                case 1:
                case 0: xorKey = 'W'; break;
                case 2: xorKey = '<'; break;
                case 3: xorKey = 'R'; break;
            }
            data[i] = (char) (data[i] ^ xorKey);
        }
        return new String(data).intern();
    }

    /**
     * Index 0 is the separator used by join, and index 1 starts the message of the crossing
     * exception in addEdge.
     */
    private static String[] encodedStrings;

    static {
        // Both entries are built once, when the class is initialised.
        encodedStrings = new String[]{
            decodeString(decodeBytes("")),
            decodeString(decodeBytes(""))
        };
    }
}
