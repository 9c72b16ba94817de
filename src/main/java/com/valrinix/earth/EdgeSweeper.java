package com.valrinix.earth;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Sweeping algorithm that connects left and right neighbors.
 */
class EdgeSweeper {

    /** Owning triangulator. */
    private final Triangulator grid;

    /** Vertex stream ordering by Y then X. */
    private final Comparator pointOrder = new PointYXComparator(this);

    /** Vertex stream by Y then X. */
    private final TreeMap events = new TreeMap(pointOrder);

    /** True while removing edge from status. */
    private boolean removing = false;

    /** Current sweep position. */
    private Point2D sweepPoint;

    /** Sweep status order by position wrt sweep position. */
    private final Comparator statusOrder = new ProjectedDistanceComparator(this);

    /** Order of intersections in the same event. */
    private final Comparator intersectOrder = new GeodesicDistanceComparator(this);

    /** Edges in sweep order. */
    private final TreeMap status = new TreeMap(statusOrder);

    /**
     * Main constructor.
     *
     * @param grid Triangulator object, which is allocated before performing the triangulation.
     */
    EdgeSweeper(Triangulator grid) {
        this.grid = grid;
    }

    /**
     * Sweep the grid.
     */
    void sweep() {
        boolean abort = Triangulator.verbose;

        /* Load events ordered by Y then X.
         */
        loadEvents();

        /* Process events: add split edges to status
         */
        while (false == events.isEmpty()) {
            sweepPoint = (Point2D)events.firstKey();
            GraphNode vertex = (GraphNode)events.remove(this.sweepPoint);
            processEvent(vertex);

            /* Optional fail-fast execution.
             */
            if (abort) {
                break;
            }
        }
    }

    /**
     * Stream vertices to event list ordered by y then x.
     */
    private void loadEvents() {
        boolean single = Triangulator.verbose;

        for (GraphNode vertex : (Collection<GraphNode>)grid.vertexMap.values()) {
            events.put(vertex.position, vertex);

            /* Optional.
             */
            if (single) {
                break;
            }
        }
    }

    /**
     *  Determine if vertex has no edges left of given event.
     *
     * @param vertex Vertex in grid.
     * @return True if the vertex does not have incoming edges.
     */
    private boolean hasNoLeftEdges(GraphNode vertex) {
        return vertex.getIncoming().isEmpty();
    }

    /**
     *  Determine if vertex has no edges right of given event.
     *
     * @param vertex Vertex in grid.
     * @return True if the vertex does not have outgoing edges.
     */
    private boolean hasNoRightEdges(GraphNode vertex) {
        return vertex.getOutgoing().isEmpty();
    }

    /**
     * Process an event from the event list.
     * <p>
     *     Note that this happens after the event / position has been selected
     *     and therefore removed from the event list.
     * </p>
     * <p>
     * Implementation based on graph model.
     * </p>
     *
     * @param position Current sweep position.
     */
    private void processEvent(GraphNode position) {
        boolean stopOnceEach = Triangulator.verbose;

        /* Outgoing edges of the event that were in the sweep status,
         * ordered by the intersection order.
         */
        TreeMap intersections = new TreeMap(this.intersectOrder);

        for (GraphNode2 edge : (List<GraphNode2>)position.getOutgoing()) {
            EndpointPair points = removeStatus(edge);
            if (null != points) {
                intersections.put(edge, points);
            }

            /* Optional.
             */
            if (stopOnceEach) {
                break;
            }
        }

        /* Status edges next to the event, taken before the event's own edges are added.
         */
        Map.Entry leftExisting = status.floorEntry(GraphNode2.ROOT);
        Map.Entry rightExisting = status.higherEntry(GraphNode2.ROOT);
        List<GraphNode2> leftNew = position.getIncoming();

        /* First, connect intersections on the left.
         */
        Map.Entry intersection;
        while (null != (intersection = intersections.floorEntry(GraphNode2.ROOT))) {
            intersections.remove(intersection.getKey());

            EndpointPair value = (EndpointPair)intersection.getValue();
            if (hasNoLeftEdges(EndpointPair.getStart(value))) {
                colorEdge(EndpointPair.getStart(value), position);
            }

            connectLeft(position, intersection);

            /* Optional.
             */
            if (stopOnceEach) {
                break;
            }
        }

        /* Then connect intersections on the right.
         */
        while (null != (intersection = intersections.higherEntry(GraphNode2.ROOT))) {
            intersections.remove(intersection.getKey());

            EndpointPair value = (EndpointPair)intersection.getValue();
            if (hasNoLeftEdges(EndpointPair.getEnd(value))) {
                colorEdge(EndpointPair.getEnd(value), position);
            }

            connectRight(position, intersection);

            /* Optional.
             */
            if (stopOnceEach) {
                break;
            }
        }

        /* Connect to the status edge on the left.
         */
        if (null != leftExisting) {
            connectLeft(position, leftExisting);
        }

        /* Connect to the status edge on the right.
         */
        if (null != rightExisting) {
            connectRight(position, rightExisting);
        }

        /* Add incoming edges to the sweep status.
         */
        if (leftNew.size() > 0) {
            TreeSet nonStatus = new TreeSet(statusOrder);
            nonStatus.addAll(leftNew);

            for (GraphNode2 edge : (TreeSet<GraphNode2>)nonStatus) {
                status.put(edge, new EndpointPair(this, position));

                /* Optional.
                 */
                if (stopOnceEach) {
                    break;
                }
            }
        }
    }

    /**
     * Remove intersection edge from sweep status.
     *
     * @param edge Edge end point node in grid.
     * @return Edge points in sweep status.
     */
    private EndpointPair removeStatus(GraphNode2 edge) {
        boolean abort = Triangulator.verbose;

        /* Lets the status ordering know that an edge is being removed.
         */
        removing = true;
        EndpointPair points = (EndpointPair) status.remove(edge);
        removing = false;

        /* Not found with the removal ordering.
         */
        if (null == points) {

            /* Retry with the regular ordering.
             */
            points = (EndpointPair)status.remove(edge);

            /* Fall back to a search by identity, rebuilding the status.
             */
            if (null == points) {
                List<Map.Entry> entries= new ArrayList(status.entrySet());
                status.clear();
                for (Map.Entry entry : entries) {
                    if (entry.getKey() == edge) {
                        points = (EndpointPair)entry.getValue();
                        if (false == abort) {
                            continue;
                        }
                    }

                    status.put(entry.getKey(), entry.getValue());

                    /* Optional.
                     */
                    if (abort) {
                        break;
                    }
                }
            }
        }

        return points;
    }

    /**
     * Extend an existing edge
     *
     * @param newNode New edge start point.
     * @param existing Existing edge to be split.
     */
    private void connectLeft(GraphNode newNode, Map.Entry existing) {

        /* Ignore outer limits.
         */
        if (((GraphNode2)existing.getKey()).shape == grid.outerFace) {
            return;
        }

        /* End points of the existing edge.
         */
        EndpointPair value = (EndpointPair)existing.getValue();

        /* Highlight the connection if either side is still unconnected.
         */
        if (hasNoRightEdges(newNode) || hasNoLeftEdges(EndpointPair.getEnd(value))) {
            colorEdge(EndpointPair.getEnd(value), newNode);
        }

        if (false == hasNoLeftEdges(EndpointPair.getEnd(value))) {
            EndpointPair.setEnd(value, newNode);
        }
    }

    /**
     * Extend an existing edge
     *
     * @param newNode New edge end point.
     * @param existing Existing edge to be split.
     */
    private void connectRight(GraphNode newNode, Map.Entry existing) {

        /* Ignore outer limits.
         */
        if (((GraphNode2)existing.getKey()).target.shape == grid.outerFace) {
            return;
        }

        /* End points of the existing edge.
         */
        EndpointPair value = (EndpointPair)existing.getValue();

        /* Highlight the connection if either side is still unconnected.
         */
        if (hasNoRightEdges(newNode) || hasNoLeftEdges(EndpointPair.getStart(value))) {
            colorEdge(EndpointPair.getStart(value), newNode);
        }

        if (false == hasNoLeftEdges(EndpointPair.getStart(value))) {
            EndpointPair.setStart(value, newNode);
        }
    }

    /**
     * Adds a highlighted edge to the grid.
     */
    private void colorEdge(GraphNode start, GraphNode end) {
        grid.addEdge(start, end, Color.CYAN);
    }

    /**
     * Compare edges by their X position at a given Y.
     *
     * @param a Edge.
     * @param b Another edge.
     * @param sx X coordinate used for the root edge or a degenerate edge.
     * @param sy Y coordinate at which the edges are compared.
     * @param greater Reverse the tie-break order.
     * @return Comparison value.
     */
    public static int compareAtY(GraphNode2 a, GraphNode2 b, double sx, double sy, boolean greater) {
        if (a == b) {
            return 0;
        }

        /* (x - x0) / (y - y0) = (x1 - x0) / (y1 - y0)
         * evaluated at y = sy for each edge.
         */
        double y;
        double ax = sx;
        double bx = sx;
        double al = 0.0D;
        double bl = 0.0D;

        if (GraphNode2.ROOT != a) {
            Point2D.Double start = a.key.position;
            Point2D.Double end = a.targetKey().position;
            al = (end.getX() - start.getX()) / (end.getY() - start.getY());
            y = sy;
            ax = start.getX() + al * (y - start.getY());

            /* Degenerate edges give NaN.
             */
            if (Double.isNaN(ax)) {
                ax = sx;
            }
        }

        if (GraphNode2.ROOT != b) {
            Point2D.Double start = b.key.position;
            Point2D.Double end = b.targetKey().position;
            bl = (end.getX() - start.getX()) / (end.getY() - start.getY());
            y = sy;
            bx = start.getX() + bl * (y - start.getY());

            /* Degenerate edges give NaN.
             */
            if (Double.isNaN(bx)) {
                bx = sx;
            }
        }

        int comparison = Triangulator.compareWithTolerance(ax, bx, 1e-05);
        if (comparison != 0) {
            return comparison;
        }

        /* Break ties using the slope.
         */
        return (greater) ? Double.compare(bl, al) : Double.compare(al, bl);
    }

    static Point2D getSweepPoint(EdgeSweeper sweep) {
        return sweep.sweepPoint;
    }

    static boolean isRemoving(EdgeSweeper sweep) {
        return sweep.removing;
    }
}
