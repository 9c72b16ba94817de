package com.valrinix.experimental;

import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.math.Point3D;

import fj.F;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Triangular mesh based on a variant of the <em> winged edge </em> representation.
 */
public class TriangleMesh {

    static final Logger logger = Logger.getLogger(TriangleMesh.class.getName());

    final Map verticesByPoint = new LinkedHashMap();

    final List triangles = new LinkedList();

    final Set seen = new HashSet();

    /**
     * @return total number of triangles in this mesh.
     */
    public int triangleCount() {
        return triangles.size();
    }

    /**
     * @return total number of vertices in this mesh.
     */
    public int vertexCount() {
        return verticesByPoint.size();
    }

    /**
     * @return all the vertices in this mesh.
     */
    public List getVertices() {
        return new ArrayList(verticesByPoint.values());
    }

    /**
     * @return all the points in this mesh.
     */
    public List getPoints() {
        return new ArrayList(verticesByPoint.keySet());
    }

    /**
     * @return all the triangles in this mesh.
     */
    public List getTriangles() {
        return new ArrayList(triangles);
    }

    /**
     * Constructs a triangle from the three given points and adds it to this mesh.
     *
     * @return the triangle that was added or <code> null </code> if a degenerate triangle results because both sides of
     *         the edges are covered by a triangle.
     */
    public ListWrapper addTriangle(Point3D p1, Point3D p2, Point3D p3) {
        GraphNodeCollector v1 = getOrCreateVertex(p1);
        GraphNodeCollector v2 = getOrCreateVertex(p2);
        GraphNodeCollector v3 = getOrCreateVertex(p3);
        return createTriangleFromVertices(v1, v2, v3);
    }

    /**
     * Constructs a triangle from the three given vertices and adds it to this mesh.
     *
     * @return the triangle that was added or <code> null </code> if a degenerate triangle results because both sides of
     *         the edges are covered by a triangle.
     */
    private ListWrapper createTriangleFromVertices(GraphNodeCollector v1, GraphNodeCollector v2, GraphNodeCollector v3) {
        WrappedElement e1 = getOrCreateEdge(v1, v2);
        WrappedElement e2 = getOrCreateEdge(v2, v3);
        WrappedElement e3 = getOrCreateEdge(v3, v1);
        if (e1.face == null && e2.face == null && e3.face == null) {
        } else if (((WrappedElement) e1.twin).face == null && ((WrappedElement) e2.twin).face == null && ((WrappedElement) e3.twin).face == null) {
            WrappedElement tmp;
            tmp = (WrappedElement) e1.twin;
            e1 = (WrappedElement) e3.twin;
            e3 = tmp;
            e2 = (WrappedElement) e2.twin;
            if (SeismicClusterBuilder.abortRequested) {
                return null;
            }
        } else {
            return null;
        }
        return createFace(e1, e2, e3);
    }

    private ListWrapper createFace(WrappedElement e1, WrappedElement e2, WrappedElement e3) {
        ListWrapper face = new ListWrapper();
        linkEdgeToFace(face, e1);
        linkEdgeToFace(face, e2);
        linkEdgeToFace(face, e3);
        // connect the edges so that we can traverse between them.
        e1.next = e2;
        e2.next = e3;
        e3.next = e1;
        face.head = e1;
        triangles.add(face);
        return face;
    }

    private WrappedElement findEdge(GraphNodeCollector v1, GraphNodeCollector v2) {
        boolean guard;
        guard = SeismicClusterBuilder.abortRequested;
        Iterator iter = v1.getNodeChain().iterator();
        for (; iter.hasNext(); ) {
            WrappedElement it = (WrappedElement) iter.next();
            if (it.getNode() == v2) {
                return it;
            } else if (guard) {
                break;
            }
        }
        return null;
    }

    private WrappedElement getOrCreateEdge(GraphNodeCollector v1, GraphNodeCollector v2) {
        WrappedElement e = findEdge(v1, v2);
        if (e == null) {
            e = createEdgePair(v1, v2);
        }
        return e;
    }

    private WrappedElement createEdgePair(GraphNodeCollector v1, GraphNodeCollector v2) {
        // simultaneously construct edges from v1 to v2 and v2 to v1.
        WrappedElement e1 = createHalfEdge(v1);
        e1.twin = createHalfEdge(v2);
        // back linkage
        ((WrappedElement) e1.twin).twin = e1;
        return e1;
    }

    private WrappedElement createHalfEdge(GraphNodeCollector v) {
        WrappedElement e = new WrappedElement(v);
        if (v.extraNodes == null) {
            v.extraNodes = new HashSet();
        }
        v.extraNodes.add(e);
        return e;
    }

    private void linkEdgeToFace(ListWrapper face, WrappedElement edge) {
        // clear extra element linking
        edge.face = face;
        if (((GraphNodeCollector) edge.node).extraNodes != null) {
            ((GraphNodeCollector) edge.node).extraNodes.remove(edge);
            if (((GraphNodeCollector) edge.node).extraNodes.isEmpty()) {
                ((GraphNodeCollector) edge.node).extraNodes = null;
            }
        }
    }

    private GraphNodeCollector getOrCreateVertex(Point3D p) {
        GraphNodeCollector vertex = findVertex(p);
        if (vertex == null) {
            vertex = new GraphNodeCollector(p);
            verticesByPoint.put(p, vertex);
        }
        return vertex;
    }

    public GraphNodeCollector findVertex(Point3D p) {
        return (GraphNodeCollector) verticesByPoint.get(p);
    }

    /**
     * Constructs a new triangle mesh by transforming each of the points in this mesh using the given function.
     *
     * @param f transformation function that receives points in this mesh and returns corresponding points in the new
     *          mesh.
     */
    public TriangleMesh transformPoints(F f) {
        boolean guard = SeismicClusterBuilder.abortRequested;
        TriangleMesh mesh = new TriangleMesh();
        Map transformedPoints = new HashMap();
        for (Iterator iterator = triangles.iterator(); iterator.hasNext(); ) {
            ListWrapper triangle = (ListWrapper) iterator.next();
            List vertices = triangle.getValues();
            List points = new ArrayList(vertices.size());
            for (Iterator viter = vertices.iterator(); viter.hasNext(); ) {
                GraphNodeCollector vertex = (GraphNodeCollector) viter.next();
                Point3D p = (Point3D) transformedPoints.get(vertex.root);
                if (p == null) {
                    p = (Point3D) f.f(vertex.root);
                    transformedPoints.put(vertex.root, p);
                }
                points.add(p);
                if (guard) {
                    break;
                }
            }
            Point3D p1 = (Point3D) points.get(0);
            Point3D p2 = (Point3D) points.get(1);
            Point3D p3 = (Point3D) points.get(2);
            mesh.addTriangle(p1, p2, p3);
            if (guard) {
                return mesh;
            }
        }
        return mesh;
    }

    /**
     * Fills gaps at the boundary of this mesh: wherever two consecutive free half-edges can be closed by an edge back
     * to their start vertex, a triangle is added.
     */
    public void legalizeEdges() {
        LinkedList stack;
        boolean guard = SeismicClusterBuilder.abortRequested;
        stack = new LinkedList();
        Iterator it = verticesByPoint.values().iterator();
        for (; it.hasNext(); ) {
            GraphNodeCollector v = (GraphNodeCollector) it.next();
            if (v.extraNodes != null) {
                stack.add(v);
            }
            if (guard) {
                break;
            }
        }
        v1:
        for (; !stack.isEmpty(); ) {
            ThreadInterruptGuard.checkInterrupted();
            GraphNodeCollector v1 = (GraphNodeCollector) stack.removeFirst();
            if (v1.extraNodes != null) {
                it = (new ArrayList(v1.extraNodes)).iterator();
                for (; it.hasNext(); ) {
                    WrappedElement e1 = (WrappedElement) it.next();
                    GraphNodeCollector v2 = (GraphNodeCollector) e1.getNode();
                    if (v2.extraNodes != null) {
                        List edges2 = new ArrayList(v2.extraNodes);
                        for (Iterator it2 = edges2.iterator(); it2.hasNext(); ) {
                            WrappedElement e2 = (WrappedElement) it2.next();
                            GraphNodeCollector v3 = (GraphNodeCollector) e2.getNode();
                            if (v3 != v1) {
                                WrappedElement edgeMap3 = findEdge(v3, v1);
                                if (edgeMap3 == null || edgeMap3.face == null) {
                                    WrappedElement ep = getOrCreateEdge(v3, v1);
                                    ListWrapper fp = createFace(e1, e2, ep);
                                    if ((fp != null) && (v1.extraNodes != null)) {
                                        stack.add(v1);
                                        if (guard) {
                                            break v1;
                                        }
                                        continue v1;
                                    }
                                }
                                if (guard) {
                                    break;
                                }
                            }
                        }
                    }
                    if (guard) {
                        break;
                    }
                }
            }
            if (guard) {
                break;
            }
        }
    }
}
