/*
 * Builds a planar edge graph from the triangulator's vertices and rings by sweeping the vertices
 * in lexicographic order, then hands the result to the triangulator as half-edges. build drives
 * the stages: it fills pending and bounds, forms upper and lower hull chains, adds each ring as
 * polyline edges extended to the bounds, and sweeps. During the sweep, insertVertex splits edges
 * at crossings and overlaps and queues new vertices ahead of the sweep point p. The shared edges
 * set, the per-vertex outEdges and inEdges maps and sweepEdges are kept in step by addEdge,
 * removeEdge, splitAt and collapseEdge. Afterwards detachable vertices are removed, every
 * remaining edge becomes a half-edge pair, incident edges are sorted and the outer face is set.
 */
package com.valrinix.earth;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NonNegativeProblem;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class SweepLineBuilder {


	/**
	 * Values closer than eps count as equal; for example x 1.0, y 1.005 and eps 0.01 give 0, while
	 * y 1.02 gives -1.
	 */
	private static int compareWithinTolerance(double x, double y, double eps) {
		if (Math.abs(x - y) < eps)
			return 0;
		return x < y ? -1 : 1;
	}

	private final Triangulator triangulator;

	/**
	 * Vertices still to be swept, ordered by Triangulator.LEXICOGRAPHIC, so first() is the next
	 * sweep vertex; clipToBoundary and splitAt add vertices here and collapseEdge removes
	 * discarded ones.
	 */
	private final TreeSet pending;

	// Upper convex hull chain of the vertices
	final LinkedList upperHull;

	// Lower convex hull chain of the vertices
	final LinkedList lowerHull;

	/**
	 * Union of both hull chains; clipToBoundary does not extend polyline ends that sit on these
	 * vertices.
	 */
	final Set hullVertices;

	/**
	 * The triangulator's own segments set, so every add and remove here changes the triangulator's
	 * state directly.
	 */
	private final Set edges;

	/**
	 * Per-vertex edge sets; because addEdge always makes the lexicographically smaller node the
	 * start, each edge is an out-edge of its start and an in-edge of its end.
	 */
	private final Map outEdges;
	private final Map inEdges;

	/**
	 * Roots of the hull chain edges; intersectEdges checks membership to decide which crossing
	 * edge records a split vertex.
	 */
	private final Set constrainedEdges;
	private final Set lowerEdges;

	private final Set upperEdges;

	/**
	 * Maps a root edge to the vertex where a constrained edge cut it; boundary clip edges enter
	 * with a null value, and hasSplit tests only the key.
	 */
	private final Map splitEdges;
	/**
	 * Vertex being swept; collapseEdge never merges the edges around it.
	 */
	private GraphNode currentVertex;
	/**
	 * Current sweep point, read by isBeforeSweep, isAfterSweep and intersectionPoint, and by the
	 * sweep comparator through getSweepPoint.
	 */
	private Point2D.Double p;

	private final Comparator sweepOrder = new YDepthComparator(this);

	/**
	 * Edges that straddle the sweep point; insertVertex looks up d's neighbours here to find
	 * crossings.
	 */
	private final TreeSet sweepEdges;

	private static final Comparator angleOrder = new DepthComparator();

	/**
	 * Grown to cover every vertex; it starts as an empty rectangle at the origin, and
	 * Rectangle2D.add keeps its current corner, so the origin is always inside.
	 */
	private final Rectangle2D bounds;

	private final Set resultSegments;

	SweepLineBuilder(Triangulator triangulator) {
		pending = new TreeSet(Triangulator.LEXICOGRAPHIC);
		upperHull = new LinkedList();
		lowerHull = new LinkedList();
		hullVertices = new LinkedHashSet();
		outEdges = new LinkedHashMap();
		inEdges = new LinkedHashMap();
		constrainedEdges = new LinkedHashSet();
		lowerEdges = new LinkedHashSet();
		upperEdges = new LinkedHashSet();
		splitEdges = new LinkedHashMap();

		sweepEdges = new TreeSet(sweepOrder);
		bounds = new Rectangle2D.Double();
		resultSegments = new LinkedHashSet();
		this.triangulator = triangulator;
		edges = triangulator.segments;
	}

	void build() {
		boolean flag = Triangulator.verbose;
		// bounds must be complete before findCrossings clips polyline ends against it.
		pending.addAll(triangulator.vertexMap.values());
		for (Iterator iterator2 = pending.iterator(); iterator2.hasNext();) {
			GraphNode d = (GraphNode) iterator2.next();
			bounds.add(d.position);
			if (flag)
				break;
		}

		// Order matters: buildHulls reads pending in sorted order, findCrossings needs the hull
		// vertex set and bounds to clip rings, and hull edges are added last as constrained edges
		// before the sweep.
		buildHulls();
		findCrossings();
		addHullEdges(upperHull, Color.RED, upperEdges);
		addHullEdges(lowerHull, Color.BLUE, lowerEdges);
		// Each round takes the smallest remaining vertex; insertVertex may queue new vertices
		// ahead of it, which the sorted set places in order.
		do {
			if (pending.isEmpty())
				break;
			currentVertex = (GraphNode) pending.first();
			pending.remove(currentVertex);
			insertVertex(currentVertex);
			if (flag)
				break;
		} while (true);
		// Second pass over all vertices, including those the sweep created: a detachable vertex is
		// removed together with its edges.
		for (pending.addAll(triangulator.vertexMap.values()); !pending.isEmpty();) {
			GraphNode d2 = (GraphNode) pending.first();
			pending.remove(d2);
			if (isDetachable(d2)) {
				edges.removeAll(getOutEdges(d2));
				edges.removeAll(getInEdges(d2));
				triangulator.vertexMap.remove(d2.position);
				outEdges.remove(d2);
				inEdges.remove(d2);
				if (flag)
					break;
			}
		}

		List flipQueue = new ArrayList();
		for (Iterator iterator4 = edges.iterator(); iterator4.hasNext();) {
			SegmentEdge segment1 = (SegmentEdge) iterator4.next();
			GraphNode d3 = segment1.startNode;
			GraphNode d4 = segment1.endNode;
			// Each segment becomes a half-edge pair in the triangulator, gray and locked when its
			// root was split, black otherwise.
			GraphNode2 v1 = triangulator.addEdge(d3, d4, hasSplit(segment1) ? Color.LIGHT_GRAY : Color.BLACK);
			GraphNode2 e2 = v1.target;
			if (hasSplit(segment1)) {
				triangulator.lockedEdges.add(v1);
				triangulator.lockedEdges.add(e2);
			}
			// Upper chain edges are taken as added and lower chain edges as their twins, so the
			// two chains together run around the hull in one rotational direction.
			label0: {
				if (lowerEdges.contains(segment1.getRoot())) {
					resultSegments.add(e2);
					if (!flag)
						break label0;
				}
				if (upperEdges.contains(segment1.getRoot()))
					resultSegments.add(v1);
			}
			com.valrinix.util.math.Point3D pos2 = d3.getCentroid();
			com.valrinix.util.math.Point3D pos3 = d4.getCentroid();
			// An edge with a centroid at only one end is queued as the half-edge leaving that end.
			label1: {
				if (pos2 != null && pos3 == null) {
					flipQueue.add(v1);
					if (!flag)
						break label1;
				}
				if (pos2 == null && pos3 != null)
					flipQueue.add(e2);
			}
			if (flag)
				break;
		}

		edges.clear();
		pending.addAll(triangulator.vertexMap.values());
		for (Iterator iterator6 = pending.iterator(); iterator6.hasNext();) {
			GraphNode d5 = (GraphNode) iterator6.next();
			// Vertices without points become constraint vertices, and every vertex gets its
			// incident edges sorted before face assignment.
			if (d5.points.isEmpty())
				triangulator.constraintVertices.add(d5);
			sortIncident(d5);
			if (flag)
				break;
		}

		pending.clear();
		pending.addAll(triangulator.vertexMap.values());
		// The walk starts from the first sorted edge of the lexicographically smallest vertex,
		// which is always on the convex hull.
		GraphNode2 e = (GraphNode2) ((GraphNode) pending.first()).edges.get(0);
		if (e != null)
			triangulator.setFace(e, triangulator.outerFace);
		for (Iterator iterator7 = triangulator.outerFace.getNodes().iterator(); iterator7.hasNext();) {
			GraphNode2 v = (GraphNode2) iterator7.next();
			v.color = Color.RED;
			if (flag)
				break;
		}

		if (Memento.counter != 0)
			Triangulator.verbose = !flag;
	}

	/**
	 * True for a vertex without points whose outgoing edges are all trimmable; a vertex with no
	 * outgoing edges also counts as detachable.
	 */
	private boolean isDetachable(GraphNode d) {
		boolean flag = Triangulator.verbose;
		if (!d.points.isEmpty())
			return false;
		Iterator iterator = getOutEdges(d).iterator();
		do {
			if (!iterator.hasNext())
				break;
			SegmentEdge segment1 = (SegmentEdge) iterator.next();
			if (!isEdgeTrimmable(segment1))
				return false;
			if (flag)
				break;
		} while (true);
		return true;
	}

	/**
	 * Only pieces of a split root qualify. If the root starts at a vertex with a centroid, a piece
	 * is trimmable when it ends past the recorded split vertex, otherwise when it starts before
	 * it, so the part on the side away from the centroid end is dropped.
	 */
	private boolean isEdgeTrimmable(SegmentEdge edge) {
		if (!hasSplit(edge))
			return false;
		SegmentEdge root = edge.getRoot();
		GraphNode d = (GraphNode) splitEdges.get(root);
		if (root.startNode.getCentroid() != null)
			return Triangulator.LEXICOGRAPHIC.compare(edge.endNode, d) > 0;
		else
			return Triangulator.LEXICOGRAPHIC.compare(edge.startNode, d) < 0;
	}

	/**
	 * Sorts by Triangulator.EDGE_ORDER first, then lets the triangulator order the edges around
	 * the vertex.
	 */
	private void sortIncident(GraphNode d) {
		Collections.sort(d.edges, Triangulator.EDGE_ORDER);
		triangulator.sortEdgesAround(d);
	}

	private void buildHulls() {
		boolean verbose = Triangulator.verbose;
		// pending is in lexicographic order here, which the monotone chain in extendHull relies
		// on.
		for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
			GraphNode v = (GraphNode) iterator.next();
			extendHull(upperHull, v, Double.valueOf(1.0D));
			extendHull(lowerHull, v, Double.valueOf(-1D));
			if (verbose)
				break;
		}

		hullVertices.addAll(upperHull);
		hullVertices.addAll(lowerHull);
	}

	/**
	 * Monotone chain step: the last vertex is popped and kept only if the turn from the vertex
	 * before it, through it, to v has the sign given by side, +1 for the upper chain and -1 for
	 * the lower. Otherwise it is dropped and the test repeats on the new last pair, so collinear
	 * vertices with sign 0 are also dropped; a chain with fewer than two vertices simply takes v.
	 */
	private void extendHull(LinkedList list, GraphNode v, Double side) {
		if (list.size() < 2) {
			list.add(v);
			return;
		}
		GraphNode v1 = (GraphNode) list.removeLast();
		GraphNode v2 = (GraphNode) list.getLast();
		if (Math.signum(triangulator.orientation(v2, v1, v)) == side.doubleValue()) {
			list.add(v1);
			list.add(v);
		} else {
			extendHull(list, v, side);
		}
	}

	/**
	 * Joins consecutive chain vertices with edges that are marked constrained and recorded in
	 * share, which build later reads to pick the hull half-edges.
	 */
	private void addHullEdges(LinkedList list, Color color, Set share) {
		boolean verbose = Triangulator.verbose;
		GraphNode v1 = null;
		for (Iterator iterator1 = list.iterator(); iterator1.hasNext();) {
			GraphNode v = (GraphNode) iterator1.next();
			if (v1 != null) {
				SegmentEdge segment = addEdge(v1.getCentroid(), v.getCentroid(), v1, v, null, color, null);
				constrainedEdges.add(segment);
				share.add(segment);
			}
			v1 = v;
			if (verbose)
				break;
		}

	}

	/**
	 * Adds each ring as polyline edges, then collapses every split edge whose segment meets a
	 * chained edge; the offending edges are gathered into a set first, so edges is not changed
	 * while it is being iterated.
	 */
	private void findCrossings() {
		boolean flag = Triangulator.verbose;
		Iterator iterator = triangulator.rings.iterator();
		do {
			List list;
			do {
				if (!iterator.hasNext())
					break;
				list = (List) iterator.next();
				addPolyline(list);
			} while (!flag);
			break;
		} while (true);
		// split edges that cross a chained edge
		Set set = new LinkedHashSet();
		label0: for (Iterator iterator1 = splitEdges.keySet().iterator(); iterator1.hasNext();) {
			SegmentEdge segment = (SegmentEdge) iterator1.next();
			Line2D d = new Line2D.Double(segment.startNode.position, segment.endNode.position);
			Iterator iterator2 = edges.iterator();
			while (iterator2.hasNext()) {
				SegmentEdge segment1 = (SegmentEdge) iterator2.next();
				// Edges that meet end to start share a vertex, and that contact is not counted as
				// a crossing.
				if (!segment1.isChained() || segment1.endNode == segment.startNode
						|| segment1.startNode == segment.endNode)
					continue;
				if (d.intersectsLine(new Line2D.Double(segment1.startNode.position, segment1.endNode.position))) {
					set.add(segment);
					if (!flag)
						continue label0;
				}
				if (flag)
					break label0;
			}
			if (flag)
				break;
		}

		Iterator iterator3 = set.iterator();
		do {
			if (!iterator3.hasNext())
				break;
			SegmentEdge segment2 = (SegmentEdge) iterator3.next();
			collapseEdge(segment2);
			if (flag)
				break;
		} while (true);
	}

	/**
	 * Projects each point, maps it to a vertex, joins consecutive distinct vertices with black
	 * edges that carry the polyline, then extends both ends to the bounds; a polyline of fewer
	 * than two points adds nothing.
	 */
	private void addPolyline(List polyline) {
		boolean verbose = Triangulator.verbose;
		int n = polyline.size();
		if (n < 2)
			return;
		Point3D points[] = new Point3D[n];
		GraphNode d[] = new GraphNode[n];
		for (int i = 0; i < n; i++) {
			com.valrinix.util.math.Point3D pos = (com.valrinix.util.math.Point3D) polyline.get(i);
			points[i] = triangulator.project(pos);
			Point2D.Double coords = triangulator.toPoint2D(points[i]);
			d[i] = triangulator.getVertexAt(coords);
			d[i].neighbours.add(polyline);
			// Consecutive points on the same vertex give no edge, since addEdge requires two
			// distinct nodes.
			if (i > 0 && d[i - 1] != d[i]) {
				addEdge(points[i - 1], points[i], d[i - 1], d[i], polyline, Color.BLACK, null);
			}
			if (verbose)
				break;
		}

		// Each end is extended along the line through it and its neighbouring point.
		clipToBoundary(d[0], points[0], points[1]);
		clipToBoundary(d[n - 1], points[n - 1], points[n - 2]);
	}

	/**
	 * Runs the polyline end out to the bounding rectangle with a gray edge to a new vertex, which
	 * is queued for the sweep; the edge enters splitEdges with no split vertex yet. Nothing is
	 * added at hull vertices, for a zero-length heading, or when the end already lies on the
	 * boundary.
	 */
	private void clipToBoundary(GraphNode v, Point3D pos, Point3D pos1) {
		if (hullVertices.contains(v))
			return;
		Point3D pos2 = boundaryIntersection(pos, pos1);
		if (pos2 == null || pos2.equals(pos))
			return;
		GraphNode v1 = vertexFor(null, triangulator.toPoint2D(pos2));
		pending.add(v1);
		SegmentEdge clipEdge = addEdge(pos, pos2, v, v1, null, Color.LIGHT_GRAY, null);
		splitEdges.put(clipEdge, null);
	}

	/**
	 * A vertex without a centroid is colored light gray; one with a centroid that was light gray
	 * turns black.
	 */
	private GraphNode vertexFor(Point3D pos, Point2D.Double coords) {
		GraphNode v = triangulator.getOrCreateVertex(pos, coords);
		if (v.getCentroid() == null) {
			v.color = Color.LIGHT_GRAY;
			if (!Triangulator.verbose)
				return v;
		}
		if (v.color == Color.LIGHT_GRAY)
			v.color = Color.BLACK;
		return v;
	}

	// Where the ray starting at pos meets the bounding rectangle, or null
	private Point3D boundaryIntersection(Point3D pos, Point3D pos1) {
		// The vertical sides are tried first, chosen by the sign of the x heading, and a hit
		// counts only if its y lies within the bounds; otherwise the horizontal side chosen by the
		// y heading is returned without a range check.
		Vector3 heading = pos1.vectorTo(pos);
		double lengthSq = heading.dotProduct(heading);
		if (lengthSq == 0.0D)
			return null;
		NonNegativeProblem ray = new NonNegativeProblem(pos, heading);
		Plane result = null;
		label0: {
			if (heading.getX() < 0.0D) {
				result = new Plane(new Vector3(1.0D, 0.0D, 0.0D), bounds.getMinX());
				Point3D loc = result.intersectRay(ray);
				if (loc.getY() >= bounds.getMinY() && loc.getY() <= bounds.getMaxY())
					return loc;
				if (!Triangulator.verbose)
					break label0;
			}
			if (heading.getX() > 0.0D) {
				result = new Plane(new Vector3(1.0D, 0.0D, 0.0D), bounds.getMaxX());
				Point3D loc1 = result.intersectRay(ray);
				if (loc1.getY() >= bounds.getMinY() && loc1.getY() <= bounds.getMaxY())
					return loc1;
			}
		}
		if (heading.getY() < 0.0D) {
			result = new Plane(new Vector3(0.0D, 1.0D, 0.0D), bounds.getMinY());
			Point3D loc2 = result.intersectRay(ray);
			return loc2;
		}
		if (heading.getY() > 0.0D) {
			result = new Plane(new Vector3(0.0D, 1.0D, 0.0D), bounds.getMaxY());
			Point3D loc3 = result.intersectRay(ray);
			return loc3;
		}
		return null;
	}

	/**
	 * Stores every edge with its lexicographically smaller node as start, swapping the points when
	 * needed, and registers it in the start's out-set, the end's in-set and the shared edges set.
	 * root names the edge this one was split from.
	 */
	private SegmentEdge addEdge(Point3D start, Point3D end, GraphNode d, GraphNode d1, List list, Color color,
			SegmentEdge root) {
		assert d != d1;
		if (Triangulator.LEXICOGRAPHIC.compare(d, d1) > 0)
			return addEdge(end, start, d1, d, list, color, root);
		SegmentEdge segment = new SegmentEdge(start, end, d, d1, list, root);
		getOutEdges(d).add(segment);
		getInEdges(d1).add(segment);
		edges.add(segment);
		segment.color = color;
		return segment;
	}

	/**
	 * Creates the set on first request, so looking up any vertex leaves an empty entry in the map.
	 */
	protected LinkedHashSet getInEdges(GraphNode d) {
		LinkedHashSet set = (LinkedHashSet) inEdges.get(d);
		if (set == null) {
			set = new LinkedHashSet();
			inEdges.put(d, set);
		}
		return set;
	}

	/**
	 * Created on first request and ordered by angleOrder, so first() and last() are the outermost
	 * outgoing edges.
	 */
	protected TreeSet getOutEdges(GraphNode d) {
		TreeSet set = (TreeSet) outEdges.get(d);
		if (set == null) {
			set = new TreeSet(angleOrder);
			outEdges.put(d, set);
		}
		return set;
	}

	/**
	 * Processes one sweep vertex and restarts after every change to the graph, so it finishes only
	 * once no overlap or crossing next to d remains; only then are d's outgoing edges added to the
	 * sweep. A vertex already removed from vertexMap is skipped.
	 */
	private void insertVertex(GraphNode d) {
		boolean flag = Triangulator.verbose;
		p = d.position;
		if (triangulator.getVertexAt(p) == null)
			return;
		LinkedHashSet in = getInEdges(d);
		TreeSet out = getOutEdges(d);
		// The sweep set is rebuilt instead of edited in place: edges ending at d are dropped and
		// the rest are reinserted after p has moved.
		List edgeList = new ArrayList(sweepEdges);
		sweepEdges.clear();
		for (Iterator iterator = edgeList.iterator(); iterator.hasNext();) {
			SegmentEdge segment1 = (SegmentEdge) iterator.next();
			if (in.contains(segment1))
				continue;
			sweepEdges.add(segment1);
			if (flag)
				break;
		}

		// A degenerate edge from d to d serves as a probe for the sweep edges directly below and
		// above d.
		SegmentEdge probe = new SegmentEdge(null, null, d, d, null, null);
		SegmentEdge low = (SegmentEdge) sweepEdges.lower(probe);
		SegmentEdge high = (SegmentEdge) sweepEdges.higher(probe);
		if (out.size() > 1) {
			List list = new ArrayList(out);
			int l = 0;
			do {
				if (l >= list.size() - 1)
					break;
				SegmentEdge e1 = (SegmentEdge) list.get(l);
				SegmentEdge e2 = (SegmentEdge) list.get(l + 1);
				// two outgoing edges in the same direction
				if (e1.slope == e2.slope) {
					if (hasSplit(e1)) {
						collapseEdge(e1);
						if (!flag) {
							insertVertex(d);
							return;
						}
					}
					if (hasSplit(e2)) {
						collapseEdge(e2);
						if (!flag) {
							insertVertex(d);
							return;
						}
					}
					if (e1.endNode == e2.endNode) {
						removeEdge(e1);
						if (flag) {
							removeEdge(e1);
							splitAt(e2, e1.endNode, e1.to);
						}
					} else {
						removeEdge(e1);
						splitAt(e2, e1.endNode, e1.to);
					}
					insertVertex(d);
					return;
				}
				l++;
			} while (!flag);
		}
		// With outgoing edges, only the outermost ones can cross the neighbours low and high.
		// Without any, a vertex with no incoming edges may lie on low or high and split it;
		// otherwise d's edges end here, low and high become adjacent, and they are tested against
		// each other.
		label0: {
			if (out.size() > 0) {
				SegmentEdge firstOut = (SegmentEdge) out.first();
				SegmentEdge lastOut = (SegmentEdge) out.last();
				if (intersectEdges(low, firstOut)) {
					insertVertex(d);
					return;
				}
				if (intersectEdges(lastOut, high)) {
					insertVertex(d);
					return;
				}
				if (!flag)
					break label0;
			}
			if (in.size() == 0 && (splitEdgeAt(low, d) || splitEdgeAt(high, d))) {
				insertVertex(d);
				return;
			}
			if (intersectEdges(low, high)) {
				insertVertex(d);
				return;
			}
		}
		Iterator iterator3 = out.iterator();
		do {
			if (!iterator3.hasNext())
				break;
			SegmentEdge segment = (SegmentEdge) iterator3.next();
			sweepEdges.add(segment);
			if (flag)
				break;
		} while (true);
	}

	private void colorEdges(GraphNode d, SegmentEdge low, SegmentEdge high) {
		boolean flag = Triangulator.verbose;
		Iterator iterator = sweepEdges.iterator();
		do {
			if (!iterator.hasNext())
				break;
			SegmentEdge segment = (SegmentEdge) iterator.next();
			segment.color = Color.ORANGE;
			if (flag)
				break;
		} while (true);
		Iterator iterator1 = getInEdges(d).iterator();
		do {
			if (!iterator1.hasNext())
				break;
			SegmentEdge segment1 = (SegmentEdge) iterator1.next();
			segment1.color = Color.RED;
			if (flag)
				break;
		} while (true);
		Iterator iterator2 = getOutEdges(d).iterator();
		do {
			if (!iterator2.hasNext())
				break;
			SegmentEdge segment2 = (SegmentEdge) iterator2.next();
			segment2.color = Color.BLUE;
			if (flag)
				break;
		} while (true);
		if (low != null)
			low.color = Color.CYAN;
		if (high != null)
			high.color = Color.MAGENTA;
		Color color = d.color;
		d.color = Color.GREEN;
		triangulator.notifyView(true);
		d.color = Color.RED;
		Iterator iterator3 = edges.iterator();
		do {
			if (!iterator3.hasNext())
				break;
			SegmentEdge segment3 = (SegmentEdge) iterator3.next();
			if (hasSplit(segment3)) {
				segment3.color = Color.LIGHT_GRAY;
				if (flag)
					segment3.color = Color.BLACK;
			} else {
				segment3.color = Color.BLACK;
			}
			if (flag)
				break;
		} while (true);
	}

	/**
	 * Projects d onto e and splits e there if d lies within 0.01 units of the segment; parameters
	 * 0 and 1 reuse the stored end positions exactly, and other values are interpolated along e's
	 * direction.
	 */
	private boolean splitEdgeAt(SegmentEdge e, GraphNode d) {
		if (e == null)
			return false;
		Segment seg = new Segment(e.startNode.position, e.endNode.position);
		double p2 = seg.projectParam(new Vector2D(d.position));
		Point2D onSeg = seg.pointAt(p2).toPoint2D();
		if (onSeg.distance(d.position) > 0.01D)
			return false;
		Point3D pos;
		if (p2 == 0.0D)
			pos = e.from;
		else if (p2 == 1.0D)
			pos = e.to;
		else
			pos = e.from.translate(e.direction.scale(p2));
		vertexFor(pos, d.position);
		return splitAt(e, d, pos);
	}

	/**
	 * Finds where e1 and e2 meet, creates or reuses a vertex there and splits both edges,
	 * returning true when the graph changed; a null edge or no meeting gives false.
	 */
	private boolean intersectEdges(SegmentEdge e1, SegmentEdge e2) {
		boolean flag = Triangulator.verbose;
		if (e1 == null || e2 == null)
			return false;
		double x1 = e1.startX;
		double y1 = e1.startY;
		double x2 = e2.startX;
		double y2 = e2.startY;
		double dx1 = e1.deltaX;
		double dy1 = e1.deltaY;
		double dx2 = e2.deltaX;
		double dy2 = e2.deltaY;
		double s1;
		double t2;
		label0: {
			if (e1.slope != e2.slope) {
				// the crossing may lie up to 0.01 units before the start of each edge
				double min1 = -0.01D / Math.hypot(e1.deltaX, e1.deltaY);
				// Parameter of the crossing along e1, from the cross products of the two
				// directions; r2 is the same along e2, and equal slopes take the other branch.
				double r1 = (dy2 * (x1 - x2) - dx2 * (y1 - y2)) / (dy1 * dx2 - dx1 * dy2);
				assert !Double.isNaN(r1);
				if (r1 < min1 || r1 > 1.0D)
					return false;
				// A parameter inside the tolerance band before the start is clamped to 0, so the
				// crossing is taken at the start point.
				s1 = MathUtil.clamp(r1, 0, 1);
				double min2 = -0.01D / Math.hypot(e2.deltaX, e2.deltaY);
				double r2 = (dy1 * (x2 - x1) - dx1 * (y2 - y1)) / (dx1 * dy2 - dy1 * dx2);
				assert !Double.isNaN(r2);
				if (r2 < min2 || r2 > 1.0D)
					return false;
				t2 = MathUtil.clamp(r2, 0, 1);
				if (!flag)
					break label0;
			}
			// Parallel edges meet only if one edge's start lies exactly on the other, checked by
			// projecting each start onto the other edge.
			Segment seg1 = new Segment(x1, y1, x1 + dx1, y1 + dy1);
			Segment seg2 = new Segment(x2, y2, x2 + dx2, y2 + dy2);
			s1 = seg1.projectParam(seg2.getStart());
			t2 = seg2.projectParam(seg1.getStart());
			Point3D inter1 = e1.from.translate(e1.direction.scale(s1));
			Point2D.Double poI1 = triangulator.toPoint2D(inter1);
			Point3D inter2 = e2.from.translate(e2.direction.scale(t2));
			Point2D.Double poI2 = triangulator.toPoint2D(inter2);
			if ((poI1.x != x2 || poI1.y != y2) && (poI2.x != x1 || poI2.y != y1)) {
				return false;
			}
		}
		// If either edge belongs to a split root and e2 is chained, e1's whole chain is collapsed;
		// failing that, if e1 is chained, e2's chain is collapsed, and no split is made.
		boolean onBoundry = hasSplit(e1) || hasSplit(e2);
		if (onBoundry) {
			if (e2.isChained()) {
				collapseEdge(e1);
				return true;
			}
			if (e1.isChained()) {
				collapseEdge(e2);
				return true;
			}
		}
		Point3D pos1;
		if (s1 == 0.0D)
			pos1 = e1.from;
		else
			pos1 = e1.from.translate(e1.direction.scale(s1));
		Point3D pos2;
		if (t2 == 0.0D)
			pos2 = e2.from;
		else
			pos2 = e2.from.translate(e2.direction.scale(t2));
		double intx = x1 + s1 * dx1;
		double inty = y1 + s1 * dy1;
		double int2x = x2 + t2 * dx2;
		double int2y = y2 + t2 * dy2;
		// A crossing that lies behind the sweep point on both edges has already been passed, so it
		// is ignored.
		if (Triangulator.ANGLE_ORDER.compare(new Point2D.Double(intx, inty), p) < 0
				&& Triangulator.ANGLE_ORDER.compare(new Point2D.Double(int2x, int2y), p) < 0)
			return false;
		Point3D pos;
		// A crossing with a split edge gets a vertex without a 3D position; otherwise the vertex
		// takes e1's point and also records e2's in its points.
		if (onBoundry)
			pos = null;
		else
			pos = pos1;
		Point2D.Double poI = intersectionPoint(new Point2D.Double((intx + int2x) / 2.0D, (inty + int2y) / 2.0D), e1,
				e2);
		GraphNode d = vertexFor(pos, poI);
		if (!onBoundry) {
			d.points.add(pos2);
			// The bitwise | makes both splits run even when the first one returns true.
			if (!flag)
				return splitAt(e1, d, pos1) | splitAt(e2, d, pos2);
		}
		// When a constrained edge is crossed, the crossing vertex is recorded as the split point
		// of the other edge's root, which isEdgeTrimmable reads later.
		if (isConstrained(e1)) {
			splitEdges.put(e2.getRoot(), d);
			if (!flag)
				return splitAt(e1, d, pos1) | splitAt(e2, d, pos2);
		}
		if (isConstrained(e2))
			splitEdges.put(e1.getRoot(), d);
		return splitAt(e1, d, pos1) | splitAt(e2, d, pos2);
	}

	/**
	 * Rounds the midpoint of the two crossing estimates and snaps it to p or an end of either edge
	 * within a squared distance of 0.0002, the closest candidate winning. A result at or below p's
	 * y is lifted: left of p it moves to y + 0.01, rounded, otherwise onto p's y. Example: p (5,3)
	 * and point (4,2.9) give (4, round(3.01)), while (6,2.9) gives (6,3).
	 */
	private Point2D.Double intersectionPoint(Point2D point2D, SegmentEdge e1, SegmentEdge e2) {
		boolean verbose = Triangulator.verbose;
		Set<Point2D> candidates = new LinkedHashSet<Point2D>();
		candidates.add(p);
		candidates.add(e1.endNode.position);
		candidates.add(e2.endNode.position);
		candidates.add(e1.startNode.position);
		candidates.add(e2.startNode.position);

		double x = triangulator.round(point2D.getX());
		double y = triangulator.round(point2D.getY());
		double minD = 0.0002D;
		Point2D minP = null;
		for (Point2D point : candidates) {
			double d = point2D.distanceSq(point);
			if (d < minD) {
				minD = d;
				minP = point;
			}
			if (verbose)
				break;
		}

		if (minP != null) {
			x = minP.getX();
			y = minP.getY();
		}
		if (y <= p.y) {
			if (x < p.x) {
				y = triangulator.round(p.y + 0.01D);
				if (verbose)
					y = p.y;
			} else {
				y = p.y;
			}
		}
		return new Point2D.Double(x, y);
	}

	private boolean hasSplit(SegmentEdge segment) {
		return splitEdges.containsKey(segment.getRoot());
	}

	private boolean isConstrained(SegmentEdge segment) {
		return constrainedEdges.contains(segment.getRoot());
	}

	/**
	 * Replaces segment with two halves meeting at d, each having segment as root, and returns
	 * false without any change when d is one of its ends. Each half joins the sweep if it
	 * straddles p, and d is queued if it lies ahead of p.
	 */
	private boolean splitAt(SegmentEdge segment, GraphNode d, Point3D split) {
		if (d.equals(segment.startNode) || d.equals(segment.endNode))
			return false;
		if (segment.children != null) {
			d.color = Color.PINK;
			d.neighbours.add(segment.children);
		}
		removeEdge(segment);
		SegmentEdge e1 = addEdge(segment.from, split, segment.startNode, d, segment.children, segment.color,
				segment);
		SegmentEdge e2 = addEdge(split, segment.to, d, segment.endNode, segment.children, segment.color, segment);
		activateEdge(e1);
		activateEdge(e2);
		queueVertex(d);
		return true;
	}

	/**
	 * Drops the edge from all four structures; afterwards it survives only as the root of its
	 * pieces.
	 */
	private void removeEdge(SegmentEdge segment) {
		getOutEdges(segment.startNode).remove(segment);
		getInEdges(segment.endNode).remove(segment);
		sweepEdges.remove(segment);
		edges.remove(segment);
	}

	/**
	 * Removes every piece sharing edge's root and clears the root's split entry, then tidies up
	 * vertices without points: isolated ones leave vertexMap and pending. A vertex other than the
	 * current one that is left with exactly one incoming and one outgoing piece of the same root
	 * is bypassed by a single merged edge.
	 */
	private void collapseEdge(SegmentEdge edge) {
		boolean verbose = Triangulator.verbose;
		edge.color = Color.CYAN;
		SegmentEdge rootEdge = edge.getRoot();
		List removeEdges = new ArrayList();
		Set removeNodes = new LinkedHashSet();
		// Candidate nodes come from every edge, not only the removed ones, and are checked after
		// the removal.
		for (Iterator iterator1 = edges.iterator(); iterator1.hasNext();) {
			SegmentEdge segment2 = (SegmentEdge) iterator1.next();
			if (segment2.getRoot() == rootEdge)
				removeEdges.add(segment2);
			if (segment2.startNode.points.isEmpty())
				removeNodes.add(segment2.startNode);
			if (segment2.endNode.points.isEmpty())
				removeNodes.add(segment2.endNode);
			if (verbose)
				break;
		}

		Iterator iterator2 = removeEdges.iterator();
		do {
			if (!iterator2.hasNext())
				break;
			SegmentEdge removed = (SegmentEdge) iterator2.next();
			removeEdge(removed);
			if (verbose)
				break;
		} while (true);
		splitEdges.remove(rootEdge);
		for (Iterator iterator3 = removeNodes.iterator(); iterator3.hasNext();) {
			GraphNode node = (GraphNode) iterator3.next();
			TreeSet out = getOutEdges(node);
			LinkedHashSet in = getInEdges(node);
			if (out.isEmpty() && in.isEmpty()) {
				triangulator.vertexMap.remove(node.position);
				pending.remove(node);
				if (!verbose)
					continue;
			}
			if (node == currentVertex || out.size() != 1 || in.size() != 1 && !verbose)
				continue;
			// merge the two remaining pieces of the same original edge
			SegmentEdge inEdge = (SegmentEdge) in.iterator().next();
			SegmentEdge outEdge = (SegmentEdge) out.first();
			if (inEdge.getRoot() != outEdge.getRoot() && !verbose)
				continue;
			triangulator.vertexMap.remove(node.position);
			pending.remove(node);
			removeEdge(inEdge);
			removeEdge(outEdge);
			SegmentEdge e2 = addEdge(inEdge.from, outEdge.to, inEdge.startNode, outEdge.endNode, null, inEdge.color,
					inEdge.getRoot());
			activateEdge(e2);
			if (verbose)
				break;
		}

	}

	/**
	 * An edge joins the sweep only if its start is strictly behind p and its end strictly ahead of
	 * p in ANGLE_ORDER.
	 */
	private void activateEdge(SegmentEdge e) {
		if (!isBeforeSweep(e.startNode))
			return;
		if (isAfterSweep(e.endNode)) {
			sweepEdges.add(e);
		}
	}

	/**
	 * Vertices at or behind the sweep point are not queued again.
	 */
	private void queueVertex(GraphNode d) {
		if (isAfterSweep(d))
			pending.add(d);
	}

	private boolean isBeforeSweep(GraphNode d) {
		return Triangulator.ANGLE_ORDER.compare(p, d.position) > 0;
	}

	private boolean isAfterSweep(GraphNode d) {
		return Triangulator.ANGLE_ORDER.compare(p, d.position) < 0;
	}

	/**
	 * Gives code holding the builder, such as the sweep comparator constructed with it, access to
	 * the current sweep point.
	 */
	static Point2D.Double getSweepPoint(SweepLineBuilder builder) {
		return builder.p;
	}

	static int compareWithTolerance(double x, double y, double eps) {
		return compareWithinTolerance(x, y, eps);
	}

}
