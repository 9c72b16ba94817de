/*
 * Builds a triangle mesh (Graph2) from the ordered node chains of a ClusterIndex's links, treated
 * as polygon boundaries in a single plane. The static entry point creates a one-shot instance
 * whose pipeline runs in a fixed order: index each distinct node, choose a plane normal and
 * centroid, project every vertex into a local (x, height, depth) frame, link consecutive chain
 * nodes with twin half-edges kept in angle-sorted rings, connect the vertices through left and
 * right chains and a status-tree sweep, then cut every remaining face into triangles. Vertex
 * groups, half-edge rings, face loops and the two status trees are shared instance state that
 * these steps build on one another. Each finished triangle is written into the returned graph
 * using the vertices' original 3D points.
 */
package com.valrinix.earth;

import com.valrinix.util.BindingException;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.IndexedComplex;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Triangle;
import com.valrinix.util.math.Vector3;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

/**
 * Each instance is used once, by triangulate, so its collections start empty and are not cleared
 * between runs.
 */
public class FaceTriangulator {
    /**
     * Sorts vertices before they are fed to the left and right chain builders in sweep.
     */
    private static final Comparator lexOrder = new ComparatorByKey();
    /**
     * Sweep order: sorts sortedVertices once and sorts each face's node list before it is
     * triangulated.
     */
    private static final Comparator vertexOrder = new DepthComparator2();
    /**
     * Keys both status trees; lowerKey and higherKey are called with a SeriesHolder, so this
     * comparator is asked to order a vertex against the stored segment keys.
     */
    private static final Comparator positionOrder = new IntervalComparator();
    /**
     * Sorts each vertex's outgoing half-edges into the rotational ring that insertIntoRing
     * relinks.
     */
    private static final Comparator angleOrder = new SegmentComparator();

    private final Collection faces;
    /**
     * One SeriesHolder per distinct Node2; insertion order is kept, so collectPoints and the
     * vertex loops run in the order nodes were first met.
     */
    private final Map vertexMap = new LinkedHashMap();
    /**
     * Set by choosePlane; after computeCentroid its first non-zero component, checked from z to y
     * to x, is positive.
     */
    private Vector3 planeNormal;
    private Point3D centroid;
    /**
     * Filled and sorted by sortVertices; its first entry seeds the outer face and rootSet in
     * sweep.
     */
    private final List sortedVertices = new ArrayList();
    /**
     * Vertex sequence built by addToLeftChain; later walked by colorChain to add red links.
     */
    private final LinkedList leftChain = new LinkedList();
    private final LinkedList rightChain = new LinkedList();
    /**
     * Live vertex groups; each new vertex adds its own group, and unionSets removes the group it
     * empties.
     */
    private final Set sets = new HashSet();
    /**
     * The loop reached from the first sorted vertex's first half-edge; connectEvents,
     * findSharedEdge and finalizeFaces skip half-edges on it.
     */
    private final RayPath outerFace = new RayPath();
    /**
     * Group of the first sorted vertex; connectEvents adds an extra diagonal for every vertex
     * whose group differs.
     */
    private SortedItemSet rootSet;
    /**
     * Faces larger than a triangle that finalizeFaces hands to the region triangulator.
     */
    private final LinkedList pendingFaces = new LinkedList();
    /**
     * Receives each triangle through setSource in emitTriangle and is the result of
     * buildTriangulation.
     */
    private final Graph2 triangulation = new IndexedComplex();
    /**
     * Stays null unless showDialog runs, so the repaint calls made by each colour setter do
     * nothing otherwise.
     */
    private SectionPanel view;
    private JDialog dialog;
    private final ClusterIndex input;
    /**
     * Maps a segment to the vertex most recently recorded for it on the left side;
     * replaceLeftStatus swaps that vertex through TreeMap.put, which returns the previous value.
     */
    private final TreeMap leftStatus = new TreeMap(positionOrder);
    private final TreeMap rightStatus = new TreeMap(positionOrder);
    /**
     * Mirrors whether assertions are enabled for this class; while they are off, the membership
     * checks in unionSets are skipped.
     */
    static final boolean assertionsDisabled = !FaceTriangulator.class.desiredAssertionStatus();
    /**
     * Read into a local doSingle by most methods; when true, most loops stop after their first
     * pass.
     */
    public static boolean singleStep = false;
    /**
     * Four messages produced at class load by decodeString: index 0 is the dialog title, 1 and 3
     * are the status-tree errors, 2 is the error for an input with no clusters.
     */
    private static String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * Returns null when there are fewer than two links or fewer than three distinct nodes.
     */
    public static Graph2 triangulate(ClusterIndex clusterIndex) {
        try {
            FaceTriangulator triangulator = new FaceTriangulator(clusterIndex);
            return triangulator.buildTriangulation();
        } catch (Exception ex) {
            // Any failure, checked or not, is printed and rethrown as a BindingException carrying
            // only the original message, so the original stack trace stays in the printed output
            // alone.
            ex.printStackTrace();
            throw new BindingException(ex.getMessage());
        }
    }

    /**
     * Returns the 3D length, not an angle, of the vector between the projected shapes of
     * edge.value and edge.getValue().
     */
    private static double edgeAngle(RaySegment edge) {
        Point3D a = edge.value.shape;
        Point3D b = edge.getValue().shape;
        Vector3 delta = a.vectorTo(b);
        return delta.length3();
    }

    /**
     * Orders by projected y (height) first, then x, then z; for example (5,1,0) sorts before
     * (0,2,0) because 1 < 2, whatever the x values.
     */
    private static int comparePoints(Point3D a, Point3D b) {
        int diff = compareValues(a.getY(), b.getY());
        if (diff == 0) {
            diff = compareValues(a.getX(), b.getX());
        }
        if (diff == 0) {
            diff = compareValues(a.getZ(), b.getZ());
        }
        return diff;
    }

    /**
     * NaN compares as neither equal nor less, so compareValues(NaN, 1) and compareValues(1, NaN)
     * both return 1.
     */
    private static int compareValues(double a, double b) {
        return a == b ? 0 : (a < b ? -1 : 1);
    }

    /**
     * Only stores the input; all work waits for buildTriangulation.
     */
    private FaceTriangulator(ClusterIndex clusterIndex) {
        this.input = clusterIndex;
        this.faces = clusterIndex.getLinks();
    }

    /**
     * The step order matters: projection needs the plane, edge angles need the projected shapes,
     * and the sweep and face steps need the edges and rings built before them.
     */
    private Graph2 buildTriangulation() {
        // With fewer than two links, nothing is built and null is returned.
        if (faces.size() < 2) {
            return null;
        } else {
            indexVertices();
            // Three distinct nodes are the minimum for a triangle; duplicates across links count
            // once.
            if (vertexCount() < 3) {
                return null;
            } else {
                // Sets planeNormal and centroid, which sortVertices reads.
                choosePlane();
                sortVertices();
                classifyAllFaces();
                sweep();
                assignFaces();
                connectEvents();
                finalizeFaces();
                return triangulation;
            }
        }
    }

    /**
     * Creates a holder the first time a node is met and, for each link that contains the node,
     * adds that link to the holder's uniqueSeries, which sharesFace reads later.
     */
    private void indexVertices() {
        boolean doSingle = singleStep;

        // Iteration follows the order of getLinks, which also fixes vertexMap's insertion order.
        for (Iterator faceIt = faces.iterator(); faceIt.hasNext(); ) {
            ProfileChain face = (ProfileChain) faceIt.next();
            Iterator nodeIt = face.getNodes().iterator();

            while (nodeIt.hasNext()) {
                Node2 node = (Node2) nodeIt.next();
                SeriesHolder holder = vertexFor(node);
                if (holder == null) {
                    holder = new SeriesHolder(node);
                    sets.add(holder.parent);
                    vertexMap.put(node, holder);
                }

                // A link that repeats a node adds itself to the same holder again; whether it is
                // stored twice depends on that collection.
                holder.uniqueSeries.add(face);
                if (doSingle) {
                    break;
                }
            }

            if (doSingle) {
                break;
            }
        }

    }

    /**
     * Picks the plane normal from the number of clusters: three or more, or any case with no
     * usable horizontal origin, fit the normal to the points with majorAxis; one or two clusters
     * can instead build it from a cluster origin crossed with world z; zero clusters is an error.
     */
    private void choosePlane() {
        boolean doSingle = singleStep;
        Point3D[] points = collectPoints();

        // With at least three clusters, the points alone decide the plane.
        if (input.getClusters().size() >= 3) {
            planeFromPoints(points);
            if (!doSingle) {
                return;
            }
        }

        // Uses the origin of the other cluster when one origin has a vertical component; for
        // example first = (0,0,1) and second = (1,0,0) give second × z = (0,-1,0), which
        // computeCentroid flips to (0,1,0).
        if (input.getClusters().size() == 2) {
            ElementTrace[] traces = (ElementTrace[]) input.getClusters().toArray(new ElementTrace[2]);
            Vector3 first = traces[0].getOrigin();
            Vector3 second = traces[1].getOrigin();
            Vector3 axis = null;
            // When both origins have a vertical component this test matches first, so second is
            // used.
            if (first.dotProduct(new Vector3(0.0D, 0.0D, 1.0D)) != 0.0D) {
                axis = second;
            } else if (second.dotProduct(new Vector3(0.0D, 0.0D, 1.0D)) != 0.0D) {
                axis = first;
            }

            if (axis == null) {
                planeFromPoints(points);
                if (!doSingle) {
                    return;
                }
            }

            // The cross product with world z is horizontal, so the plane is vertical and contains
            // the chosen origin direction.
            planeNormal = axis.cross(new Vector3(0.0D, 0.0D, 1.0D));
            computeCentroid(points);
            if (!doSingle) {
                return;
            }
        }

        // toArray into a two-slot array leaves the unused slot null; only traces[0] is read.
        if (input.getClusters().size() == 1) {
            ElementTrace[] traces = (ElementTrace[]) input.getClusters().toArray(new ElementTrace[2]);
            Vector3 axis = traces[0].getOrigin();
            // A horizontal origin (no z component) gives a vertical plane through that direction;
            // any other origin falls back to the point fit.
            if (axis.dotProduct(new Vector3(0.0D, 0.0D, 1.0D)) == 0.0D) {
                planeNormal = axis.cross(new Vector3(0.0D, 0.0D, 1.0D));
                computeCentroid(points);
                if (doSingle) {
                    planeFromPoints(points);
                }
            } else {
                planeFromPoints(points);
            }

            if (!doSingle) {
                return;
            }
        }

        // Only reached when none of the branches above returned.
        if (input.getClusters().size() == 0) {
            throw new BindingException(strings[2]);
        }
    }

    /**
     * majorAxis output becomes the normal; the centroid step then fixes its sign.
     */
    private void planeFromPoints(Point3D[] points) {
        planeNormal = GeometryFit.majorAxis(points);
        computeCentroid(points);
    }

    /**
     * Fixes the normal's sign, then takes the plain mean of all points; buildTriangulation only
     * calls it with at least three points, so the count is never zero here.
     */
    private void computeCentroid(Point3D[] points) {
        boolean doSingle = singleStep;
        // orient the normal so that its first non-zero component (z, then y, then x) is positive
        if (planeNormal.getZ() < 0.0D || planeNormal.getZ() == 0.0D && planeNormal.getY() < 0.0D || planeNormal.getZ() == 0.0D && planeNormal.getY() == 0.0D && planeNormal.getX() < 0.0D) {
            planeNormal = planeNormal.scale(-1.0D);
        }

        // points.length is used both as the loop bound and as the divisor.
        int count = points.length;
        double sumX = 0.0D;
        double sumY = 0.0D;
        double sumZ = 0.0D;
        Point3D[] pointArray = points;
        int pointCount = points.length;

        for (int i = 0; i < pointCount; ++i) {
            Point3D point = pointArray[i];
            sumX += point.getX();
            sumY += point.getY();
            sumZ += point.getZ();
            if (doSingle) {
                break;
            }
        }

        // Example: points (0,0,0), (2,0,0) and (1,3,0) give centroid (1,1,0).
        centroid = new Point3D(sumX / count, sumY / count, sumZ / count);
    }

    /**
     * Gives each vertex a local shape: x along the common face's origin when all links share one
     * context (otherwise the normalized normal × z), y along world z, and z along x-axis × z; then
     * sorts the vertices with vertexOrder.
     */
    private void sortVertices() {
        boolean doSingle = singleStep;
        ElementTrace common = commonFace();
        Vector3 axis;
        // The fallback axis is horizontal and lies in the plane, because it is perpendicular to
        // both the normal and z.
        if (common == null) {
            axis = planeNormal.cross(new Vector3(0.0D, 0.0D, 1.0D)).normalize();
            if (doSingle) {
                axis = common.getOrigin();
            }
        } else {
            axis = common.getOrigin();
        }

        Vector3 unitZ = new Vector3(0.0D, 0.0D, 1.0D);
        Vector3 projected2 = axis.cross(unitZ);
        Iterator holderIt = vertexMap.values().iterator();

        double depth;
        while (holderIt.hasNext()) {
            SeriesHolder holder = (SeriesHolder) holderIt.next();
            Point3D point = holder.owner.getPoint();
            // Example: axis (1,0,0), offset (2,3,4) gives x = 2 and height y = 4, and axis × z =
            // (0,-1,0) gives depth -3, so the shape is (2,4,-3).
            Vector3 offset = centroid.vectorTo(point);
            double depthX = offset.dotProduct(axis);
            depth = offset.dotProduct(unitZ);
            double depthZ = offset.dotProduct(projected2);
            // From here on, shape is the 2D working position: toPoint2D, orientation,
            // comparePoints and the edge angles all read it.
            holder.shape = new Point3D(depthX, depth, depthZ);
            sortedVertices.add(holder);
            if (doSingle) {
                break;
            }
        }

        Collections.sort(sortedVertices, vertexOrder);
    }

    /**
     * Returns the context shared by every link, or null once two links differ; on the first link,
     * equals(null) is false by the equals contract, so common takes that context.
     */
    private ElementTrace commonFace() {
        boolean doSingle = singleStep;
        ElementTrace common = null;

        Iterator faceIt;
        for (faceIt = faces.iterator(); faceIt.hasNext(); ) {
            ProfileChain face = (ProfileChain) faceIt.next();
            ElementTrace context = face.getContext();
            if (!context.equals(common)) {
                if (common != null) {
                    return null;
                }

                common = context;
                if (doSingle) {
                    return null;
                }
            }

            if (doSingle) {
                break;
            }
        }

        return common;
    }

    /**
     * Runs after sortVertices because classifyFace reads the projected shapes and createEdge
     * computes angles from them.
     */
    private void classifyAllFaces() {
        boolean doSingle = singleStep;
        Iterator faceIt = faces.iterator();

        while (faceIt.hasNext()) {
            ProfileChain face = (ProfileChain) faceIt.next();
            classifyFace(face);
            if (doSingle) {
                break;
            }
        }

    }

    /**
     * Marks chain endpoints and links consecutive nodes with edge pairs. An empty chain does
     * nothing, and a one-node chain is only painted magenta.
     */
    private void classifyFace(ProfileChain face) {
        boolean doSingle = singleStep;
        List nodes = face.getNodes();
        if (nodes.isEmpty()) {
            return;
        }

        SeriesHolder first = vertexFor((Node2) nodes.get(0));
        if (nodes.size() == 1) {
            setVertexColor(first, Color.MAGENTA);
            return;
        }

        SeriesHolder last = vertexFor((Node2) nodes.get(nodes.size() - 1));
        double deltaX = Math.abs(last.shape.getX() - first.shape.getX());
        double deltaY = Math.abs(last.shape.getY() - first.shape.getY());
        Vector3 normal = face.getContext().getNormal();
        // A context normal passes when its angle to world z is under 45 degrees; for example
        // (0,0.6,0.8) has |n·z| = 0.8 > 1/√2 ≈ 0.707.
        double threshold = normal.length3() / Math.sqrt(2.0D);
        if (Math.abs(normal.dotProduct(new Vector3(0.0D, 0.0D, 1.0D))) > threshold) {
            // A node that is the last of one chain and the first of another clears its flag and
            // goes back to black instead of being marked twice.
            if (first.selected) {
                first.selected = false;
                setVertexColor(first, Color.BLACK);
                if (doSingle) {
                    first.visible = true;
                    setVertexColor(first, Color.RED);
                }
            } else {
                first.visible = true;
                setVertexColor(first, Color.RED);
            }

            if (last.visible) {
                last.visible = false;
                setVertexColor(last, Color.BLACK);
                if (doSingle) {
                    last.selected = true;
                    setVertexColor(last, Color.BLUE);
                }
            } else {
                last.selected = true;
                setVertexColor(last, Color.BLUE);
            }
        }

        // Links each node to the next one in chain order; createEdgePair ignores a pair that
        // already exists.
        SeriesHolder previous = null;
        Iterator nodeIt = nodes.iterator();

        while (nodeIt.hasNext()) {
            Node2 node = (Node2) nodeIt.next();
            SeriesHolder current = vertexFor(node);
            if (previous != null) {
                createEdge(previous, current);
            }
            previous = current;
            if (doSingle) {
                break;
            }
        }

    }

    /**
     * Feeds every vertex, in lexOrder, to both chain builders; colours the chain links; then
     * claims the outer face from the first sorted vertex's first half-edge.
     */
    private void sweep() {
        boolean doSingle = singleStep;
        List vertexList = new ArrayList(vertexMap.values());
        Collections.sort(vertexList, lexOrder);
        Iterator vertexIt = vertexList.iterator();

        while (vertexIt.hasNext()) {
            SeriesHolder vertex = (SeriesHolder) vertexIt.next();
            addToLeftChain(vertex);
            addToRightChain(vertex);
            if (doSingle) {
                break;
            }
        }

        // Chain links are added only between neighbours that share no link, since neighbours that
        // share one are treated as already joined.
        colorChain(leftChain, Color.RED);
        colorChain(rightChain, Color.BLUE);
        // Assumes sortedVertices is non-empty and that its first vertex has at least one
        // half-edge.
        SeriesHolder first = (SeriesHolder) sortedVertices.get(0);
        assignFace((RaySegment) first.entries.get(0), outerFace);
        rootSet = first.parent;
    }

    /**
     * Walks consecutive chain entries and adds a coloured diagonal between any two that share no
     * link; existing edges are left alone because createEdgePair returns null for them.
     */
    private void colorChain(LinkedList chain, Color color) {
        boolean doSingle = singleStep;
        SeriesHolder previous = null;
        Iterator chainIt = chain.iterator();

        while (chainIt.hasNext()) {
            SeriesHolder next = (SeriesHolder) chainIt.next();
            if (previous != null && !sharesFace(previous, next)) {
                addDiagonalColored(previous, next, color);
            }

            previous = next;
            if (doSingle) {
                break;
            }
        }

    }

    /**
     * Tests the projected segment a–b against every stored half-edge not touching a or b, and
     * returns on the first hit.
     */
    private boolean crossesEdge(SeriesHolder a, SeriesHolder b) {
        boolean doSingle = singleStep;

        // Line2D.intersectsLine also reports touching endpoints, which is why half-edges that end
        // at a or b are skipped below.
        Line2D.Double probe = new Line2D.Double(toPoint2D(a), toPoint2D(b));

        Iterator vertexIt = vertexMap.values().iterator();

        while (vertexIt.hasNext()) {
            SeriesHolder source = (SeriesHolder) vertexIt.next();
            if (source != a && source != b) {
                Iterator edgeIt = source.entries.iterator();

                while (edgeIt.hasNext()) {
                    RaySegment edge = (RaySegment) edgeIt.next();
                    // Twin weights are opposite atan2 angles, so skipping negative weights usually
                    // tests each undirected edge through only one of its halves.
                    if (edge.weight < 0.0D) {
                        continue;
                    }

                    SeriesHolder target = edge.getValue();
                    if (target == a || target == b) {
                        continue;
                    }

                    Line2D.Double seg = new Line2D.Double(toPoint2D(source), toPoint2D(target));
                    if (seg.intersectsLine(probe)) {
                        return true;
                    }

                    if (doSingle) {
                        break;
                    }
                }

                if (doSingle) {
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Compares input links, not RayPath faces: true when some link holds both vertices, for
     * example two nodes of the same chain.
     */
    private boolean sharesFace(SeriesHolder a, SeriesHolder b) {
        boolean doSingle = singleStep;

        Iterator faceIt = a.uniqueSeries.iterator();

        do {
            if (!faceIt.hasNext()) {
                return false;
            }

            ProfileChain face = (ProfileChain) faceIt.next();
            if (b.uniqueSeries.contains(face)) {
                return true;
            }

            if (doSingle) {
                return false;
            }
        }
        while (true);
    }

    /**
     * Keeps a chain by popping its last entry and testing the turn lastLeft → removed → vertex. A
     * left turn (positive orientation), or a visible removed vertex whose two joining segments
     * cross nothing, restores removed and appends vertex; otherwise removed stays dropped and the
     * test repeats on the shorter chain.
     */
    private void addToLeftChain(SeriesHolder vertex) {
        if (leftChain.size() < 2) {
            leftChain.add(vertex);
        } else {
            SeriesHolder removed = (SeriesHolder) leftChain.removeLast();
            SeriesHolder lastLeft = (SeriesHolder) leftChain.getLast();
            // Example: lastLeft (0,0), removed (1,1) and vertex (2,0) give orientation -2, so
            // removed survives only if it is visible and both segments are clear.
            if (orientation(lastLeft, removed, vertex) > 0.0D || removed.visible && !crossesEdge(lastLeft, removed) && !crossesEdge(removed, vertex)) {
                appendPair(leftChain, removed, vertex);
            } else {
                // Each recursion removes one entry, so it ends once the chain holds fewer than
                // two.
                addToLeftChain(vertex);
            }
        }

    }

    /**
     * Mirror of addToLeftChain: keeps clockwise turns (negative orientation) or selected vertices
     * with clear segments.
     */
    private void addToRightChain(SeriesHolder vertex) {
        if (rightChain.size() < 2) {
            rightChain.add(vertex);
        } else {
            SeriesHolder removed = (SeriesHolder) rightChain.removeLast();
            SeriesHolder lastRight = (SeriesHolder) rightChain.getLast();
            if (orientation(lastRight, removed, vertex) < 0.0D || removed.selected && !crossesEdge(lastRight, removed) && !crossesEdge(removed, vertex)) {
                appendPair(rightChain, removed, vertex);
            } else {
                addToRightChain(vertex);
            }
        }

    }

    /**
     * Restores the popped vertex before the new one, so the chain order is kept.
     */
    private void appendPair(LinkedList chain, SeriesHolder removed, SeriesHolder vertex) {
        chain.add(removed);
        chain.add(vertex);
    }

    /**
     * Z component of (b−a) × (c−a) in projected x and height; positive means a counter-clockwise
     * turn. Example: a (0,0), b (1,0), c (0,1) give 1.
     */
    private double orientation(SeriesHolder a, SeriesHolder b, SeriesHolder c) {
        double abx = b.shape.getX() - a.shape.getX();
        double aby = b.shape.getY() - a.shape.getY();
        double acx = c.shape.getX() - a.shape.getX();
        double acy = c.shape.getY() - a.shape.getY();
        return abx * acy - aby * acx;
    }

    /**
     * Visits vertices in sweep order. A vertex outside rootSet is first joined to the nearer of
     * its neighbouring status entries, opening a new face. Each of its half-edges not on the outer
     * face is then classified and handed to one of six handlers through EventTypeMap.ordinalMap.
     */
    private void connectEvents() {
        boolean doSingle = singleStep;
        Iterator vertexIt = sortedVertices.iterator();

        while (vertexIt.hasNext()) {
            SeriesHolder vertex = (SeriesHolder) vertexIt.next();
            // Once the magenta diagonal is added, createEdgePair merges the groups, so later
            // vertices of the same group are joined to the root group.
            if (vertex.parent != rootSet) {
                Object lowerKey = leftStatus.lowerKey(vertex);
                SeriesHolder lower = (SeriesHolder) leftStatus.get(lowerKey);
                Object higherKey = rightStatus.higherKey(vertex);
                SeriesHolder higher = (SeriesHolder) rightStatus.get(higherKey);
                // Candidates come from the left entry just below the vertex and the right entry
                // just above it.
                SeriesHolder chosen = pickNearest(vertex, lower, higher);
                RaySegment diagonal = addDiagonalColored(vertex, chosen, Color.MAGENTA);
                assignFace(diagonal, new RayPath());
            }

            Iterator segmentIt = vertex.getSeriesList().iterator();

            while (segmentIt.hasNext()) {
                RaySegment segment = (RaySegment) segmentIt.next();
                // Half-edges on the outer face carry no events.
                if (segment.path != outerFace) {
                    EarthModel type = classifyVertex(vertex, segment);
                    switch (EventTypeMap.ordinalMap[type.ordinal()]) {
                        case 1:
                            insertEdge(vertex, segment);
                            if (!doSingle) {
                                break;
                            }
                        case 2:
                            removeEdge(vertex, segment);
                            if (!doSingle) {
                                break;
                            }
                        case 3:
                            endEdge(vertex, segment);
                            if (!doSingle) {
                                break;
                            }
                        case 4:
                            startEdge(vertex, segment);
                            if (!doSingle) {
                                break;
                            }
                        case 5:
                            splitEdge(vertex, segment);
                            if (!doSingle) {
                                break;
                            }
                        case 6:
                            mergeEdge(vertex, segment);
                    }

                    if (doSingle) {
                        break;
                    }
                }
            }

            if (doSingle) {
                break;
            }
        }

    }

    /**
     * Returns the nearer candidate by 3D distance, with ties going to b; a candidate that shares a
     * link with ref scores Double.MAX_VALUE, so with da = MAX and db = 4, b wins.
     */
    private SeriesHolder pickNearest(SeriesHolder ref, SeriesHolder a, SeriesHolder b) {
        if (a == b) {
            return a;
        } else {
            double da = edgeDistance(ref, a);
            double db = edgeDistance(ref, b);
            return da < db ? a : b;
        }
    }

    /**
     * Uses the nodes' original 3D points, not the projected shapes.
     */
    private double edgeDistance(SeriesHolder a, SeriesHolder b) {
        return sharesFace(a, b) ? Double.MAX_VALUE : a.owner.getPoint().distance(b.owner.getPoint());
    }

    /**
     * Records the vertex for the segment's next half-edge on the left and for the segment itself
     * on the right.
     */
    private void insertEdge(SeriesHolder vertex, RaySegment segment) {
        leftStatus.put(segment.next, vertex);
        rightStatus.put(segment, vertex);
    }

    /**
     * Drops both records and joins the vertex to each former recorded vertex that is a merge
     * vertex on this face.
     */
    private void removeEdge(SeriesHolder vertex, RaySegment segment) {
        SeriesHolder leftVal = (SeriesHolder) leftStatus.remove(segment);
        SeriesHolder rightVal = (SeriesHolder) rightStatus.remove(segment.next);
        linkIfVisible(vertex, leftVal, segment);
        linkIfVisible(vertex, rightVal, segment);
    }

    /**
     * Installs the vertex as the new record just below and just above itself, and joins it to each
     * vertex it replaced.
     */
    private void splitEdge(SeriesHolder vertex, RaySegment segment) {
        addDiagonal(vertex, replaceLeftStatus(vertex), segment, Color.CYAN);
        addDiagonal(vertex, replaceRightStatus(vertex), segment, Color.CYAN);
    }

    /**
     * Runs both merge steps, so records on both sides are checked and replaced.
     */
    private void mergeEdge(SeriesHolder vertex, RaySegment segment) {
        handleLeftMerge(vertex, segment);
        handleRightMerge(vertex, segment);
    }

    /**
     * Clears and replaces on the left side, then records the vertex for the next half-edge.
     */
    private void endEdge(SeriesHolder vertex, RaySegment segment) {
        handleLeftMerge(vertex, segment);
        leftStatus.put(segment.next, vertex);
    }

    /**
     * Replaces on the left and clears on the right, then records the vertex for this segment on
     * the right.
     */
    private void startEdge(SeriesHolder vertex, RaySegment segment) {
        handleRightMerge(vertex, segment);
        rightStatus.put(segment, vertex);
    }

    /**
     * Removes the left record for the segment and links to it if needed, then replaces the record
     * above on the right and links to the vertex that record held.
     */
    private void handleLeftMerge(SeriesHolder vertex, RaySegment segment) {
        SeriesHolder leftVal = (SeriesHolder) leftStatus.remove(segment);
        linkIfVisible(vertex, leftVal, segment);
        leftVal = replaceRightStatus(vertex);
        linkIfVisible(vertex, leftVal, segment);
    }

    /**
     * Replaces the record below on the left and links to it if needed, then removes the right
     * record for the next half-edge and links to it.
     */
    private void handleRightMerge(SeriesHolder vertex, RaySegment segment) {
        SeriesHolder leftVal = replaceLeftStatus(vertex);
        linkIfVisible(vertex, leftVal, segment);
        leftVal = (SeriesHolder) rightStatus.remove(segment.next);
        linkIfVisible(vertex, leftVal, segment);
    }

    /**
     * A diagonal is added only toward a merge vertex on the segment's face; a null vertex is
     * ignored.
     */
    private void linkIfVisible(SeriesHolder a, SeriesHolder b, RaySegment segment) {
        if (hasMergeEdge(b, segment.path)) {
            addDiagonal(a, b, segment, Color.CYAN);
        }
    }

    /**
     * Looks up the vertex's half-edge on this face and classifies the vertex using that
     * half-edge's reverse.
     */
    private boolean hasMergeEdge(SeriesHolder vertex, RayPath path) {
        if (vertex == null) {
            return false;
        } else {
            RaySegment edge = edgeOnFace(vertex, path);
            if (edge == null) {
                return false;
            } else {
                // findReverse flips the half-edge whose classification is tested.
                edge = edge.findReverse();
                return classifyVertex(vertex, edge) == EarthModel.MERGE;
            }
        }
    }

    /**
     * TreeMap.put returns the old value, so this installs the vertex and returns the one it
     * replaced; having no key below is an error.
     */
    private SeriesHolder replaceLeftStatus(SeriesHolder vertex) {
        Object key = leftStatus.lowerKey(vertex);
        if (key == null) {
            throw new RuntimeException(strings[3]);
        } else {
            return (SeriesHolder) leftStatus.put(key, vertex);
        }
    }

    /**
     * Same swap as replaceLeftStatus, using the nearest right key above; having no key above is an
     * error.
     */
    private SeriesHolder replaceRightStatus(SeriesHolder vertex) {
        Object key = rightStatus.higherKey(vertex);
        if (key == null) {
            throw new RuntimeException(strings[1]);
        } else {
            return (SeriesHolder) rightStatus.put(key, vertex);
        }
    }

    /**
     * Enforces the shared-link check before adding.
     */
    private RaySegment addDiagonal(SeriesHolder source, SeriesHolder target, RaySegment segment, Color color) {
        return addDiagonalChecked(source, target, segment, color, false);
    }

    /**
     * Returns null when there is no segment, when the ends share a link (unless bypassed), or when
     * the edge already exists.
     */
    private RaySegment addDiagonalChecked(SeriesHolder source, SeriesHolder target, RaySegment segment, Color color, boolean bypassVisibility) {
        if (segment == null) {
            return null;
        } else if (!bypassVisibility && sharesFace(source, target)) {
            return null;
        } else {
            // The target's half-edge on the same face becomes the ring anchor at the target, so
            // the new pair is spliced into that face.
            RaySegment reverse = edgeOnFace(target, segment.path);
            RaySegment added = addDiagonalWithColor(source, target, segment, reverse, color);
            if (added == null) {
                return null;
            } else {
                // Splitting the face: the new half-edge keeps the old RayPath, and its twin, held
                // in prev, starts a fresh RayPath.
                assignFace(added, segment.path);
                assignFace(added.prev, new RayPath());
                return added;
            }
        }
    }

    /**
     * Ranks the vertex against its forward neighbour (forward.value) and its backward neighbour
     * (forward.next's value) using comparePoints. The two neighbours straddling the vertex gives
     * LHS or RHS; both neighbours on one side gives START or SPLIT, or END or MERGE, decided by
     * the turn direction.
     */
    private EarthModel classifyVertex(SeriesHolder vertex, RaySegment forward) {
        SeriesHolder forwardVertex = forward.value;
        SeriesHolder backwardVertex = forward.next.getValue();
        int forwardCmp = comparePoints(forwardVertex.shape, vertex.shape);
        int backwardCmp = comparePoints(vertex.shape, backwardVertex.shape);

        // Ties with a neighbour fall through to the START, SPLIT, END and MERGE branches.
        if (forwardCmp < 0 && backwardCmp < 0) {
            return EarthModel.LHS;
        } else if (forwardCmp > 0 && backwardCmp > 0) {
            return EarthModel.RHS;
        } else if (forwardCmp > 0) {
            // Example: forward (0,2), vertex (1,1), backward (2,2) give forwardCmp 1 and
            // orientation 2, so the vertex is SPLIT.
            return orientation(forwardVertex, vertex, backwardVertex) < 0.0D ? EarthModel.START : EarthModel.SPLIT;
        } else {
            return orientation(forwardVertex, vertex, backwardVertex) < 0.0D ? EarthModel.END : EarthModel.MERGE;
        }
    }

    /**
     * Gives every half-edge that has no loop yet its own RayPath by walking from it; it runs after
     * sweep, so the outer face is claimed first.
     */
    private void assignFaces() {
        boolean doSingle = singleStep;
        Iterator vertexIt = sortedVertices.iterator();

        while (vertexIt.hasNext()) {
            SeriesHolder vertex = (SeriesHolder) vertexIt.next();
            Iterator segmentIt = vertex.entries.iterator();

            while (segmentIt.hasNext()) {
                RaySegment segment = (RaySegment) segmentIt.next();
                // assignFace stamps the whole loop, so later half-edges of that loop already have
                // a path and are skipped.
                if (segment.path == null) {
                    assignFace(segment, new RayPath());
                }

                if (doSingle) {
                    break;
                }
            }

            if (doSingle) {
                break;
            }
        }

    }

    /**
     * Two passes over every face: triangles are emitted, and larger faces are triangulated with
     * the shared-link check. The faces are then rescanned and any larger ones are triangulated
     * again with the check bypassed.
     */
    private void finalizeFaces() {
        boolean doSingle = singleStep;
        Set processed = new HashSet();

        Iterator vertexIt;
        for (vertexIt = sortedVertices.iterator(); vertexIt.hasNext(); ) {
            SeriesHolder vertex = (SeriesHolder) vertexIt.next();
            Iterator segmentIt = vertex.entries.iterator();

            while (segmentIt.hasNext()) {
                RaySegment segment = (RaySegment) segmentIt.next();
                RayPath face = segment.path;
                // processed.add returns false for a face already seen, so each face is handled
                // once per pass.
                if (face != outerFace && processed.add(face)) {
                    // A loop that returns to itself after three steps is a triangle.
                    if (isOuterEdge(segment)) {
                        emitTriangle(face);
                        if (doSingle) {
                            pendingFaces.add(face);
                        }
                    } else {
                        pendingFaces.add(face);
                    }
                }

                if (doSingle) {
                    break;
                }
            }

            if (doSingle) {
                break;
            }
        }

        // Splitting a face here stamps new RayPaths but does not touch the list being iterated.
        Iterator faceIt = pendingFaces.iterator();

        while (faceIt.hasNext()) {
            RayPath face = (RayPath) faceIt.next();
            triangulateRegion(face);
            if (doSingle) {
                break;
            }
        }

        // Clears the queue and seen set so the rescan sees the faces as they stand after the first
        // round of diagonals.
        pendingFaces.clear();
        processed.clear();
        vertexIt = sortedVertices.iterator();

        while (vertexIt.hasNext()) {
            SeriesHolder vertex = (SeriesHolder) vertexIt.next();
            Iterator segmentIt = vertex.entries.iterator();

            while (segmentIt.hasNext()) {
                RaySegment segment = (RaySegment) segmentIt.next();
                RayPath face = segment.path;
                if (face != outerFace && processed.add(face)) {
                    if (isOuterEdge(segment)) {
                        emitTriangle(face);
                        if (doSingle) {
                            pendingFaces.add(face);
                        }
                    } else {
                        pendingFaces.add(face);
                    }
                }

                if (doSingle) {
                    break;
                }
            }

            if (doSingle) {
                break;
            }
        }

        // The second round passes true, so diagonals are added even between vertices that share a
        // link.
        faceIt = pendingFaces.iterator();

        while (faceIt.hasNext()) {
            RayPath face = (RayPath) faceIt.next();
            triangulateRegionWith(face, true);
            if (doSingle) {
                break;
            }
        }

    }

    /**
     * True when the loop closes after three steps, meaning the segment's face is a triangle.
     */
    private boolean isOuterEdge(RaySegment segment) {
        return segment.next.next.next == segment;
    }

    private void triangulateRegion(RayPath face) {
        triangulateRegionWith(face, false);
    }

    /**
     * Stack-based triangulation of a face in vertexOrder. Boundary vertices walked from the first
     * vertex to the last form one chain. A vertex on the opposite chain from the stack top is
     * joined to every stacked vertex; on the same chain it is joined while the turn stays
     * positive. The last vertex is finally joined to what remains.
     */
    private void triangulateRegionWith(RayPath face, boolean bypassVisibility) {
        boolean doSingle = singleStep;
        // Needs at least three nodes, since the first, the last and one more are removed
        // unconditionally.
        LinkedList nodes = face.getNodes();
        Set onLeftPath = new HashSet();
        Collections.sort(nodes, vertexOrder);
        // After sorting, first and last are the lowest and highest vertices under vertexOrder.
        SeriesHolder first = (SeriesHolder) nodes.removeFirst();
        SeriesHolder last = (SeriesHolder) nodes.removeLast();
        // Assumes the first vertex has a half-edge on this face.
        RaySegment edge = edgeOnFace(first, face);

        // vertices on the boundary walk from the first to the last vertex form one chain
        while (edge.value != last) {
            onLeftPath.add(edge.value);
            edge = edge.next;
            if (doSingle) {
                break;
            }
        }

        // LinkedList.push adds at the front, so the front is the stack top.
        LinkedList stack = new LinkedList();
        stack.push(first);
        stack.push(nodes.removeFirst());
        Iterator nodeIt = nodes.iterator();

        while (nodeIt.hasNext()) {
            SeriesHolder current = (SeriesHolder) nodeIt.next();
            boolean onLeft = onLeftPath.contains(current);
            SeriesHolder popped = (SeriesHolder) stack.pop();
            // True when the current vertex and the popped one lie on different chains.
            boolean oppositeChain = onLeft ^ onLeftPath.contains(popped);
            if (oppositeChain) {
                SeriesHolder top = popped;
                while (!stack.isEmpty()) {
                    addColoredDiagonal(current, top, Color.GREEN, bypassVisibility);
                    top = (SeriesHolder) stack.pop();
                    if (doSingle) {
                        break;
                    }
                }
            }

            // Same chain: pop while the diagonal to the next stacked vertex makes a positive turn,
            // with the turn tested in the direction that matches the current vertex's side.
            if (!oppositeChain || doSingle) {
                while (!stack.isEmpty()) {
                    SeriesHolder top = (SeriesHolder) stack.peek();
                    if (!bypassVisibility && sharesFace(current, top)) {
                        break;
                    }

                    double turn = onLeft ? orientation(current, popped, top) : orientation(current, top, popped);
                    // Zero or negative means the diagonal would leave the face or be collinear, so
                    // popping stops.
                    if (turn <= 0.0D) {
                        break;
                    }

                    addColoredDiagonal(current, top, Color.ORANGE, bypassVisibility);
                    popped = (SeriesHolder) stack.pop();
                    if (doSingle) {
                        break;
                    }
                }
            }

            // The last popped vertex and the current one stay on the stack for the next step.
            stack.push(popped);
            stack.push(current);
            if (doSingle) {
                break;
            }
        }

        // Drops the top and bottom entries, which are already joined to the last vertex through
        // the boundary.
        stack.removeFirst();
        stack.removeLast();
        Iterator finalIt = stack.iterator();

        while (finalIt.hasNext()) {
            SeriesHolder current = (SeriesHolder) finalIt.next();
            addColoredDiagonal(last, current, Color.PINK, bypassVisibility);
            if (doSingle) {
                break;
            }
        }
    }

    /**
     * Adds a diagonal on a face that touches both ends, then emits either side of the split that
     * is now a triangle.
     */
    private void addColoredDiagonal(SeriesHolder source, SeriesHolder target, Color color, boolean bypassVisibility) {
        RaySegment shared = findSharedEdge(source, target);
        RaySegment added = addDiagonalChecked(source, target, shared, color, bypassVisibility);
        if (added == null) {
            return;
        }

        if (isOuterEdge(added)) {
            emitTriangle(added.path);
        }

        if (isOuterEdge(added.prev)) {
            emitTriangle(added.prev.path);
        }

    }

    /**
     * For each half-edge leaving a, takes its twin (prev) and returns it when its face is not the
     * outer face and b also has a half-edge on that face; null when no such face exists.
     */
    private RaySegment findSharedEdge(SeriesHolder a, SeriesHolder b) {
        boolean doSingle = singleStep;
        Iterator outerIt = a.entries.iterator();

        do {
            if (!outerIt.hasNext()) {
                return null;
            }

            RaySegment outer = (RaySegment) outerIt.next();
            RaySegment reverse = outer.prev;
            if (reverse.path != outerFace) {
                Iterator innerIt = b.entries.iterator();

                while (innerIt.hasNext()) {
                    RaySegment inner = (RaySegment) innerIt.next();
                    if (reverse.path == inner.path) {
                        return reverse;
                    }

                    if (doSingle) {
                        return null;
                    }
                }

                if (doSingle) {
                    return null;
                }
            }
        }
        while (true);
    }

    private void splitTriangle(RaySegment start) {
        RayPath face = new RayPath();
        List nodes = assignFace(start, face);
        if (nodes.size() == 3) {
            emitTriangle(face);
            if (!singleStep) {
                return;
            }
        }

        pendingFaces.add(face);
    }

    private void triangulateMonotone(RayPath face, boolean bypassVisibility) {
        List nodes = new ArrayList(face.getNodes());
        Collections.sort(nodes, vertexOrder);
        if (nodes.size() == 1) {
            return;
        }

        triangulateFrom(face, nodes, 0, bypassVisibility);
    }

    private void triangulateFrom(RayPath face, List nodes, int startIdx, boolean bypassVisibility) {
        SeriesHolder first = (SeriesHolder) nodes.get(startIdx);
        SeriesHolder second = (SeriesHolder) nodes.get(startIdx + 1);
        RaySegment edge = edgeOnFace(first, face);
        SeriesHolder target = edge.getValue();
        if (second == target || !bypassVisibility && sharesFace(second, target)) {
            target = edge.findReverse().value;
            if ((second == target || !bypassVisibility && sharesFace(second, target)) && startIdx < nodes.size() - 2) {
                triangulateFrom(face, nodes, startIdx + 1, bypassVisibility);
                return;
            }
        }

        RaySegment outgoing = edgeOnFace(second, face).findReverse();
        RaySegment incoming = edgeOnFace(target, face);
        RaySegment added = addDiagonalWithColor(second, target, outgoing, incoming, Color.GREEN);
        if (added == null) {
            if (startIdx < nodes.size() - 2) {
                triangulateFrom(face, nodes, startIdx + 1, bypassVisibility);
            }

        } else {
            splitTriangle(added);
            splitTriangle(added.prev);
        }
    }

    /**
     * First half-edge at the vertex whose path is the face; null when the vertex is not on it.
     */
    private RaySegment edgeOnFace(SeriesHolder vertex, RayPath face) {
        boolean doSingle = singleStep;
        Iterator segmentIt = vertex.entries.iterator();

        RaySegment segment;
        do {
            if (!segmentIt.hasNext()) {
                return null;
            }

            segment = (RaySegment) segmentIt.next();
            if (segment.path == face) {
                return segment;
            }
        }
        while (!doSingle);

        return null;
    }

    /**
     * Takes the face's first three nodes, so it expects a face with at least three.
     */
    private void emitTriangle(RayPath face) {
        List nodes = face.getNodes();
        SeriesHolder first = (SeriesHolder) nodes.get(0);
        SeriesHolder second = (SeriesHolder) nodes.get(1);
        SeriesHolder third = (SeriesHolder) nodes.get(2);
        // Uses each node's original 3D point, so the mesh lies in world space rather than the
        // projected frame.
        Triangle triangle = new Triangle(first.owner.getPoint(), second.owner.getPoint(), third.owner.getPoint());
        triangulation.setSource(triangle);
        setFaceColor(face, Color.LIGHT_GRAY);
    }

    /**
     * Marks the loop starting at start as this face and returns its half-edges, which callers can
     * count.
     */
    private List assignFace(RaySegment start, RayPath face) {
        boolean doSingle = singleStep;
        face.head = start;
        List nodes = face.getOutgoing();
        Iterator nodeIt = nodes.iterator();

        while (nodeIt.hasNext()) {
            RaySegment segment = (RaySegment) nodeIt.next();
            segment.path = face;
            if (doSingle) {
                break;
            }
        }

        return nodes;
    }

    /**
     * Without ring anchors, both rings are fully re-sorted and relinked.
     */
    private RaySegment createEdge(SeriesHolder source, SeriesHolder target) {
        return createEdgePair(source, target, null, null);
    }

    /**
     * Linear scan of the vertex's ring for a half-edge whose getValue() is the target.
     */
    private RaySegment findEdgeTo(SeriesHolder vertex, SeriesHolder target) {
        boolean doSingle = singleStep;
        Iterator segmentIt = vertex.entries.iterator();

        RaySegment segment;
        do {
            if (!segmentIt.hasNext()) {
                return null;
            }

            segment = (RaySegment) segmentIt.next();
            if (segment.getValue() == target) {
                return segment;
            }
        }
        while (!doSingle);

        return null;
    }

    /**
     * Creates a pair of twin half-edges between two vertices unless source already has one to
     * target; returns the half-edge that starts at source.
     */
    private RaySegment createEdgePair(SeriesHolder source, SeriesHolder target, RaySegment hint1, RaySegment hint2) {
        if (findEdgeTo(source, target) != null) {
            return null;
        }

        // Joining two groups merges them, which is how connectEvents tracks what is connected to
        // rootSet.
        if (source.parent != target.parent) {
            unionSets(source.parent, target.parent);
        }

        RaySegment toTarget = new RaySegment(source);
        RaySegment fromSource = new RaySegment(target);
        // prev holds the twin here, not the previous half-edge in a loop.
        toTarget.prev = fromSource;
        fromSource.prev = toTarget;

        // Weights are direction angles in the projected frame; for example dx = 1 and dy = 1 give
        // π/4 and, for the twin, atan2(-1,-1) = -3π/4.
        double dx = target.shape.getX() - source.shape.getX();
        double dy = target.shape.getY() - source.shape.getY();
        toTarget.weight = Math.atan2(dy, dx);
        fromSource.weight = Math.atan2(-dy, -dx);
        insertIntoRing(source, toTarget, hint1);
        // The second anchor is the reverse of hint2, so both ends splice into the same face.
        insertIntoRing(target, fromSource, hint2 == null ? null : hint2.findReverse());
        return toTarget;
    }

    /**
     * Moves every item of a into b and drops a. When b is the smaller group the call first swaps
     * the arguments, so the larger group absorbs the smaller and repeated merges stay cheap.
     */
    private void unionSets(SortedItemSet a, SortedItemSet b) {
        boolean doSingle = singleStep;
        if (!assertionsDisabled && !sets.contains(a)) {
            throw new AssertionError();
        } else if (!assertionsDisabled && !sets.contains(b)) {
            throw new AssertionError();
        } else {
            if (SortedItemSet.getItems(b).size() < SortedItemSet.getItems(a).size()) {
                unionSets(b, a);
                if (!doSingle) {
                    return;
                }
            }

            Iterator itemIt = SortedItemSet.getItems(a).iterator();

            while (itemIt.hasNext()) {
                SeriesHolder item = (SeriesHolder) itemIt.next();
                item.parent = b;
                SortedItemSet.getItems(b).add(item);
                if (doSingle) {
                    break;
                }
            }

            sets.remove(a);
        }
    }

    /**
     * Adds the edge and re-sorts the ring by angle. Without an anchor every link is rebuilt: the
     * twin of each ring entry continues into the next entry, wrapping from last to first, so for
     * sorted A, B, C it sets C.prev.next = A, A.prev.next = B and B.prev.next = C. With an anchor
     * the edge is spliced in directly after it.
     */
    private void insertIntoRing(SeriesHolder vertex, RaySegment edge, RaySegment anchor) {
        boolean doSingle = singleStep;
        vertex.entries.add(edge);
        Collections.sort(vertex.entries, angleOrder);
        if (anchor == null) {
            RaySegment previous = (RaySegment) vertex.entries.get(vertex.entries.size() - 1);

            RaySegment current;
            for (Iterator segmentIt = vertex.entries.iterator(); segmentIt.hasNext(); previous = current) {
                current = (RaySegment) segmentIt.next();
                previous.prev.next = current;
                if (doSingle) {
                    break;
                }
            }

            if (!doSingle) {
                return;
            }
        }

        // The new twin continues where the anchor used to, and the anchor now continues into the
        // new edge.
        edge.prev.next = anchor.next;
        anchor.next = edge;
    }

    /**
     * Original 3D points of all nodes, in vertexMap order.
     */
    private Point3D[] collectPoints() {
        boolean doSingle = singleStep;
        Point3D[] points = new Point3D[vertexMap.size()];
        int i = 0;
        Iterator nodeIt = vertexMap.keySet().iterator();

        while (nodeIt.hasNext()) {
            Node2 node = (Node2) nodeIt.next();
            points[i++] = node.getPoint();
            if (doSingle) {
                break;
            }
        }

        return points;
    }

    /**
     * Projected x and height, the plane used for every segment test.
     */
    private Point2D.Double toPoint2D(SeriesHolder vertex) {
        Point3D point = vertex.shape;
        return new Point2D.Double(point.getX(), point.getY());
    }

    private int vertexCount() {
        return vertexMap.size();
    }

    private SeriesHolder vertexFor(Node2 node) {
        return (SeriesHolder) vertexMap.get(node);
    }

    private void repaintView() {
        if (view != null) {
            view.repaint();
        }

    }

    private RaySegment addDiagonalColored(SeriesHolder source, SeriesHolder target, Color color) {
        return addDiagonalWithColor(source, target, null, null, color);
    }

    /**
     * Only a newly created edge is coloured and repainted; an existing pair returns null.
     */
    private RaySegment addDiagonalWithColor(SeriesHolder source, SeriesHolder target, RaySegment hint1, RaySegment hint2, Color color) {
        RaySegment segment = createEdgePair(source, target, hint1, hint2);
        if (segment != null) {
            segment.color = color;
            repaintView();
        }

        return segment;
    }

    /**
     * Returns the colour being replaced.
     */
    private Color setVertexColor(SeriesHolder vertex, Color color) {
        Color previous = vertex.color;
        vertex.color = color;
        repaintView();
        return previous;
    }

    /**
     * Returns the face's previous colour.
     */
    private Color setFaceColor(RayPath face, Color color) {
        Color previous = face.color;
        face.color = color;
        repaintView();
        return previous;
    }

    private void showDialog(boolean modal) {
        if (dialog == null) {
            view = new SectionPanel(this);
            JScrollPane scroll = new JScrollPane(view);
            dialog = ComponentFactory.buildDialog(null, strings[0], scroll, false);
            dialog.setDefaultCloseOperation(1);
        }

        dialog.setModal(modal);
        dialog.setVisible(true);
    }

    /**
     * Package-visible bridges to the private comparison helpers and fields.
     */
    static int comparePositions(Point3D a, Point3D b) {
        return comparePoints(a, b);
    }

    static double edgeAngleOf(RaySegment edge) {
        return edgeAngle(edge);
    }

    static int compareDoubles(double a, double b) {
        return compareValues(a, b);
    }

    /**
     * Despite its name, this overload compares points, with height first.
     */
    static int compareDoubles(Point3D a, Point3D b) {
        return comparePoints(a, b);
    }

    static Comparator getVertexOrder() {
        return vertexOrder;
    }

    static Map getVertexMap(FaceTriangulator triangulator) {
        return triangulator.vertexMap;
    }

    static LinkedList getLeftChain(FaceTriangulator triangulator) {
        return triangulator.leftChain;
    }

    static LinkedList getRightChain(FaceTriangulator triangulator) {
        return triangulator.rightChain;
    }

    /**
     * A one-character input is XORed with 117 before the main step; longer inputs pass through
     * unchanged.
     */
    private static char[] decodeChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 117);
        }

        return chars;
    }

    /**
     * XORs each character in place with a mask that repeats every five positions, then interns the
     * result.
     */
    private static String decodeString(char[] chars) {
        int total = chars.length;
        char[] buffer = chars;

        for (int i = 0; total > i; ++i) {
            char[] target = buffer;
            int offset = i;
            char value = buffer[i];
            char mask;
            // The mask depends only on the index modulo 5, so positions 0, 5, 10 and so on share a
            // mask.
            switch (i % 5) {
                case 0:
                    mask = 's';
                    break;
                case 1:
                    mask = 'M';
                    break;
                case 2:
                    mask = '-';
                    break;
                case 3:
                    mask = '\u001e';
                    break;
                default:
                    mask = 'u';
            }

            target[offset] = (char) (value ^ mask);
        }

        return (new String(buffer)).intern();
    }
}
